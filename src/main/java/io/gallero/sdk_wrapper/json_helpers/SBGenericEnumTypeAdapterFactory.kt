/*
 * Gson factory that chooses the custom adapter for each of four SDK enum types by comparing the
 * raw class.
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

class SBGenericEnumTypeAdapterFactory: TypeAdapterFactory {
    override fun <T> create(gson: Gson?, type: TypeToken<T>): TypeAdapter<T>? {
        // For any other enum or non-enum type it returns null, so Gson falls back to its usual
        // handling.
        if (type.rawType.isEnum) {
            if (type.rawType == Status::class.java) return SBLicenseStateTypeAdapter(type.rawType)
            if (type.rawType == EngineMode::class.java) return SBEngineModeTypeAdapter(type.rawType)
            if (type.rawType == MSIPlesseyChecksumAlgorithm::class.java) return SBMSIPlesseyChecksumAlgorithmTypeAdapter(type.rawType)
            if (type.rawType == CameraModule::class.java) return SBCameraModuleTypeAdapter(type.rawType)
        }
        return null
    }
}
