/*
 * Reads camera module names from JSON. BACK_WIDEST and BACK both become CameraModule.BACK, and any
 * other name throws SBWrapperTypeError. Writing is inherited from the base adapter.
 */
package io.gallero.sdk_wrapper.json_helpers

import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk_wrapper.exceptions.SBExceptions

class SBCameraModuleTypeAdapter<T>(enumClass: Class<in T>) : SBGenericEnumTypeAdapter<T>(enumClass) {
    override fun readNonEmptyEnumValue(enumValue: String): T? {
        val enumValue = when (enumValue) {
            "BACK_WIDEST" -> CameraModule.BACK
            "BACK" -> CameraModule.BACK
            "FRONT" -> CameraModule.FRONT
            else -> throw SBExceptions.SBWrapperTypeError(enumValue)
        }
        // The cast is unchecked; the factory pairs this adapter only with CameraModule.
        return enumValue as T
    }
}
