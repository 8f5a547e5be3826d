/*
 * Reads the engine mode names LEGACY and NEXT_GEN from JSON into EngineMode values; writing uses
 * the generic snake-upper-case form except for LegacyFast.
 */
package io.gallero.sdk_wrapper.json_helpers

import io.gallero.sdk.barcode.entity.EngineMode
import io.gallero.sdk_wrapper.exceptions.SBWrapperExceptions

class SBWrapperEngineModeTypeAdapter<T>(enumClass: Class<in T>) : SBWrapperGenericEnumTypeAdapter<T>(enumClass) {

    // LegacyFast is written as LEGACY, the name the reader accepts.
    override fun modifyEnumValueToWrite(value: T?): String? =
        if (value == EngineMode.LegacyFast) "LEGACY" else super.modifyEnumValueToWrite(value)

    override fun readNonEmptyEnumValue(enumValue: String): T? {
        // Only these two names are accepted, and any other non-blank string throws
        // SBWrapperTypeError instead of reaching the base class's valueOf lookup.
        return when (enumValue) {
            "LEGACY" -> EngineMode.LegacyFast
            "NEXT_GEN" -> EngineMode.NextGen
            else -> throw SBWrapperExceptions.SBWrapperTypeError(enumValue)
        } as T?
    }

}
