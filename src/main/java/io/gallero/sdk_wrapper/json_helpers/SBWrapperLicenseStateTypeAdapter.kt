/*
 * Writes Status names with StatusFailure or Status removed and without snake-case conversion;
 * reading stays the inherited valueOf lookup.
 */
package io.gallero.sdk_wrapper.json_helpers

class SBWrapperLicenseStateTypeAdapter<T>(enumClass: Class<in T>) : SBWrapperGenericEnumTypeAdapter<T>(enumClass) {

    override fun modifyEnumValueToWrite(value: T?): String? {
        return value?.let { value.toString().let {
            when {
                // Checked before Status, because StatusFailureX also starts with Status and would
                // otherwise be written as FailureX.
                it.startsWith("StatusFailure") -> it.replace("StatusFailure", "")
                it.startsWith("Status") -> it.replace("Status", "")
                else -> it
            }
        } }
    }
}
