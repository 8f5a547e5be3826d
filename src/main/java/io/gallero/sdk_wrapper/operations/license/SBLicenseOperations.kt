/*
 * Reports the current license details to the caller as a JSON object, synchronously inside
 * SBWrapper.runFunction rather than on the thread pool.
 */
package io.gallero.sdk_wrapper.operations.license

import io.gallero.sap.SdkLicenseInfo
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.extensions.toJSONObject
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate.Companion.sendSuccessOnMainThread

internal object SBLicenseOperations {
    fun getLicenseInfo(licenseInfo: SdkLicenseInfo, resultDelegate: SBResultDelegate): Unit? {
        // Passes requiresValidLicense = false and returns whatever runFunction yields for this
        // block.
        return SBWrapper.runFunction(licenseInfo, resultDelegate, requiresValidLicense = false) {
            val result = SBLicenseInfoResult.fromNativeLicenseInfo(licenseInfo)
            resultDelegate.sendSuccessOnMainThread(
                SBWrapper.gson.toJSONObject(result)
            )
        }
    }
}
