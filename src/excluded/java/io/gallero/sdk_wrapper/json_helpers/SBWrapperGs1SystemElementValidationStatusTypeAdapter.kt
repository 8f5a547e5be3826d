package io.gallero.sdk_wrapper.json_helpers

import io.gallero.barcodescanner.model.gs1.Gs1SystemElementValidationStatus

/**
 * Helps to convert Gs1SystemElementValidationStatus enum class to JSON in expected format.
 */
class SBWrapperGs1SystemElementValidationStatusTypeAdapter<T>(enumClass: Class<in T>) :
    SBWrapperGenericEnumTypeAdapter<T>(enumClass) {

    override fun modifyEnumValueToWrite(value: T?): String? {
        // FormatInvalid is written as "INVALID" instead of "FORMAT_INVALID". Reading still goes
        // through the base class.
        return if (value == Gs1SystemElementValidationStatus.FormatInvalid) {
            "INVALID"
        } else {
            super.modifyEnumValueToWrite(value)
        }
    }
}
