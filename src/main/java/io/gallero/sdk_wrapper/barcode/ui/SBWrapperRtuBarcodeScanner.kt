/*
 * Launches the ready-to-use barcode scanner from a JSON configuration and reports its outcome to a
 * result delegate. The JSON is parsed into the native scanner configuration when the object is
 * built, and the init block then stores an optional barcode value filter in a static field on
 * SBWrapper that every scanner instance shares. When the activity returns, the native result is
 * converted to wrapper classes, serialized with gson, and sent as success, failure or cancellation
 * on the main thread. Because that filter is static, building a new scanner replaces any filter
 * set by an earlier one.
 */
package io.gallero.sdk_wrapper.barcode.ui

import android.annotation.SuppressLint
import androidx.activity.result.contract.ActivityResultContract
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.ui.view.barcode.InternalBarcodeScannerActivity
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeScannerConfiguration
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.barcode.helpers.SBWrapperBarcodeValueFilter
import io.gallero.sdk_wrapper.barcode.results.SBWrapperBarcodeScannerResult
import io.gallero.sdk_wrapper.interfaces.SBWrapperResultDelegate
import io.gallero.sdk_wrapper.ui.SBWrapperRtuUI
import io.gallero.sdk_wrapper.utils.SBCommonUtils
import org.json.JSONObject

class SBWrapperRtuBarcodeScanner(
    wrapperConfiguration: JSONObject,
    @SuppressLint("RestrictedApi") resultContract: ActivityResultContract<BarcodeScannerConfiguration, InternalBarcodeScannerActivity.InternalResult>,
    private val resultDelegate: SBWrapperResultDelegate?
) : SBWrapperRtuUI<BarcodeScannerConfiguration, InternalBarcodeScannerActivity.InternalResult>(
    wrapperConfiguration,
    resultContract,
    REQUEST_CODE,
    "BarcodeScanner"
) {
    /**
     * This property is declared above the init block, and Kotlin runs initializers in declaration
     * order, so configuration already exists when applyBarcodeFilter assigns to it.
     */
    private val configuration: BarcodeScannerConfiguration =
        BarcodeScannerConfiguration.fromJson(wrapperConfiguration.toString())

    override fun getConfiguration() = configuration

    init {
        applyBarcodeFilter()
    }

    protected fun applyBarcodeFilter() {
        // Overwritten on every construction; if the JSON yields no filter, this resets the shared
        // value to null and clears a filter left by an earlier scanner.
        SBWrapper.RTU_BARCODE_CONFIGURATION_BARCODE_VALUE_FILTER =
            SBCommonUtils.extractBarcodeValueFilter(wrapperConfiguration)
        if (SBWrapper.RTU_BARCODE_CONFIGURATION_BARCODE_VALUE_FILTER != null) {
            // The filter object is attached only when a filter value was extracted, so otherwise
            // the configuration keeps whatever barcodeFilter fromJson produced.
            configuration.barcodeFilter = SBWrapperBarcodeValueFilter()
        }
    }

    @SuppressLint("RestrictedApi")
    override fun handleResult(
        activityResult: InternalBarcodeScannerActivity.InternalResult) {
        // Three outcomes: OK with a result means success, OK without a result means failure, and
        // any other result means cancellation.
        if (activityResult.resultOk) {
            if (activityResult.result != null) {
                val result = activityResult.result as BarcodeScanningResult
                val wrapperResult = SBWrapperBarcodeScannerResult.fromNativeBarcodeResult(result)
                SBWrapperResultDelegate.sendSuccessOnMainThread(
                    resultDelegate,
                    JSONObject(SBWrapper.gson.toJson(wrapperResult))
                )
            } else {
                SBWrapperResultDelegate.sendFailureOnMainThread(resultDelegate, "Cannot parse Barcode Scanner result")
            }
        } else {
            // The message carries the activity's result code so callers can tell why the scanner
            // closed.
            SBWrapperResultDelegate.sendCanceledOnMainThread(resultDelegate, "Result code: ${activityResult.resultCode}")
        }
    }

    companion object {
        /**
         * Passed to the base class as the request code for this scanner.
         */
        const val REQUEST_CODE = 113754
    }
}
