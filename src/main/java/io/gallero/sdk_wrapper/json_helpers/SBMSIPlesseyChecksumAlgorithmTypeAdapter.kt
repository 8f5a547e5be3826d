/*
 * Reads MSI Plessey checksum names from JSON. Each accepted snake-upper-case name maps to one
 * constant, and anything else throws SBWrapperTypeError. Writing uses the base snake-upper-case
 * conversion.
 */
package io.gallero.sdk_wrapper.json_helpers

import io.gallero.sdk.barcode.entity.MSIPlesseyChecksumAlgorithm
import io.gallero.sdk_wrapper.exceptions.SBExceptions

class SBMSIPlesseyChecksumAlgorithmTypeAdapter<T>(enumClass: Class<in T>) : SBGenericEnumTypeAdapter<T>(enumClass) {
    override fun readNonEmptyEnumValue(enumValue: String): T? {
        // The accepted names are listed by hand, not found through valueOf, so any new constant
        // needs its own branch here.
        val enumValue = when (enumValue) {
            "MOD_1110_IBM" -> MSIPlesseyChecksumAlgorithm.Mod1110IBM
            "MOD_1110_NCR" -> MSIPlesseyChecksumAlgorithm.Mod1110NCR
            "MOD_10" -> MSIPlesseyChecksumAlgorithm.Mod10
            "MOD_11_IBM" -> MSIPlesseyChecksumAlgorithm.Mod11IBM
            "MOD_11_NCR" -> MSIPlesseyChecksumAlgorithm.Mod11NCR
            "NONE" -> MSIPlesseyChecksumAlgorithm.None
            "MOD_1010" -> MSIPlesseyChecksumAlgorithm.Mod1010
            else -> throw SBExceptions.SBWrapperTypeError(enumValue)
        }
        return enumValue as T
    }
}
