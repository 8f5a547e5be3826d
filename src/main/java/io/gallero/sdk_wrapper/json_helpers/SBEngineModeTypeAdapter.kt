/*
 * Converts EngineMode to and from JSON. LegacyFast is written as LEGACY, and every other value
 * uses the base snake-upper-case conversion. On reading, only LEGACY and NEXT_GEN are accepted.
 */
package io.gallero.sdk_wrapper.json_helpers

import io.gallero.sdk.barcode.entity.EngineMode
import io.gallero.sdk_wrapper.exceptions.SBExceptions

internal class SBEngineModeTypeAdapter<T>(enumClass: Class<in T>) : SBGenericEnumTypeAdapter<T>(enumClass) {
    /**
     * LegacyFast is written as LEGACY, the name the reader accepts.
     */
    override fun modifyEnumValueToWrite(value: T?): String? =
        if (value == EngineMode.LegacyFast) "LEGACY" else super.modifyEnumValueToWrite(value)

    override fun readNonEmptyEnumValue(enumValue: String): T? {
        val enumValue = if (enumValue == "LEGACY") {
            EngineMode.LegacyFast

        } else if (enumValue == "NEXT_GEN") {
            EngineMode.NextGen

        } else {
            // Any other name, including one the base writer could produce for another constant,
            // fails with SBWrapperTypeError.
            throw SBExceptions.SBWrapperTypeError(enumValue)
        }
        return enumValue as T
    }
}
