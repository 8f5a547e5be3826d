/*
 * Supplies Gson with an enum adapter for every enum type and returns null for non-enum types, so
 * Gson falls back to its other adapters. Status, EngineMode, MSIPlesseyChecksumAlgorithm and
 * CameraModule get their own subclasses with custom name mappings, and every other enum uses the
 * generic valueOf-based adapter.
 */
package io.gallero.sdk_wrapper.json_helpers

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import io.gallero.sap.Status
import io.gallero.sdk.barcode.entity.EngineMode
import io.gallero.sdk.barcode.entity.MSIPlesseyChecksumAlgorithm
import io.gallero.sdk.camera.CameraModule

class SBWrapperGenericEnumTypeAdapterFactory : TypeAdapterFactory {

    override fun <T> create(gson: Gson?, type: TypeToken<T>): TypeAdapter<T?>? {
        val rawType: Class<in T> = type.rawType

        if (!rawType.isEnum) {
            return null
        }
        /**
         * Add custom type adapters for enums at this point
         */
        return when (rawType) {
            // Status keeps the inherited valueOf reading and changes only how names are written.
            Status::class.java -> SBWrapperLicenseStateTypeAdapter(rawType)
            EngineMode::class.java -> SBWrapperEngineModeTypeAdapter(rawType)
            MSIPlesseyChecksumAlgorithm::class.java -> SBWrapperMSIPlesseyChecksumAlgorithmTypeAdapter(rawType)
            CameraModule::class.java -> SBWrapperCameraModuleTypeAdapter<T>(rawType)
            // default one
            else -> SBWrapperGenericEnumTypeAdapter<T>(rawType)
        } as TypeAdapter<T?>
    }
}
