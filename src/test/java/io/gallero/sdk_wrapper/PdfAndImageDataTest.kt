/*
 * Checks that PDF pages come back as image files and that image data can be read back, from plain
 * files, content URIs and encrypted storage. twoPagePdf builds a 200 by 100 point document with
 * PDFBox. Its first page is filled black and its second left white, so a pixel check tells the
 * pages apart. extract and imageData wrap the two jobs and fail the test on rejection. Each test
 * initializes the SDK itself, because one of them needs a failing initialization first.
 */
package io.gallero.sdk_wrapper

import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.util.Base64
import io.gallero.sdk_wrapper.barcode.SBBWrapperOperations
import io.gallero.sdk_wrapper.barcode.operations.image_operations.SBBImageOperations
import io.gallero.sdk_wrapper.barcode.operations.pdf_extraction.SBBExtractFromPdf
import io.gallero.sdk_wrapper.barcode.operations.setup.SBBSetupOperations
import io.gallero.sdk_wrapper.utils.SBStorageUtils
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.apache.pdfbox.pdmodel.PDPageContentStream
import org.apache.pdfbox.pdmodel.common.PDRectangle
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PdfAndImageDataTest {
    /**
     * A getter, so each use reads the application of the test now running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** Page 1 is black, page 2 white. */
    private fun twoPagePdf(name: String): File = File(app.cacheDir, "$name.pdf").also { file ->
        PDDocument().use { document ->
            repeat(2) { index ->
                val page = PDPage(PDRectangle(200f, 100f))
                document.addPage(page)
                // Filling with no colour set uses the PDF default fill colour, black, which covers
                // the whole first page.
                if (index == 0) PDPageContentStream(document, page).use { it.addRect(0f, 0f, 200f, 100f); it.fill() }
            }
            document.save(file)
        }
    }

    private fun extract(args: JSONObject): JSONArray =
        RecordingDelegate().also { SBBExtractFromPdf.extractImages(args, it) }.result().getJSONArray("data")

    private fun imageData(uri: String): ByteArray =
        Base64.decode(RecordingDelegate().also { SBBImageOperations.getImageData(uri, it) }.result().getString("data"), Base64.DEFAULT)

    @Test
    fun extractsEachPageInOrderAndReadsImageData() {
        initialize()
        val pdf = twoPagePdf("two-pages")
        // At scaling 1.0 the test expects 200 pixels of width, one per point of the 200-point
        // page.
        val uris = extract(JSONObject().put("pdfFilePath", pdf.absolutePath).put("quality", 80).put("scaling", 1.0))
        assertEquals(2, uris.length())
        // The answers are file URIs, so their path part is the image file on disk.
        val files = (0 until 2).map { Uri.parse(uris.getString(it)).path!!.let(::File) }
        // Each image is expected in a subfolder of imagesFromPdfDirectory, one level down.
        files.forEach { assertEquals(SBStorageUtils.imagesFromPdfDirectory, it.parentFile!!.parentFile) }
        // The subfolder name starts with the PDF's base name and an underscore.
        assertTrue(files[0].parentFile!!.name.startsWith("two-pages_"))
        val pages = files.map { BitmapFactory.decodeFile(it.path) }
        assertEquals(200, pages[0].width)
        // Pixel 100,50 is the middle of each 200 by 100 page.
        assertEquals(Color.BLACK, pages[0].getPixel(100, 50))
        assertEquals(Color.WHITE, pages[1].getPixel(100, 50))
        // Without encryption, getImageData is expected to return exactly the bytes on disk.
        assertArrayEquals(files[0].readBytes(), imageData(uris.getString(0)))

        // A blank PDF of the same base name from another folder leaves the first result's images alone.
        val sameName = File(app.cacheDir, "other/two-pages.pdf").also { it.parentFile!!.mkdirs() }
        PDDocument().use { it.addPage(PDPage(PDRectangle(200f, 100f))); it.save(sameName) }
        // A second PDF with the same base name must get a different URI, so it cannot overwrite
        // the first result.
        assertNotEquals(uris.getString(0), extract(JSONObject().put("pdfFilePath", sameName.absolutePath)).getString(0))
        assertEquals(Color.BLACK, BitmapFactory.decodeFile(files[0].path).getPixel(100, 50))

        // A URI of only a space is rejected.
        val blank = RecordingDelegate().also { SBBImageOperations.getImageData(" ", it) }.failure()
        assertEquals("Unknown error while parsing URI", blank)
        val missing = RecordingDelegate().also {
            // A PDF path that does not exist gets the generic unexpected-error prefix.
            SBBExtractFromPdf.extractImages(JSONObject().put("pdfFilePath", File(app.cacheDir, "none.pdf").path), it)
        }.failure()
        assertTrue(missing, missing.startsWith("An unexpected error occurred."))
    }

    @Test
    fun contentPdfIsCopiedAndTheCopyRemoved() {
        initialize()
        // Robolectric's content resolver shadow serves the registered stream for this content URI,
        // so the wrapper reads the PDF without a real provider.
        val uri = Uri.parse("content://documents/scan.pdf")
        shadowOf(app.contentResolver).registerInputStream(uri, twoPagePdf("scan").inputStream())
        assertEquals(2, extract(JSONObject().put("pdfFilePath", uri.toString())).length())
        // Both pages are extracted and tmpFilesDirectory is left empty, so the temporary copy made
        // from the content URI is expected to be deleted.
        assertEquals(0, SBStorageUtils.tmpFilesDirectory.listFiles()!!.size)
    }

    @Test
    fun encryptedFilesAreReadBackPlain() {
        // AES128 without a password must reject initialization.
        val noPassword = RecordingDelegate().also {
            SBBSetupOperations.initializeSdk(app, JSONObject("""{"fileEncryptionMode": "AES128"}"""), it)
        }.failure()
        assertEquals("fileEncryptionMode needs a fileEncryptionPassword.", noPassword)
        initialize("""{"fileEncryptionPassword": "secret", "fileEncryptionMode": "AES128"}""")
        val uri = extract(JSONObject().put("pdfFilePath", twoPagePdf("secret").absolutePath).put("compressFormat", "PNG")).getString(0)
        val onDisk = File(Uri.parse(uri).path!!)
        // The file on disk is encrypted, so decoding it directly gives null.
        assertNull(BitmapFactory.decodeFile(onDisk.path))
        val plain = imageData(uri)
        // The plain bytes are expected to differ in size from the stored file, which shows
        // getImageData decrypts instead of passing the file through.
        assertNotEquals(onDisk.length().toInt(), plain.size)
        assertNotNull(BitmapFactory.decodeByteArray(plain, 0, plain.size))
    }

    @Test
    fun generationFiveOneExtractsImagesFromPdf() {
        initializeV5()
        val delegate = RecordingDelegate()
        SBBWrapperOperations.extractImagesFromPDF(JSONObject().put("pdfFilePath", twoPagePdf("v5").absolutePath), delegate)
        val uris = delegate.result().getJSONArray("data")
        assertEquals(2, uris.length())
        // The second page is named image_2, so numbering starts at 1, inside a v5_ folder under
        // sbw_storage/images_from_pdf.
        assertTrue(uris.getString(1), uris.getString(1).matches(Regex("file:///.*/sbw_storage/images_from_pdf/v5_[^/]+/image_2\\.jpg")))
        val again = RecordingDelegate().also { SBBWrapperOperations.extractImagesFromPDF(JSONObject().put("pdfFilePath", twoPagePdf("v5").absolutePath), it) }
        // Extracting the same PDF again yields a new folder, so earlier results stay untouched.
        assertNotEquals(uris.getString(1), again.result().getJSONArray("data").getString(1))
    }
}
