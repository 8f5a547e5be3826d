/*
 * Runs the legacy single barcode scanner screen. It parses the wrapper JSON into a native
 * BarcodeScannerConfiguration, installs a value filter when one is configured, and converts the
 * activity result into a JSON success, failure or cancel for the result delegate. The extracted
 * filter value is stored in a global SBWrapper field rather than on the instance, and the batch
 * scanner writes the same field.
 */
package io.gallero.sdk_wrapper.barcode.rtuui

import android.annotation.SuppressLint
import androidx.activity.result.contract.ActivityResultContract
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.ui.view.barcode.InternalBarcodeScannerActivity
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeScannerConfiguration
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
internal class SBRtuUiLegacyBarcodeScanner(
    wrapperConfiguration: JSONObject,
    resultDelegate: SBResultDelegate,
    resultContract: ActivityResultContract<BarcodeScannerConfiguration, InternalBarcodeScannerActivity.InternalResult>,
) : SBRtuUiBase<BarcodeScannerConfiguration, InternalBarcodeScannerActivity.InternalResult>(
    wrapperConfiguration,
    resultDelegate,
    resultContract,
    SBRtuUiRequestCodes.LEGACY_BARCODE_SCANNER,
    "BarcodeScanner"
) {

    /**
     * Built by turning the wrapper JSON back into a string for the native fromJson parser. It must
     * be declared before init, because init sets its barcodeFilter.
     */
    override val configuration: BarcodeScannerConfiguration =
        BarcodeScannerConfiguration
            .fromJson(wrapperConfiguration.toString())

    init {
        applyBarcodeValueFilter()
    }

    protected fun applyBarcodeValueFilter() {
        // Assigned on every construction, so a null extraction replaces any filter value left by
        // an earlier scanner instead of keeping it.
        SBWrapper.RTU_BARCODE_CONFIGURATION_BARCODE_VALUE_FILTER =
            SBCommonUtils.extractBarcodeValueFilter(this.wrapperConfiguration)

        // An SBBarcodeValueFilter is attached only when a filter value was found; otherwise the
        // parsed configuration keeps its own barcodeFilter.
        if (SBWrapper.RTU_BARCODE_CONFIGURATION_BARCODE_VALUE_FILTER != null) {
            configuration.barcodeFilter = SBBarcodeValueFilter()
        }
    }

    override fun handleResult(activityResult: InternalBarcodeScannerActivity.InternalResult) {
        if (activityResult.resultOk) {
            if (activityResult.result != null) {
                // The cast assumes the activity returns a BarcodeScanningResult. The result is
                // then reshaped into the wrapper result type and serialised through the shared
                // Gson instance.
                val scannedBarcode = activityResult.result as BarcodeScanningResult
                val barcodeResultWrapper = SBLegacyBarcodeScannerResult.fromNativeBarcodeResult(scannedBarcode)
                val jsonObject = SBWrapper.gson.toJSONObject(barcodeResultWrapper)
                resultDelegate.sendSuccessOnMainThread(jsonObject)
            } else {
                // An ok result with no payload is reported as a failure rather than as an empty
                // success.
                handleFailureResult()
            }
        } else {
            handleCanceledResult(activityResult.resultCode)
        }
    }
}
