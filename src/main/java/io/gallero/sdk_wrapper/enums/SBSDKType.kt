/*
 * SDK variants whose toString returns their human-readable label instead of the constant name.
 */
package io.gallero.sdk_wrapper.enums

enum class SBSDKType(private val description: String) {
    BS("Barcode SDK"),
    DS("SDK");

    override fun toString(): String = description
}
