/*
 * Guards wrapper calls into the SDK: sdkFunction checks initialization, then the license, then
 * runs the call. Each failure is sent through the result delegate on the main thread, and
 * sdkFunction then returns null.
 */
package io.gallero.sdk_wrapper.utils

import io.gallero.sap.SdkLicenseInfo
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.interfaces.SBWrapperResultDelegate

object SBWrapperSDKChecks {

    /**
     * sdkFunction reads this flag; it must be true before any call that requires initialization.
     */
    var isInitialized = false

    fun <T : Any?> sdkFunction(
        licenseInfo: SdkLicenseInfo?,
        resultDelegate: SBWrapperResultDelegate?,
        requiresInitialization: Boolean = true,
        requiresValidLicense: Boolean = true,
        sdkFunctionCall: () -> T,
    ): T? {
        if (requiresInitialization && !isInitialized) {
            SBWrapperResultDelegate.sendFailureOnMainThread(resultDelegate, "Gallero ${SBWrapper.sdkType} is not initialized. You must initialize the Gallero ${SBWrapper.sdkType} before usage.")
            return null
        }
        if (requiresValidLicense) {
            // When a valid license is required, licenseInfo must not be null, because the !!
            // throws before the try block is reached.
            licenseInfo!!
            if (!licenseInfo.isValid) {
                SBWrapperResultDelegate.sendFailureOnMainThread(resultDelegate, "Gallero Barcode SDK license is not valid. ${licenseInfo.licenseStatusMessage.orEmpty()}")
                return null
            }
        }
        return try {
            sdkFunctionCall()
        } catch (e: Exception) {
            SBWrapperResultDelegate.sendFailureOnMainThread(resultDelegate, e)
            null
        }
    }
}
