// Stand-in for the Gallero SDK (not served by any registry): the licence state that the SDK reports.
package io.gallero.sap

import java.util.Date

enum class Status {
    StatusOkay,
    StatusTrial,
    StatusFailureNotSet,
    StatusFailureCorrupted,
    StatusFailureWrongOS,
    StatusFailureAppIDMismatch,
    StatusFailureExpired
}

class SdkLicenseInfo(
    val status: Status,
    val licenseStatusMessage: String?,
    val expirationDate: Date?
) {
    val isValid: Boolean
        get() = status == Status.StatusOkay || status == Status.StatusTrial
}
