/*
 * Runs a batch barcode scanner screen from a JSON configuration and hands its outcome to a result
 * delegate. At construction it parses the configuration and sets a global barcode value filter
 * taken from the same JSON. When that filter exists, it attaches a wrapper filter to the
 * configuration. On return, a successful result is converted into a wrapper result, serialized
 * with Gson and sent as a JSONObject; otherwise a failure or cancel is sent.
 */
package io.gallero.sdk_wrapper.barcode.ui

import android.annotation.SuppressLint
import androidx.activity.result.contract.ActivityResultContract
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.ui.view.barcode.batch.InternalBatchBarcodeScannerActivity
import io.gallero.sdk.ui.view.barcode.batch.configuration.BatchBarcodeScannerConfiguration
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.barcode.helpers.SBWrapperBarcodeValueFilter
import io.gallero.sdk_wrapper.barcode.results.SBWrapperBarcodeScannerResult
import io.gallero.sdk_wrapper.interfaces.SBWrapperResultDelegate
import io.gallero.sdk_wrapper.ui.SBWrapperRtuUI
import io.gallero.sdk_wrapper.utils.SBCommonUtils
import org.json.JSONObject

class SBWrapperRtuBatchBarcodeScanner(
    wrapperConfiguration: JSONObject,
    @SuppressLint("RestrictedApi") resultContract: ActivityResultContract<BatchBarcodeScannerConfiguration, InternalBatchBarcodeScannerActivity.InternalResult>,
    private val resultDelegate: SBWrapperResultDelegate?
) : SBWrapperRtuUI<BatchBarcodeScannerConfiguration, InternalBatchBarcodeScannerActivity.InternalResult>(
    wrapperConfiguration,
    resultContract,
    REQUEST_CODE,
    "BatchBarcodeScanner"
) {

    companion object {
        const val REQUEST_CODE = 114367
    }

    /**
     * Parsed from the JSON's string form, once per instance, and then returned by
     * getConfiguration.
     */
    private val configuration = BatchBarcodeScannerConfiguration.fromJson(wrapperConfiguration.toString())

    init {
        configureBarcodeValueFilter()
    }

    override fun getConfiguration(): BatchBarcodeScannerConfiguration {
        return configuration
    }

    protected fun configureBarcodeValueFilter() {
        // This global is overwritten by every instance, including with null when nothing is
        // extracted, so the latest scanner's filter replaces any earlier one.
        SBWrapper.RTU_BARCODE_CONFIGURATION_BARCODE_VALUE_FILTER =
            SBCommonUtils.extractBarcodeValueFilter(wrapperConfiguration)
        if (SBWrapper.RTU_BARCODE_CONFIGURATION_BARCODE_VALUE_FILTER != null) {
            // The wrapper filter is attached only when a value filter was found. Otherwise the
            // parsed configuration keeps whatever filter it already has.
            getConfiguration().barcodeFilter = SBWrapperBarcodeValueFilter()
        }
    }

    override fun handleResult(@SuppressLint("RestrictedApi") activityResult: InternalBatchBarcodeScannerActivity.InternalResult) {
        if (activityResult.resultOk) {
            if (activityResult.result != null) {
                // The native result is cast to BarcodeScanningResult, then converted to the
                // wrapper type. It is turned into a Gson string and re-parsed as a JSONObject for
                // the delegate.
                val wrapperResult =
                    SBWrapperBarcodeScannerResult.fromNativeBarcodeResult(activityResult.result as BarcodeScanningResult)
                val json: String = SBWrapper.gson.toJson(wrapperResult)
                SBWrapperResultDelegate.sendSuccessOnMainThread(
                    resultDelegate,
                    JSONObject(json),
                )
            } else {
                SBWrapperResultDelegate.sendFailureOnMainThread(
                    resultDelegate,
                    "Cannot parse Barcode Batch Scanner result"
                )
            }
        } else {
            // Any result that is not OK is reported as cancelled, carrying the raw result code.
            SBWrapperResultDelegate.sendCanceledOnMainThread(
                resultDelegate,
                "Result code: ${activityResult.resultCode}"
            )
        }
    }
}
