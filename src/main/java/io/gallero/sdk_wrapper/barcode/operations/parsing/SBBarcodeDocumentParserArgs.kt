/*
 * Parser arguments read from JSON. A null acceptedFormats leaves the parser's configuration
 * unchanged.
 */
package io.gallero.sdk_wrapper.barcode.operations.parsing

import androidx.annotation.Keep

import io.gallero.sdk.barcode.entity.BarcodeDocumentFormat

@Keep
class SBBarcodeDocumentParserArgs(
    val rawText: String = "",
    val acceptedFormats: List<BarcodeDocumentFormat>? = null
)
