/*
 * Writes license Status values without their prefix. Reading is inherited, so input must match the
 * exact constant name.
 */
package io.gallero.sdk_wrapper.json_helpers

class SBLicenseStateTypeAdapter<T>(enumClass: Class<in T>) : SBGenericEnumTypeAdapter<T>(enumClass) {
    override fun modifyEnumValueToWrite(value: T?) : String? {
        var statusName = value?.toString()
        // StatusFailure is checked first because it also starts with Status; for example
        // "StatusFailureX" becomes "X", not "FailureX".
        if (statusName?.startsWith("StatusFailure") == true) {
            statusName = statusName.replace("StatusFailure", "")
        } else if (statusName?.startsWith("Status") == true) {
            statusName = statusName.replace("Status", "")
        }
        return statusName
    }
}
