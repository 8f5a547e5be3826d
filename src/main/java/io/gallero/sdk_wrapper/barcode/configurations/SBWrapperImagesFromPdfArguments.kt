/*
 * Holds the PDF location, read from JSON key pdfFilePath, and the bitmap format, quality and
 * scaling for images made from it.
 */
package io.gallero.sdk_wrapper.barcode.configurations

import android.graphics.Bitmap
import android.net.Uri
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import io.gallero.sdk_wrapper.extensions.toValidUriOrNull

@Keep
data class SBWrapperImagesFromPdfArguments(
    @SerializedName("pdfFilePath")
    var pdfUriAsString: String = String(),
    var compressFormat: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG,
    var quality: Int = 90,
    var scaling: Float = 2.0f,
) {
    /**
     * Transient keeps Gson from writing the delegate; the URI is parsed once on first access and
     * is null if invalid.
     */
    @delegate:Transient
    val pdfUri: Uri? by lazy { pdfUriAsString.toValidUriOrNull() }
}
