/*
 * Connects the SDK's barcode item mapping hook to a callback stored statically on
 * SBRtuUiBarcodeScanner. Each item and its result and error callbacks are passed on unchanged.
 */
package io.gallero.sdk_wrapper.barcode.helpers

import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemMapper
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeMappingErrorCallback
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeMappingResultCallback
import io.gallero.sdk_wrapper.barcode.rtuui.SBRtuUiBarcodeScanner

class SBRtuBarcodeScannerBarcodeItemMapper : BarcodeItemMapper {
    /**
     * When no callback is registered, neither onResult nor onError is called here.
     */
    override fun mapBarcodeItem(
        item: BarcodeItem,
        onResult: BarcodeMappingResultCallback,
        onError: BarcodeMappingErrorCallback
    ) {
        // delegates to the callback registered on SBRtuUiBarcodeScanner, if any
        SBRtuUiBarcodeScanner.mapBarcodeItemCallback?.invoke(
            item,
            onResult,
            onError
        )
    }
}
