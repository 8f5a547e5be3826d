package io.gallero.sdk_wrapper.barcode.helpers

import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItem
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemMapper
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeMappingResult
import io.gallero.sdk_wrapper.barcode.rtuui.SBRtuUiBarcodeScanner

/**
 * Maps barcode items detected on the scanning page.
 */
class SBRtuBarcodeScannerV2BarcodeItemMapper: BarcodeItemMapper {

    /**
     * Forwards the barcode item and its mapping result to
     * [SBRtuUiBarcodeScanner.mapBarcodeItemCallback], if one is set.
     */
    override fun mapBarcodeItem(barcodeItem: BarcodeItem, result: BarcodeMappingResult) {
        // The callback is read on every call, so setting or clearing it later affects the
        // following items; null makes this a no-op.
        SBRtuUiBarcodeScanner.mapBarcodeItemCallback?.invoke(barcodeItem, result)
    }

}
