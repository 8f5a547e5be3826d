/*
 * Runs the legacy batch barcode scanner screen in the same way as the single legacy scanner. The
 * wrapper JSON is parsed into a native BatchBarcodeScannerConfiguration, an optional value filter
 * is applied, and the activity result is mapped to a JSON success, failure or cancel. The filter
 * value goes into the same global SBWrapper field the single legacy scanner uses, so whichever
 * scanner was constructed last decides its content.
 */
package io.gallero.sdk_wrapper.barcode.rtuui

import android.annotation.SuppressLint
import androidx.activity.result.contract.ActivityResultContract
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.ui.view.barcode.batch.InternalBatchBarcodeScannerActivity
import io.gallero.sdk.ui.view.barcode.batch.configuration.BatchBarcodeScannerConfiguration
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.barcode.helpers.SBBarcodeValueFilter
import io.gallero.sdk_wrapper.barcode.results.SBLegacyBarcodeScannerResult
import io.gallero.sdk_wrapper.extensions.toJSONObject
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate.Companion.sendSuccessOnMainThread
import io.gallero.sdk_wrapper.rtuui.SBRtuUiBase
import io.gallero.sdk_wrapper.utils.SBCommonUtils
import org.json.JSONObject

@SuppressLint("RestrictedApi")
internal class SBRtuUiLegacyBatchBarcodeScanner(
    wrapperConfiguration: JSONObject,
    resultDelegate: SBResultDelegate,
    resultContract: ActivityResultContract<BatchBarcodeScannerConfiguration, InternalBatchBarcodeScannerActivity.InternalResult>,
) : SBRtuUiBase<BatchBarcodeScannerConfiguration, InternalBatchBarcodeScannerActivity.InternalResult>(
    wrapperConfiguration,
    resultDelegate,
    resultContract,
    SBRtuUiRequestCodes.LEGACY_BATCH_BARCODE_SCANNER,
    "BatchBarcodeScanner"
) {

    /**
     * Parsed from the string form of the wrapper JSON. It is declared before init so
     * applyBarcodeValueFilter can set barcodeFilter on an already built configuration.
     */
    override val configuration: BatchBarcodeScannerConfiguration =
        BatchBarcodeScannerConfiguration
            .fromJson(wrapperConfiguration.toString())

    init {
        applyBarcodeValueFilter()
    }

    protected fun applyBarcodeValueFilter() {
        // The global is overwritten each time, including with null, so a batch scan without a
        // configured filter does not inherit one from a previous scanner.
        SBWrapper.RTU_BARCODE_CONFIGURATION_BARCODE_VALUE_FILTER =
            SBCommonUtils.extractBarcodeValueFilter(this.wrapperConfiguration)

        if (SBWrapper.RTU_BARCODE_CONFIGURATION_BARCODE_VALUE_FILTER != null) {
            // Attached only when a filter value was extracted; with none, the configuration's
            // parsed filter setting is left unchanged.
            configuration.barcodeFilter = SBBarcodeValueFilter()
        }
    }

    override fun handleResult(activityResult: InternalBatchBarcodeScannerActivity.InternalResult) {
        if (activityResult.resultOk) {
            if (activityResult.result != null) {
                // The batch result is cast to the same BarcodeScanningResult type as the single
                // scanner's, so both produce the same SBLegacyBarcodeScannerResult JSON shape.
                val scannedBarcode = activityResult.result as BarcodeScanningResult
                val barcodeResultWrapper = SBLegacyBarcodeScannerResult.fromNativeBarcodeResult(scannedBarcode)
                val jsonObject = SBWrapper.gson.toJSONObject(barcodeResultWrapper)
                resultDelegate.sendSuccessOnMainThread(jsonObject)
            } else {
                handleFailureResult()
            }
        } else {
            // Non-ok outcomes forward their result code to the base cancel handling; an ok outcome
            // with a null result goes to handleFailureResult instead.
            handleCanceledResult(activityResult.resultCode)
        }
    }
}
