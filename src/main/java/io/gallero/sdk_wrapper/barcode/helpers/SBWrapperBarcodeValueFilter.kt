/*
 * Accepts a barcode only if its whole textWithExtension matches the shared value filter, and
 * defers to the base filter when none is set.
 */
package io.gallero.sdk_wrapper.barcode.helpers

import io.gallero.sdk.barcode.BarcodeFilter
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk_wrapper.SBWrapper

class SBWrapperBarcodeValueFilter : BarcodeFilter() {
    override fun acceptsBarcode(barcode: BarcodeItem): Boolean {
        return SBWrapper.RTU_BARCODE_CONFIGURATION_BARCODE_VALUE_FILTER?.let { barcodeFilter ->
            barcode.textWithExtension.matches(barcodeFilter)
        } ?: run {
            super.acceptsBarcode(barcode)
        }
    }
}
