// Stand-in for the Gallero SDK's camera settings (not served by any registry). The only camera here is
// the mock one: the scanner screens read its frame image.
package io.gallero.sdk.camera

enum class CameraModule { FRONT, BACK }

interface MockCameraResourceProvider {
    fun getFrameImagePath(): String

    fun getCapturedImagePath(): String
}

sealed class CameraViewType {
    class Mock(
        val resourceProvider: MockCameraResourceProvider,
        val refreshOnEachFrame: Boolean,
        val framesEnabled: Boolean,
        val pictureEnabled: Boolean,
        val authorizePermission: Boolean
    ) : CameraViewType()
}

object GalleroCameraViewConfigurationProvider {
    var cameraViewType: CameraViewType? = null
        private set

    @JvmStatic
    fun setCameraViewType(type: CameraViewType) {
        cameraViewType = type
    }
}
