/*
 * Hands each barcode mapping request to the static callback on SBWrapperRtuBarcodeScannerV2, which
 * fills in the mapping result.
 */
package io.gallero.sdk_wrapper.barcode.helpers

import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItem
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemMapper
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeMappingResult
import io.gallero.sdk_wrapper.barcode.ui.SBWrapperRtuBarcodeScannerV2

class SBWrapperRtuBarcodeScannerV2BarcodeItemMapper : BarcodeItemMapper {
    override fun mapBarcodeItem(barcodeItem: BarcodeItem, result: BarcodeMappingResult) {
        // When no callback is set, nothing happens and the result is left untouched.
        SBWrapperRtuBarcodeScannerV2.mapBarcodeItemCallback?.invoke(barcodeItem, result)
    }
}
