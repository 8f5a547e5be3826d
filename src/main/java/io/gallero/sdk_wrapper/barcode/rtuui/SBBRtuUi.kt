/*
 * Starts and closes the SDK's ready-to-use barcode scanner screens, the legacy single and batch
 * scanners and the newer scanner, and forwards their results to SBRtuUi. Each start or close
 * method first fetches license info from SBBWrapper and stops at once when none is returned. The
 * start methods then pass the license, the JSON configuration, the delegate and the matching
 * activity result contract to SBRtuUi, which holds the running session. Barcode item mapping
 * answers and activity results are also forwarded to SBRtuUi, so the host must route its
 * onActivityResult calls here.
 */
package io.gallero.sdk_wrapper.barcode.rtuui

import android.app.Activity
import android.content.Intent

import io.gallero.sdk.ui.barcode_scanner.view.barcode.BarcodeScannerActivity
import io.gallero.sdk.ui.barcode_scanner.view.barcode.batch.BatchBarcodeScannerActivity
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.barcode.SBBWrapper
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate.Companion.sendSuccessOnMainThread

import org.json.JSONObject

object SBBRtuUi {

    // Barcode scanner

    @JvmStatic
    fun startLegacyBarcodeScanner(
        activity: Activity,
        configurationAsJSON: JSONObject,
        resultDelegate: SBResultDelegate
    ) {
        // When no license info comes back, the method returns without starting anything and
        // without calling the delegate itself.
        val licenseInfo = SBBWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBRtuUi.startLegacyBarcodeScanner(
            activity = activity,
            licenseInfo = licenseInfo,
            configurationAsJSON = configurationAsJSON,
            resultDelegate = resultDelegate,
            resultContract = BarcodeScannerActivity.ResultContract()
        )
    }

    /**
     * Closing also drops the stored legacy session, so a result that arrives later for its request
     * code is no longer matched in onActivityResult.
     */
    @JvmStatic
    fun closeLegacyBarcodeScanner(activity: Activity, resultDelegate: SBResultDelegate) {
        val licenseInfo = SBBWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            BarcodeScannerActivity.forceClose(activity)
            SBRtuUi.legacyBarcodeScanner = null
            // Success is sent only after the activity has been told to close and the session
            // reference is cleared.
            resultDelegate.sendSuccessOnMainThread()
        }
    }

    // Batch barcode scanner

    @JvmStatic
    fun startLegacyBatchBarcodeScanner(
        activity: Activity,
        configurationAsJSON: JSONObject,
        resultDelegate: SBResultDelegate
    ) {
        val licenseInfo = SBBWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBRtuUi.startLegacyBatchBarcodeScanner(
            activity = activity,
            licenseInfo = licenseInfo,
            configurationAsJSON = configurationAsJSON,
            resultDelegate = resultDelegate,
            resultContract = BatchBarcodeScannerActivity.ResultContract()
        )
    }

    /**
     * Mirrors closeLegacyBarcodeScanner for the batch scanner and clears only the batch session,
     * leaving any other running scanner untouched.
     */
    @JvmStatic
    fun closeLegacyBatchBarcodeScanner(activity: Activity, resultDelegate: SBResultDelegate) {
        val licenseInfo = SBBWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            BatchBarcodeScannerActivity.forceClose(activity)
            SBRtuUi.legacyBatchBarcodeScanner = null
            resultDelegate.sendSuccessOnMainThread()
        }
    }

    // Barcode scanner

    @JvmStatic
    fun startBarcodeScanner(
        activity: Activity,
        configurationAsJSON: JSONObject,
        resultDelegate: SBResultDelegate,
        wrapperMapBarcodeItemCallback: ((JSONObject) -> Unit)? = null
    ) {
        val licenseInfo = SBBWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBRtuUi.startBarcodeScanner(
            activity = activity,
            licenseInfo = licenseInfo,
            configurationAsJSON = configurationAsJSON,
            resultDelegate = resultDelegate,
            resultContract = io.gallero.sdk.ui_v2.barcode.BarcodeScannerActivity.ResultContract(),
            wrapperMapBarcodeItemCallback
        )
    }

    /**
     * Needs no license check; SBRtuUi ignores a UUID for which no mapping request is pending.
     */
    @JvmStatic
    fun onBarcodeItemMapper(barcodeItemUUID: String, barcodeMappedDataAsJSON: JSONObject? = null) {
        SBRtuUi.onBarcodeItemMapper(barcodeItemUUID, barcodeMappedDataAsJSON)
    }

    // On activity result

    @JvmStatic
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean =
        SBRtuUi.onActivityResult(requestCode, resultCode, data)

}
