/*
 * Holds the PDF extraction arguments read from JSON, with defaults for the output format, quality
 * and scaling. pdfFile resolves the path the first time it is read. A file URI maps straight to
 * its file. Any other valid URI is copied through the content resolver and flagged, so
 * deleteTmpPdfFile later removes that copy. An unparseable path throws a URI parsing error.
 */
package io.gallero.sdk_wrapper.operations.pdf_extraction

import android.content.ContentResolver
import android.graphics.Bitmap
import androidx.annotation.Keep
import androidx.core.net.toFile
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.extensions.contentToFile
import io.gallero.sdk_wrapper.extensions.toValidUriOrNull
import java.io.File

@Keep
data class SBWrapperExtractFromPdfArguments(
        private val pdfFilePath: String = "",
        val compressFormat: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG,
        val quality: Int = 90,
        val scaling: Float = 2.0f
) {

    @Transient private var deleteTmpPdfFile: Boolean = false
    @delegate:Transient
    val pdfFile: File by lazy {
        pdfFilePath.toValidUriOrNull()?.let {uri ->
            if (uri.scheme == ContentResolver.SCHEME_FILE) uri.toFile()
            else {
                deleteTmpPdfFile = true
                uri.contentToFile(SBWrapper.application!!.contentResolver)
            }
        } ?: throw SBExceptions.SBWrapperUriParsingError()
    }

    /**
     * Errors are swallowed so that a failed delete does not replace the result that has already
     * been reported.
     */
    fun deleteTmpPdfFile() {
        if (deleteTmpPdfFile)
            try {
                pdfFile.delete()
            } catch (_: Exception) {
                // ignore
            }
    }

}
