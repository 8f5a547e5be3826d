/*
 * Converts a whole native scanning result into a wrapper result, with one wrapper field per native
 * barcode item, kept in the native order.
 */
package io.gallero.sdk_wrapper.barcode.results

import androidx.annotation.Keep
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import kotlin.jvm.JvmStatic

@Keep
data class SBWrapperBarcodeScannerResult(
    var barcodes: List<SBWrapperBarcodeResultField>
) {
    companion object {
        /**
         * JvmStatic lets Java callers invoke the factory on the class without going through
         * Companion.
         */
        @JvmStatic
        fun fromNativeBarcodeResult(barcodeScanningResult: BarcodeScanningResult): SBWrapperBarcodeScannerResult {
            val barcodeItems = barcodeScanningResult.barcodeItems
            val barcodes: MutableList<SBWrapperBarcodeResultField> = ArrayList()
            // A result with no items produces an empty barcodes list rather than null.
            for (item in barcodeItems) {
                barcodes.add(SBWrapperBarcodeResultField.fromNativeBarcodeResult(item))
            }

            return SBWrapperBarcodeScannerResult(barcodes)
        }
    }
}
