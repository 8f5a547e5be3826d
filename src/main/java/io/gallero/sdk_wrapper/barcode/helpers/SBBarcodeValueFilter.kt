package io.gallero.sdk_wrapper.barcode.helpers

import io.gallero.sdk.barcode.BarcodeFilter
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk_wrapper.SBWrapper

/**
 * Accepts barcodes using the wrapper-wide value filter; when that filter is null, the base class
 * decides.
 */
class SBBarcodeValueFilter : BarcodeFilter() {
    override fun acceptsBarcode(barcode: BarcodeItem): Boolean {
        // With a configured value filter, only barcodes whose full text matches it are accepted
        return SBWrapper.RTU_BARCODE_CONFIGURATION_BARCODE_VALUE_FILTER
            ?.let { it.matchEntire(barcode.textWithExtension) != null }
            ?: super.acceptsBarcode(barcode)
    }
}
