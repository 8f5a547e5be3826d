/*
 * Carries the inputs for detecting barcodes on a stored image: an image URI string, read from the
 * "imageFileUri" key, plus optional detector settings that default to null.
 */
package io.gallero.sdk_wrapper.barcode.configurations

import android.net.Uri
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import io.gallero.sdk.barcode.entity.BarcodeDensity
import io.gallero.sdk.barcode.entity.BarcodeDocumentFormat
import io.gallero.sdk.barcode.entity.BarcodeFormat
import io.gallero.sdk.barcode.entity.EngineMode
import io.gallero.sdk.barcode.entity.Gs1Handling
import io.gallero.sdk.barcode.entity.MSIPlesseyChecksumAlgorithm
import io.gallero.sdk_wrapper.extensions.toValidUriOrNull

/**
 * Keep stops code shrinking from removing or renaming these fields, which Gson matches by name.
 * Changing imageUriAsString after imageUri has first been read leaves imageUri at its earlier
 * value.
 */
@Keep
data class SBWrapperBarcodesOnImageArguments(
    @SerializedName("imageFileUri") var imageUriAsString: String = "",
    var barcodeFormats: List<BarcodeFormat>? = null,
    var acceptedDocumentFormats: List<BarcodeDocumentFormat>? = null,
    var engineMode: EngineMode? = null,
    var minimumTextLength: Int? = null,
    var maximumTextLength: Int? = null,
    var minimum1DBarcodesQuietZone: Int? = null,
    var gs1HandlingMode: Gs1Handling? = null,
    var msiPlesseyChecksumAlgorithm: MSIPlesseyChecksumAlgorithm? = null,
    var stripCheckDigits: Boolean? = null,
    var lowPowerMode: Boolean? = null,
    var codeDensity: BarcodeDensity? = null
) {

    // Parsed once on first access; the delegate is kept out of serialization.
    @delegate:Transient
    val imageUri: Uri? by lazy { imageUriAsString.toValidUriOrNull() }

}
