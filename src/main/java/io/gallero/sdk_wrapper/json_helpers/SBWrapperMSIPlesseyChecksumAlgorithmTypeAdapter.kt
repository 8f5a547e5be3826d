/*
 * Reads MSI Plessey checksum algorithm names from JSON through a fixed table of snake-case names;
 * writing is inherited from the generic enum adapter.
 */
package io.gallero.sdk_wrapper.json_helpers

import io.gallero.sdk.barcode.entity.MSIPlesseyChecksumAlgorithm
import io.gallero.sdk_wrapper.exceptions.SBWrapperExceptions

class SBWrapperMSIPlesseyChecksumAlgorithmTypeAdapter<T>(enumClass: Class<in T>) : SBWrapperGenericEnumTypeAdapter<T>(enumClass) {

    override fun readNonEmptyEnumValue(enumValue: String): T? {
        // Names outside this table, including other spellings of the same algorithms, throw
        // SBWrapperTypeError; null and blank input never gets here because the base read returns
        // null for it.
        return when (enumValue) {
            "MOD_1110_IBM" -> MSIPlesseyChecksumAlgorithm.Mod1110IBM
            "MOD_1110_NCR" -> MSIPlesseyChecksumAlgorithm.Mod1110NCR
            "MOD_10" -> MSIPlesseyChecksumAlgorithm.Mod10
            "MOD_11_IBM" -> MSIPlesseyChecksumAlgorithm.Mod11IBM
            "MOD_11_NCR" -> MSIPlesseyChecksumAlgorithm.Mod11NCR
            "NONE" -> MSIPlesseyChecksumAlgorithm.None
            "MOD_1010" -> MSIPlesseyChecksumAlgorithm.Mod1010
            else -> throw SBWrapperExceptions.SBWrapperTypeError(enumValue)
        } as T?
    }

}
