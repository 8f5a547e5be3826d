/*
 * Result states whose toString yields the label passed to each constant.
 */
package io.gallero.sdk_wrapper.enums

enum class SBWrapperResultStatus constructor(private val description: String) {
    OK("OK"),
    ERROR("ERROR"),
    CANCELED("CANCELED")
    ;

    override fun toString() = description
}
