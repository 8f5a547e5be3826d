/*
 * Carries one image location plus optional settings for a barcode scan of that image, turning the
 * location into a Bitmap only when first read. Every setting except the location defaults to null,
 * and the location stays private, so callers reach the image only through imageUriAsBitmap.
 */
package io.gallero.sdk_wrapper.barcode.operations.detection

import android.graphics.Bitmap

import androidx.annotation.Keep

import io.gallero.sdk.barcode.entity.AustraliaPostCustomerFormat
import io.gallero.sdk.barcode.entity.BarcodeDocumentFormat
import io.gallero.sdk.barcode.entity.BarcodeFormat
import io.gallero.sdk.barcode.entity.EngineMode
import io.gallero.sdk.barcode.entity.Gs1Handling
import io.gallero.sdk.barcode.entity.MSIPlesseyChecksumAlgorithm
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.extensions.toValidUriOrNull
import io.gallero.sdk_wrapper.extensions.toBitmap

/**
 * As a data class, equality and copy use only the constructor values; the lazily built bitmap is
 * excluded, and its delegate field is marked transient.
 */
@Keep
data class SBBarcodesOnImageArguments(
    private val imageFileUri: String = "",
    val barcodeFormats: List<BarcodeFormat>? = null,
    val acceptedDocumentFormats: List<BarcodeDocumentFormat>? = null,
    val engineMode: EngineMode? = null,
    val minimumTextLength: Int? = null,
    val maximumTextLength: Int? = null,
    val minimum1DBarcodesQuietZone: Int? = null,
    val gs1HandlingMode: Gs1Handling? = null,
    val msiPlesseyChecksumAlgorithm: MSIPlesseyChecksumAlgorithm? = null,
    val stripCheckDigits: Boolean? = null,
    val lowPowerMode: Boolean? = null,
    val addAdditionalQuietZone: Boolean? = null,
    val australiaPostCustomerFormat: AustraliaPostCustomerFormat? = null,
    val useIATA2OF5Checksum: Boolean? = null,
    val useCode11Checksum: Boolean? = null
) {

    // Decoded on first access; throws when the URI is invalid or cannot be read as a bitmap.
    @delegate:Transient
    val imageUriAsBitmap: Bitmap by lazy {
        // SBWrapper.application must be set before the first read, or the non-null assertion
        // throws NullPointerException rather than the wrapper error.
        imageFileUri
            .toValidUriOrNull()
            ?.toBitmap(SBWrapper.application!!.contentResolver)
            ?: throw SBExceptions.SBWrapperUriParsingError()
    }
}
