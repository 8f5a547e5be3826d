/*
 * Turns the SDK's native license info into a wrapper result holding a validity flag, status,
 * readable message and expiration time. fromNativeLicenseInfo copies the native fields and falls
 * back to describeStatus when the native message is null or blank, so the resulting message is
 * never null.
 */
package io.gallero.sdk_wrapper.results

import androidx.annotation.Keep
import io.gallero.sap.SdkLicenseInfo
import io.gallero.sap.Status
import java.util.Date

@Keep
data class SBWrapperLicenseInfoResult(
    var isLicenseValid: Boolean,
    var licenseStatus: Status,
    var licenseStatusMessage: String?,
    var licenseExpirationDate: Long?,
) {
    companion object {
        /**
         * Maps each listed status to fixed text; any other status gets the generic unknown
         * message.
         */
        private fun describeStatus(status: Status, expirationDate: Date?): String {
            return when (status) {
                Status.StatusOkay -> "License is valid."
                Status.StatusTrial -> "Trial license is active."
                Status.StatusFailureNotSet -> "Trial period ended: provide a valid license to continue using GalleroSDK."
                Status.StatusFailureCorrupted -> "Corrupted license: your Gallero SDK license seems to be corrupted."
                Status.StatusFailureAppIDMismatch -> "Application ID mismatch: your GalleroSDK license is not permitted to run with this app."
                Status.StatusFailureWrongOS -> "Operating system mismatch: your GalleroSDK license is not permitted to run on this operating system."
                Status.StatusFailureExpired -> "License expired: your GalleroSDK license has expired ${expirationDate?.toString().orEmpty()}. Please contact Gallero for renewal."
                else -> "Unknown license status."
            }
        }
        /**
         * For example, a native message of "  " becomes null through ifBlank and is replaced by
         * the status text; the expiration Date becomes epoch milliseconds, or stays null.
         */
        fun fromNativeLicenseInfo(licenseInfo: SdkLicenseInfo): SBWrapperLicenseInfoResult =
            SBWrapperLicenseInfoResult(
                licenseInfo.isValid,
                licenseInfo.status,
                licenseInfo.licenseStatusMessage?.ifBlank { null }
                    ?: describeStatus(licenseInfo.status, licenseInfo.expirationDate),
                licenseInfo.expirationDate?.time,
            )
    }
}
