/*
 * Reports license details through the delegate. It fetches license info from the barcode wrapper,
 * stops when getLicenseInfoOrReject yields null, and hands off to the shared license operation.
 */
package io.gallero.sdk_wrapper.barcode.operations.license

import io.gallero.sdk_wrapper.barcode.SBBWrapper
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.operations.license.SBLicenseOperations

import kotlin.jvm.JvmStatic

object SBBLicenseOperations {
    @JvmStatic
    fun getLicenseInfo(resultDelegate: SBResultDelegate) {
        val licenseInfo = SBBWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBLicenseOperations.getLicenseInfo(licenseInfo, resultDelegate)
    }
}
