// Stand-in for the Gallero SDK's detection results (not served by any registry).
package io.gallero.sdk.barcode.entity

import io.gallero.genericdocument.entity.GenericDocument
import java.io.Serializable

class BarcodeItem(
    val barcodeFormat: BarcodeFormat,
    val text: String,
    val textWithExtension: String,
    val rawBytes: ByteArray,
    val formattedResult: GenericDocument?
) : Serializable

class BarcodeScanningResult(val barcodeItems: List<BarcodeItem>) : Serializable
