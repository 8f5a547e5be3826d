/*
 * Switches the camera to a mock source that serves image files in place of live frames. camera()
 * hands setupCamera to SBWrapper.runFunction together with the license info and delegate.
 * setupCamera deserializes the JSON arguments and installs a Mock camera view type whose resource
 * provider returns the frame and captured image paths. It then sets the mock permission state and
 * reports success on the main thread.
 */
package io.gallero.sdk_wrapper.operations.mock

import io.gallero.sdk.camera.CameraViewType
import io.gallero.sdk.camera.MockCameraResourceProvider
import io.gallero.sdk.camera.GalleroCameraViewConfigurationProvider
import io.gallero.sap.SdkLicenseInfo
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.extensions.deserialize
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate.Companion.sendSuccessOnMainThread
import org.json.JSONObject

object SBMock {
  fun camera(
      licenseInfo: SdkLicenseInfo,
      argsAsJson: JSONObject,
      resultDelegate: SBResultDelegate
  ) {
    SBWrapper.runFunction(licenseInfo, resultDelegate) {
      setupCamera(argsAsJson, resultDelegate)
    }
  }

  private fun setupCamera(args: JSONObject, delegate: SBResultDelegate) {
    val arguments = args.deserialize(SBMockCameraArguments::class.java)
    val frameImagePath = arguments.frameImagePath
    val capturedImagePath = arguments.capturedImagePath
    // The provider object captures the two paths computed above as fixed values.
    GalleroCameraViewConfigurationProvider.setCameraViewType(
        CameraViewType.Mock(
            resourceProvider = object: MockCameraResourceProvider {
              override fun getFrameImagePath(): String {
                return frameImagePath
              }

              override fun getCapturedImagePath(): String {
                // With no capture URI, the captured picture reuses the frame image.
                return capturedImagePath ?: frameImagePath
              }
            },
            refreshOnEachFrame = arguments.refreshOnEachFrame,
            framesEnabled = true,
            pictureEnabled = true,
            authorizePermission = arguments.requestPermission)
    )

    // The mock permission counts as granted unless the caller asks for it to be requested.
    SBWrapper.setMockCameraPermissionGranted(!arguments.requestPermission)
    delegate.sendSuccessOnMainThread()
  }
}
