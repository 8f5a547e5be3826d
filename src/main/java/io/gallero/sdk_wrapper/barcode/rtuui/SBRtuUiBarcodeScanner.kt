/*
 * Launches the barcode scanner screen from a JSON configuration. It turns the activity result into
 * a JSON success, failure or cancel that goes through the result delegate. When a wrapper mapping
 * callback is given, construction installs an item mapper on the single or multiple scanning use
 * case. It also points the shared static mapBarcodeItemCallback at a lambda that records each
 * mapping result by barcode uuid and forwards the item as JSON. Handling the result clears those
 * records and the static callback, so the mapper no longer reaches this instance after the screen
 * finishes.
 */
package io.gallero.sdk_wrapper.barcode.rtuui

import io.gallero.sdk.ui_v2.barcode.BarcodeScannerActivity
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItem
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeMappingResult
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.barcode.extensions.uuid
import io.gallero.sdk_wrapper.barcode.helpers.SBRtuBarcodeScannerV2BarcodeItemMapper
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate.Companion.sendSuccessOnMainThread
import io.gallero.sdk_wrapper.rtuui.SBRtuUiBase
import org.json.JSONObject

/**
 * wrapperMapBarcodeItemCallback is optional; when it is null, no item mapper is installed and
 * barcodeMappingResults stays empty.
 */
internal class SBRtuUiBarcodeScanner(
    wrapperConfiguration: JSONObject,
    resultDelegate: SBResultDelegate,
    resultContract: BarcodeScannerActivity.ResultContract,
    wrapperMapBarcodeItemCallback: ((result: JSONObject) -> Unit)? = null,
) : SBRtuUiBase<BarcodeScannerConfiguration, BarcodeScannerActivity.Result>(
    wrapperConfiguration,
    resultDelegate,
    resultContract,
    SBRtuUiRequestCodes.BARCODE_SCANNER,
    "BarcodeScanner"
) {

    /**
     * The callback lives in the companion, so there is one slot shared by every instance.
     * Constructing any instance resets it, and only the latest scanner with a mapping callback
     * fills it again.
     */
    companion object {
        // Special mapBarcodeItem callback as a static property becuase BarcodeItemMapper needs to be initialized
        // before barcode scanner is created
        // The idea is to mapBarcodeItem callback will be called within/by the BarcodeItemMapper.
        var mapBarcodeItemCallback: ((BarcodeItem, BarcodeMappingResult) -> Unit)? = null
    }

    private val barcodeMapperCallback = wrapperMapBarcodeItemCallback

    /**
     * This is declared before the init block so it is already built when init calls
     * applyBarcodeItemMapper, which reads configuration.useCase. Kotlin runs property initializers
     * and init blocks in source order.
     */
    override val configuration: BarcodeScannerConfiguration =
        BarcodeScannerConfiguration(wrapperConfiguration)

    /**
     * Keyed by barcodeItem.uuid(), so a later mapping for an item with the same uuid replaces the
     * earlier one. The static callback fills it and handleResult empties it.
     */
    var barcodeMappingResults: MutableMap<String, BarcodeMappingResult> = mutableMapOf()

    init {
        // Reset first so a callback left by an earlier instance never carries over, even when this
        // instance installs none.
        mapBarcodeItemCallback = null
        LoggerProvider.getLogger().i(SBWrapper.loggerTag, "$screenName is initialized")
        // Initialize the BarcodeItemMapper during BarcodeScanner initialization
        applyBarcodeItemMapper()
    }

    private fun setupBarcodeMapperCallback() {
        LoggerProvider.getLogger().i(SBWrapper.loggerTag, "BarcodeItemMapper callback is set")
        // The lambda captures this instance, so mapping results land in this scanner's map until
        // handleResult sets the static slot back to null.
        mapBarcodeItemCallback = { barcodeItem, mappingResult ->
            barcodeMappingResults[barcodeItem.uuid()] = mappingResult
            // Noop if barcodeMapperCallback is null
            barcodeMapperCallback?.invoke(barcodeItem.toJson())
        }
    }

    /**
     * Only SingleScanningMode and MultipleScanningMode get a mapper. Any other use case returns
     * without setting the static callback, which stays null from init.
     */
    protected fun applyBarcodeItemMapper() {
        // If barcodeMapperCallback is null, do not initialize the BarcodeItemMapper
        if (barcodeMapperCallback == null) return

        // Initialize the BarcodeItemMapper (SBRtuBarcodeScannerV2BarcodeItemMapper)
        configuration.useCase.let { useCase ->
            when (useCase) {
                is SingleScanningMode -> {
                    setupBarcodeMapperCallback()
                    useCase.barcodeInfoMapping.barcodeItemMapper = SBRtuBarcodeScannerV2BarcodeItemMapper()
                }
                is MultipleScanningMode -> {
                    setupBarcodeMapperCallback()
                    useCase.barcodeInfoMapping.barcodeItemMapper = SBRtuBarcodeScannerV2BarcodeItemMapper()
                }
                else -> return
            }
        }
    }

    override fun handleResult(activityResult: BarcodeScannerActivity.Result) {
        // Clearing happens before the outcome is checked, so mapping data never outlives one scan,
        // whether it succeeded, failed or was cancelled.
        barcodeMappingResults.clear()
        // as long as the barcode scanner activity is finished, we set the BarcodeItemMapper to null
        mapBarcodeItemCallback = null
        // A non-ok result passes its code to handleCanceledResult. An ok result whose payload is
        // null is reported through handleFailureResult.
        if (activityResult.resultOk) {
            val resultValue = activityResult.result
            if (resultValue != null) {
                val jsonObject = resultValue.toJson()
                resultDelegate.sendSuccessOnMainThread(jsonObject)
            } else {
                handleFailureResult()
            }
        } else {
            handleCanceledResult(activityResult.resultCode)
        }
    }
}
