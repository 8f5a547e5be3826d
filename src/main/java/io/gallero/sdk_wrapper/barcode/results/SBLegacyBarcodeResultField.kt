package io.gallero.sdk_wrapper.barcode.results

import androidx.annotation.Keep
import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.sdk.barcode.entity.BarcodeFormat
import io.gallero.sdk.barcode.entity.BarcodeItem

/**
 * Result item of the barcode recognition.
 */
@Keep
data class SBLegacyBarcodeResultField(
    /**
     * Recognized barcode type (e.g. QR_CODE, EAN_13, etc.)
     */
    val type: BarcodeFormat,

    /**
     * Text contents of the recognized barcode.
     */
    val text: String,

    /**
     * Text contents of the recognized barcode, including its extension.
     */
    val textWithExtension: String,

    /**
     * Raw byte contents of the recognized barcode.
     */
    val rawBytes: ByteArray,

    /**
     * Determines if the barcode contents was parsed.
     */
    val parsedSuccessful: Boolean,

    /**
     * Represents a formatted barcode result, or null if the barcode was not parsed.
     */
    val formattedResult: GenericDocument? = null
) {
    /**
     * Overridden because generated data class equality compares arrays by reference. Here rawBytes
     * is compared by content, so equal bytes make equal results.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SBLegacyBarcodeResultField

        if (type != other.type) return false
        if (text != other.text) return false
        if (textWithExtension != other.textWithExtension) return false
        if (!rawBytes.contentEquals(other.rawBytes)) return false
        if (parsedSuccessful != other.parsedSuccessful) return false
        if (formattedResult != other.formattedResult) return false

        return true
    }

    /**
     * Must stay consistent with equals. rawBytes is hashed by content, and a null formattedResult
     * contributes 0.
     */
    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + text.hashCode()
        result = 31 * result + textWithExtension.hashCode()
        result = 31 * result + rawBytes.contentHashCode()
        result = 31 * result + parsedSuccessful.hashCode()
        result = 31 * result + (formattedResult?.hashCode() ?: 0)
        return result
    }

    companion object {
        /**
         * Maps one native item. parsedSuccessful is derived rather than copied: it is true exactly
         * when formattedResult is non-null, so the two fields never disagree.
         */
        fun fromNativeBarcodeResult(barcodeItem: BarcodeItem) =
            with(barcodeItem) {
                SBLegacyBarcodeResultField(
                    type = barcodeFormat,
                    text = text,
                    textWithExtension = textWithExtension,
                    rawBytes = rawBytes,
                    parsedSuccessful = formattedResult != null,
                    formattedResult = formattedResult
                )
            }
    }
}
