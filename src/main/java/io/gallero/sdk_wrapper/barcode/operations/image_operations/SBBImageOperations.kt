/*
 * Fetches the barcode wrapper's license info, returning early when getLicenseInfoOrReject yields
 * null. It then passes that info and the wrapper's file I/O processor to the shared image-data
 * operation.
 */
package io.gallero.sdk_wrapper.barcode.operations.image_operations

import io.gallero.sdk_wrapper.barcode.SBBWrapper
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.operations.image_operations.SBImageOperations

import kotlin.jvm.JvmStatic

object SBBImageOperations {
    @JvmStatic
    fun getImageData(imageFileUri: String, resultDelegate: SBResultDelegate) {
        val licenseInfo = SBBWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBImageOperations.getImageData(licenseInfo, SBBWrapper.fileIOProcessor, imageFileUri, resultDelegate)
    }
}
