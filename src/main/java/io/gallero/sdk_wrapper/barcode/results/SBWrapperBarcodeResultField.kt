/*
 * Wraps one barcode from the native scanner in a mutable data class whose values can be serialized
 * and compared. The companion factory copies the native item's format, texts, raw bytes and parsed
 * document, and derives parsedSuccessful from whether a parsed document exists. The equals and
 * hashCode overrides are needed because a data class compares ByteArray properties by reference,
 * so two fields with identical bytes would otherwise never be equal.
 */
package io.gallero.sdk_wrapper.barcode.results

import androidx.annotation.Keep
import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.sdk.barcode.entity.BarcodeFormat
import io.gallero.sdk.barcode.entity.BarcodeItem

@Keep
data class SBWrapperBarcodeResultField(
    var type: BarcodeFormat,

    var text: String,

    var textWithExtension: String,

    var rawBytes: ByteArray,

    var parsedSuccessful: Boolean,

    var formattedResult: GenericDocument? = null
) {
    // rawBytes is compared by content, not by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        // The smart cast is safe because the previous line has already rejected null and objects
        // of any other class.
        other as SBWrapperBarcodeResultField

        if (type != other.type) return false
        if (text != other.text) return false
        if (textWithExtension != other.textWithExtension) return false
        if (!rawBytes.contentEquals(other.rawBytes)) return false
        if (parsedSuccessful != other.parsedSuccessful) return false
        if (formattedResult != other.formattedResult) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses the same properties as equals, with contentHashCode for the bytes, so fields that
        // compare equal always get the same hash.
        var result = type.hashCode()
        result = 31 * result + text.hashCode()
        result = 31 * result + textWithExtension.hashCode()
        result = 31 * result + rawBytes.contentHashCode()
        result = 31 * result + parsedSuccessful.hashCode()
        // A null formattedResult contributes 0, matching equals, which treats two nulls as equal.
        result = 31 * result + (formattedResult?.hashCode() ?: 0)
        return result
    }

    companion object {
        fun fromNativeBarcodeResult(barcodeItem: BarcodeItem): SBWrapperBarcodeResultField {
            // The flag is true exactly when the native item carries a parsed document, so
            // parsedSuccessful and formattedResult never disagree after this factory.
            val parsedSuccessful = barcodeItem.formattedResult != null
            return SBWrapperBarcodeResultField(
                barcodeItem.barcodeFormat,
                barcodeItem.text,
                barcodeItem.textWithExtension,
                barcodeItem.rawBytes,
                parsedSuccessful,
                barcodeItem.formattedResult
            )
        }
    }
}
