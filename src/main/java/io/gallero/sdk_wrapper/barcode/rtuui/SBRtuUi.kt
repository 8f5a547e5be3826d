/*
 * Keeps at most one running session for each of the three barcode scanner kinds and routes their
 * results back. A start method builds the session object, lets it launch its activity, and stores
 * it in the field for that kind. onActivityResult then looks for the session whose request code
 * matches, lets it handle the result and clears the field. For the newer scanner,
 * onBarcodeItemMapper answers pending item mapping requests by UUID with data built from JSON, or
 * with an error.
 */
package io.gallero.sdk_wrapper.barcode.rtuui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent

import androidx.activity.result.contract.ActivityResultContract

import io.gallero.sap.SdkLicenseInfo
import io.gallero.sdk.ui.view.barcode.InternalBarcodeScannerActivity
import io.gallero.sdk.ui.view.barcode.batch.InternalBatchBarcodeScannerActivity
import io.gallero.sdk.ui.view.barcode.batch.configuration.BatchBarcodeScannerConfiguration
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeScannerConfiguration
import io.gallero.sdk.ui_v2.barcode.BarcodeScannerActivity
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeMappedData
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate

import org.json.JSONObject

object SBRtuUi {

    /**
     * Internal so the close methods in SBBRtuUi can clear these sessions after forcing their
     * activities to close.
     */
    internal var legacyBarcodeScanner: SBRtuUiLegacyBarcodeScanner? = null
    internal var legacyBatchBarcodeScanner: SBRtuUiLegacyBatchBarcodeScanner? = null
    private var barcodeScanner: SBRtuUiBarcodeScanner? = null

    // Barcode scanner

    fun startLegacyBarcodeScanner(
        activity: Activity,
        licenseInfo: SdkLicenseInfo,
        configurationAsJSON: JSONObject,
        resultDelegate: SBResultDelegate,
        @SuppressLint("RestrictedApi")
        resultContract: ActivityResultContract<BarcodeScannerConfiguration, InternalBarcodeScannerActivity.InternalResult>
    ): Unit? = SBWrapper.runFunction(licenseInfo, resultDelegate) {
        // apply runs before the assignment, so the field is only set once
        // createIntentAndStartActivity has returned. Any earlier legacy session is replaced.
        legacyBarcodeScanner = SBRtuUiLegacyBarcodeScanner(configurationAsJSON, resultDelegate, resultContract).apply {
            createIntentAndStartActivity(activity)
        }
    }

    // Batch barcode scanner

    fun startLegacyBatchBarcodeScanner(
        activity: Activity,
        licenseInfo: SdkLicenseInfo,
        configurationAsJSON: JSONObject,
        resultDelegate: SBResultDelegate,
        @SuppressLint("RestrictedApi")
        resultContract: ActivityResultContract<BatchBarcodeScannerConfiguration, InternalBatchBarcodeScannerActivity.InternalResult>
    ): Unit? = SBWrapper.runFunction(licenseInfo, resultDelegate) {
        legacyBatchBarcodeScanner = SBRtuUiLegacyBatchBarcodeScanner(configurationAsJSON, resultDelegate, resultContract).apply {
            createIntentAndStartActivity(activity)
        }
    }

    // Barcode scanner

    fun startBarcodeScanner(
        activity: Activity,
        licenseInfo: SdkLicenseInfo,
        configurationAsJSON: JSONObject,
        resultDelegate: SBResultDelegate,
        resultContract: BarcodeScannerActivity.ResultContract,
        wrapperMapBarcodeItemCallback: ((JSONObject) -> Unit)? = null
    ): Unit? = SBWrapper.runFunction(licenseInfo, resultDelegate) {
        // Replaces any earlier session of the newer scanner, along with its pending
        // barcodeMappingResults.
        barcodeScanner = SBRtuUiBarcodeScanner(
            wrapperConfiguration = configurationAsJSON,
            resultDelegate = resultDelegate,
            resultContract = resultContract,
            wrapperMapBarcodeItemCallback
        ).apply {
            createIntentAndStartActivity(activity)
        }
    }

    fun onBarcodeItemMapper(barcodeItemUUID: String, barcodeMappedDataAsJSON: JSONObject? = null) {
        // Returns silently when no scanner is running or the UUID has no pending mapping request.
        val mappingResult = barcodeScanner?.barcodeMappingResults?.get(barcodeItemUUID) ?: return
        var barcodeMappedData: BarcodeMappedData? = null
        if (barcodeMappedDataAsJSON != null) {
            try {
                barcodeMappedData = BarcodeMappedData(barcodeMappedDataAsJSON)
            } catch (e: Exception) {
                LoggerProvider.getLogger().e(SBWrapper.loggerTag, e.message)
            }
        }
        // Both a null JSON argument and a failed parse end in onError. For example,
        // onBarcodeItemMapper("a") with no JSON rejects the pending request "a".
        if (barcodeMappedData != null) {
            mappingResult.onResult(barcodeMappedData)
        } else {
            mappingResult.onError()
        }
    }

    // On activity result

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // Sessions are checked in a fixed order: legacy, then batch, then the newer scanner. The
        // first whose requestCode matches takes the result, and no later one is checked.
        legacyBarcodeScanner?.let {
            if (requestCode == it.requestCode) {
                it.handleActivityResult(resultCode, data)
                // Clearing the session after handling keeps a second result with the same request
                // code from being delivered to it again.
                legacyBarcodeScanner = null
                return true
            }
        }
        legacyBatchBarcodeScanner?.let {
            if (requestCode == it.requestCode) {
                it.handleActivityResult(resultCode, data)
                legacyBatchBarcodeScanner = null
                return true
            }
        }
        barcodeScanner?.let {
            if (requestCode == it.requestCode) {
                it.handleActivityResult(resultCode, data)
                barcodeScanner = null
                return true
            }
        }
        // Returning false tells the caller that the request code belongs to none of these
        // scanners, so it can handle that result elsewhere.
        return false
    }
}
