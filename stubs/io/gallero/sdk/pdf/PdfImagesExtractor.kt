// Stand-in for the Gallero SDK's PDF image extractor (not served by any registry): Apache PDFBox renders
// each page, Android encodes it, and the SDK's FileIOProcessor writes it.
package io.gallero.sdk.pdf

import android.graphics.Bitmap
import android.net.Uri
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import org.apache.pdfbox.Loader
import org.apache.pdfbox.rendering.PDFRenderer
import java.io.ByteArrayOutputStream
import java.io.File

class PdfImagesExtractor(private val fileIOProcessor: FileIOProcessor) {
    fun imageUrlsFromPdf(
        pdfFile: File,
        outputDir: File,
        prefix: String,
        compressFormat: Bitmap.CompressFormat,
        quality: Int,
        scaling: Float
    ): List<Uri> = Loader.loadPDF(pdfFile).use { document ->
        val renderer = PDFRenderer(document)
        (0 until document.numberOfPages).map { index ->
            val page = renderer.renderImage(index, scaling)
            val pixels = page.getRGB(0, 0, page.width, page.height, null, 0, page.width)
            val bitmap = Bitmap.createBitmap(pixels, page.width, page.height, Bitmap.Config.ARGB_8888)
            val bytes = ByteArrayOutputStream().also { bitmap.compress(compressFormat, quality, it) }.toByteArray()
            val extension = if (compressFormat == Bitmap.CompressFormat.PNG) "png" else if (compressFormat == Bitmap.CompressFormat.JPEG) "jpg" else "webp"
            val file = File(outputDir, "${prefix}_${index + 1}.$extension")
            fileIOProcessor.write(file, bytes)
            Uri.fromFile(file)
        }
    }
}
