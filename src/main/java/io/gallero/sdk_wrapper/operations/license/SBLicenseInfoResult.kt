/*
 * Turns the native license info into a plain result for JSON delivery. When the native status
 * message is null or blank, it supplies a readable message chosen by status.
 */
package io.gallero.sdk_wrapper.operations.license

import androidx.annotation.Keep
import io.gallero.sap.SdkLicenseInfo
import io.gallero.sap.Status
import java.util.Date

@Keep
data class SBLicenseInfoResult(
    val isLicenseValid: Boolean,
    val licenseStatus: Status,
    val licenseStatusMessage: String?,
    val licenseExpirationDate: Long?
) {
    companion object {
        fun fromNativeLicenseInfo(licenseInfo: SdkLicenseInfo): SBLicenseInfoResult {
            // A blank message counts as missing, so " " falls back to the status text just as null
            // does.
            val licenseStatusMessage = licenseInfo.licenseStatusMessage?.takeIf { it.isNotBlank() }
                ?: describeStatus(licenseInfo.status, licenseInfo.expirationDate)

            // The expiration date becomes epoch milliseconds through Date.time, and stays null
            // when no date is set.
            return SBLicenseInfoResult(
                isLicenseValid = licenseInfo.isValid,
                licenseStatus = licenseInfo.status,
                licenseStatusMessage = licenseStatusMessage,
                licenseExpirationDate = licenseInfo.expirationDate?.time
            )
        }

        /**
         * Any status not listed here maps to the generic unknown text.
         */
        private fun describeStatus(status: Status, expirationDate: Date?): String {
            return when (status) {
                Status.StatusOkay -> "License is valid."
                Status.StatusTrial -> "Trial license is active."
                Status.StatusFailureNotSet ->
                    "Trial period ended: provide a valid license to continue using GalleroSDK."
                Status.StatusFailureCorrupted ->
                    "Corrupted license: your Gallero SDK license seems to be corrupted."
                Status.StatusFailureAppIDMismatch ->
                    "Application ID mismatch: your GalleroSDK license is not permitted to run with this app."
                Status.StatusFailureWrongOS ->
                    "Operating system mismatch: your GalleroSDK license is not permitted to run on this operating system."
                // The date is inserted with Date.toString, and an empty string is used when there
                // is none, which leaves a double space before the period.
                Status.StatusFailureExpired ->
                    "License expired: your GalleroSDK license has expired ${expirationDate ?: ""}. Please contact Gallero for renewal."
                else -> "Unknown license status."
            }
        }
    }
}
