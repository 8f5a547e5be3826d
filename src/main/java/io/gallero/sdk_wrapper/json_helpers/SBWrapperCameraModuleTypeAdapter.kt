/*
 * Reads camera module names from JSON into CameraModule values; writing and null or blank input
 * use the generic enum adapter.
 */
package io.gallero.sdk_wrapper.json_helpers

import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk_wrapper.exceptions.SBWrapperExceptions

class SBWrapperCameraModuleTypeAdapter<T>(enumClass: Class<in T>) : SBWrapperGenericEnumTypeAdapter<T>(enumClass) {

    override fun readNonEmptyEnumValue(enumValue: String): T? {
        // BACK_WIDEST has no value of its own here and reads as BACK; any other name throws
        // SBWrapperTypeError.
        return when (enumValue) {
            "FRONT" -> CameraModule.FRONT
            "BACK" -> CameraModule.BACK
            "BACK_WIDEST" -> CameraModule.BACK
            else -> throw SBWrapperExceptions.SBWrapperTypeError(enumValue)
        } as T?
    }

}
