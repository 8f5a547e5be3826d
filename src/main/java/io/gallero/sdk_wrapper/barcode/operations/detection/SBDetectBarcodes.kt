/*
 * Detects barcodes on an image described by JSON arguments and reports the outcome to a result
 * delegate. detectOnImage parses the JSON, applies it to the given detector and queues
 * detectAndSend on the wrapper thread pool. detectAndSend reads the argument bitmap, frees it,
 * converts the native result to the legacy scanner result, serialises it and posts success or
 * failure.
 */
package io.gallero.sdk_wrapper.barcode.operations.detection

import io.gallero.sap.SdkLicenseInfo
import io.gallero.sdk.barcode.GalleroBarcodeDetector
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.barcode.results.SBLegacyBarcodeScannerResult
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.extensions.toJSONObject
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import org.json.JSONObject

object SBDetectBarcodes {
    fun detectOnImage(licenseInfo: SdkLicenseInfo, argsAsJson: JSONObject, barcodeDetector: GalleroBarcodeDetector, resultDelegate: SBResultDelegate): Unit? {
        return SBWrapper.runFunction(licenseInfo, resultDelegate) {
            // Only parsing and detector setup run inside runFunction; the detection result reaches
            // resultDelegate later from the pool task.
            val args = SBWrapper.gson.fromJson(argsAsJson.toString(), SBBarcodesOnImageArguments::class.java)

            // Sets up the passed detector before the task is queued, so the queued detection uses
            // these settings.
            barcodeDetector.modifyFromWrapperArgs(args)

            // Detection runs on the wrapper's thread pool, results are posted back on the main thread.
            SBWrapper.threadPool.execute {
                detectAndSend(barcodeDetector, args, resultDelegate)
            }
        }
    }

    private fun detectAndSend(barcodeDetector: GalleroBarcodeDetector, args: SBBarcodesOnImageArguments, resultDelegate: SBResultDelegate) {
        try {
            // The bitmap must be read here, before it is recycled below.
            val barcodeDetectionResult = barcodeDetector.detectFromBitmap(args.imageUriAsBitmap, 0)

            // Clear memory
            args.imageUriAsBitmap.recycle()

            val legacyBarcodeDetectionResult =
                SBLegacyBarcodeScannerResult.fromNativeBarcodeResult(barcodeDetectionResult)

            val jsonResult = SBWrapper.gson.toJSONObject(legacyBarcodeDetectionResult)
            SBResultDelegate.sendSuccessOnMainThread(resultDelegate, jsonResult)
        } catch (e: Exception) {
            // Any exception is logged and sent to the delegate as an unexpected error, so failures
            // on the pool never reach the caller.
            LoggerProvider.logger.e(SBWrapper.loggerTag, e.message)
            SBResultDelegate.sendFailureOnMainThread(resultDelegate, SBExceptions.SBWrapperUnexpectedError(e.message))
        }
    }
}
