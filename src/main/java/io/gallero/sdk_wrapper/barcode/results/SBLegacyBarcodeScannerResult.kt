/*
 * Converts a native barcode scanning result into a list of legacy barcode fields, one per barcode
 * item.
 */
package io.gallero.sdk_wrapper.barcode.results

import androidx.annotation.Keep
import io.gallero.sdk.barcode.entity.BarcodeScanningResult

/**
 * Results of a barcode recognition.
 */
@Keep
data class SBLegacyBarcodeScannerResult(
    /**
     * The list of the single [SBLegacyBarcodeResultField]s recognized.
     */
    val barcodes: List<SBLegacyBarcodeResultField>
) {

    companion object {

        @JvmStatic
        fun fromNativeBarcodeResult(barcodeScanningResult: BarcodeScanningResult?) =
            SBLegacyBarcodeScannerResult(
                barcodes = ArrayList<SBLegacyBarcodeResultField>().apply {
                    // A null result or a null item list yields an empty barcodes list rather than
                    // null.
                    barcodeScanningResult?.barcodeItems?.forEach {
                        add(SBLegacyBarcodeResultField.fromNativeBarcodeResult(it))
                    }
                }
            )
    }
}
