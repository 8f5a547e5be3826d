package io.gallero.sdk_wrapper.json_helpers

class SBLicenseStateTypeAdapter<T>(enumClass: Class<in T>) : SBGenericEnumTypeAdapter<T>(enumClass) {
    override fun modifyEnumValueToWrite(value: T?) : String? {
        var markableEnumValue = value?.toString()
        // "StatusFailure" must be checked first because it also starts with "Status". replace
        // removes every occurrence, not only the prefix.
        if (markableEnumValue?.startsWith("StatusFailure") == true) {
            markableEnumValue = markableEnumValue.replace("StatusFailure", "")
        } else if (markableEnumValue?.startsWith("Status") == true) {
            markableEnumValue = markableEnumValue.replace("Status", "")
        }
        return markableEnumValue
    }
}
