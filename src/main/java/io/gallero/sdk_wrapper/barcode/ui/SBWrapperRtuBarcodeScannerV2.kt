/*
 * Runs a barcode scanner screen from a JSON configuration and reports its outcome to a result
 * delegate as success, failure or cancel. When a wrapper callback is given and the use case is
 * single or multiple scanning, it installs a shared static callback and a wrapper item mapper on
 * that use case. The callback records each mapping result by item uuid and forwards the item's
 * JSON. The init block sets this up at construction, and handleResult tears it down when the
 * activity returns.
 */
package io.gallero.sdk_wrapper.barcode.ui

import io.gallero.sdk.ui_v2.barcode.BarcodeScannerActivity
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItem
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeMappingResult
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.barcode.extensions.uuid
import io.gallero.sdk_wrapper.barcode.helpers.SBWrapperRtuBarcodeScannerV2BarcodeItemMapper
import io.gallero.sdk_wrapper.interfaces.SBWrapperResultDelegate
import io.gallero.sdk_wrapper.ui.SBWrapperRtuUI
import org.json.JSONObject

class SBWrapperRtuBarcodeScannerV2(wrapperConfiguration: JSONObject,
                                   resultContract: BarcodeScannerActivity.ResultContract,
                                   private val resultDelegate: SBWrapperResultDelegate?,
                                   private val wrapperCallback: ((JSONObject) -> Unit )? = null)
    : SBWrapperRtuUI<BarcodeScannerConfiguration, BarcodeScannerActivity.Result>(
        wrapperConfiguration,
        resultContract,
        REQUEST_CODE,
        "BarcodeScanner"
    ) {

    companion object {
        const val REQUEST_CODE = 280403

        /**
         * Lives in the companion, so one callback is shared by every instance. Each new instance
         * resets it, and installBarcodeItemMapCallback replaces it, so only the latest scanner's
         * closure is reachable here.
         */
        var mapBarcodeItemCallback: ((BarcodeItem, BarcodeMappingResult) -> Unit )? = null
    }

    // The state of mapped barcodes
    var barcodeMappingResults = mutableMapOf<String, BarcodeMappingResult>()

    /**
     * Declared before the init block, so it is built before configureBarcodeItemMapper reads and
     * changes its use case. Moving it below init would leave it null at that point.
     */
    private val configuration = BarcodeScannerConfiguration(wrapperConfiguration)

    init {
        // Drops any closure left by an earlier instance, so a scanner created without
        // wrapperCallback does not forward items into an older scanner's map and callback.
        mapBarcodeItemCallback = null

        LoggerProvider.logger.i(SBWrapper.loggerTag, "BarcodeScanner initialized")
        configureBarcodeItemMapper()
    }

    private fun installBarcodeItemMapCallback() {
        LoggerProvider.logger.i(SBWrapper.loggerTag, "BarcodeItemMapper callback is set")
        // The closure captures this instance's map and wrapperCallback. An item whose uuid is
        // already stored overwrites the earlier mapping result.
        mapBarcodeItemCallback = { barcodeItem, mappingResult ->
            barcodeMappingResults[barcodeItem.uuid()] = mappingResult
            wrapperCallback?.invoke(barcodeItem.toJson())
        }
    }

    override fun getConfiguration(): BarcodeScannerConfiguration {
        return configuration
    }

    protected fun configureBarcodeItemMapper() {
        // With no wrapperCallback, or a use case of another type, nothing is installed and the
        // configuration keeps its own mapper.
        if (wrapperCallback != null) {
            when (val useCase = configuration.useCase) {
                is SingleScanningMode -> {
                    installBarcodeItemMapCallback()
                    useCase.barcodeInfoMapping.barcodeItemMapper = SBWrapperRtuBarcodeScannerV2BarcodeItemMapper()
                }
                is MultipleScanningMode -> {
                    installBarcodeItemMapCallback()
                    useCase.barcodeInfoMapping.barcodeItemMapper = SBWrapperRtuBarcodeScannerV2BarcodeItemMapper()
                }
            }
        }
    }

    override fun handleResult(activityResult: BarcodeScannerActivity.Result) {
        // Clears the mapping state and the shared callback before any result is sent, so neither
        // outlives the scan session.
        barcodeMappingResults.clear()
        mapBarcodeItemCallback = null

        if (activityResult.resultOk) {
            // A non-null result is needed for success even when the result code is OK; otherwise
            // the delegate gets a failure.
            if (activityResult.result != null) {
                SBWrapperResultDelegate.sendSuccessOnMainThread(
                    resultDelegate,
                    activityResult.result!!.toJson(),
                )
            } else {
                SBWrapperResultDelegate.sendFailureOnMainThread(
                    resultDelegate,
                    "Cannot parse Barcode Scanner result"
                )
            }
        } else {
            // Every result that is not OK is reported as cancelled, with the raw result code in
            // the message.
            SBWrapperResultDelegate.sendCanceledOnMainThread(
                resultDelegate,
                "Result code: ${activityResult.resultCode}"
            )
        }
    }
}
