/*
 * Runs a host app end to end under Robolectric: HostActivity stands in for the host, and each
 * wrapper job gets a PrintingDelegate whose await() pumps the main looper until that job answers.
 * The jobs run one after another in a fixed order. initializeSdk comes first, since the tests show
 * jobs rejected before initialization. Later steps use files made earlier: a QR code PNG drawn
 * with ZXing feeds detection and the mocked camera, and a two-page PDF built with PDFBox feeds
 * page extraction, whose first image URI is then read back. The scanner step starts the screen the
 * wrapper asked for and routes its result back through HostActivity.
 */
package io.gallero.example

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import io.gallero.sdk_wrapper.barcode.operations.detection.SBBDetectBarcodes
import io.gallero.sdk_wrapper.barcode.operations.image_operations.SBBImageOperations
import io.gallero.sdk_wrapper.barcode.operations.mock.SBBMock
import io.gallero.sdk_wrapper.barcode.operations.pdf_extraction.SBBExtractFromPdf
import io.gallero.sdk_wrapper.barcode.operations.setup.SBBSetupOperations
import io.gallero.sdk_wrapper.barcode.rtuui.SBBRtuUi
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The host app's part: an Activity that calls the wrapper and hands screen results back to it. */
class HostActivity : Activity() {
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every activity result goes to the wrapper so it can match the request code to a scan it
        // started; the Boolean it returns (true when it handled the result, as the tests assert)
        // is dropped here.
        SBBRtuUi.onActivityResult(requestCode, resultCode, data)
    }
}

/** Prints each answer as it comes; the host's main loop runs until one arrives. */
class PrintingDelegate(private val job: String) : SBResultDelegate {
    /**
     * Holds the latest answer, resolved or rejected alike, and stays null until the first one
     * arrives; await() polls only for this.
     */
    private var answer: JSONObject? = null

    override fun didResolvePromise(resultAsJSON: JSONObject) = print("resolved", resultAsJSON)

    override fun didRejectPromise(errorAsJSON: JSONObject) = print("rejected", errorAsJSON)

    /**
     * Both outcomes land here, so await() returns a rejection just as it returns a result, and the
     * caller cannot tell them apart.
     */
    private fun print(how: String, json: JSONObject) {
        println("$job $how: $json")
        answer = json
    }

    /**
     * Unlike RecordingDelegate.await there is no time limit, so the loop keeps running until the
     * job answers.
     */
    fun await(): JSONObject {
        while (answer == null) {
            // Idling runs the callbacks posted to the main looper, which is how an answer
            // delivered on the main thread reaches the delegate; the short sleep leaves time for
            // background work.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return answer!!
    }
}

/**
 * Robolectric supplies Android classes on the JVM, so Activities, Bitmaps and Looper work in a
 * plain unit test.
 */
@RunWith(RobolectricTestRunner::class)
class HostAppExample {
    @Test
    fun run() {
        // setup() drives the Activity through create, start and resume, so it is a live host for
        // startActivityForResult.
        val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        // An empty config carries no licenseKey, which the tests show starts the trial mode.
        PrintingDelegate("initializeSdk").also { SBBSetupOperations.initializeSdk(host.application, JSONObject(), it) }.await()

        val image = qrImage(File(host.cacheDir, "ticket.png"), "TICKET-42")
        PrintingDelegate("detectOnImage").also { SBBDetectBarcodes.detectOnImage(JSONObject().put("imageFileUri", image.path), it) }.await()

        val pdf = File(host.cacheDir, "letter.pdf").also { file ->
            PDDocument().use { document -> repeat(2) { document.addPage(PDPage()) }; document.save(file) }
        }
        // The answer's data array holds one image URI string per PDF page; scaling 0.5 asks for
        // half-size pages.
        val pages = PrintingDelegate("extractImages").also {
            SBBExtractFromPdf.extractImages(JSONObject().put("pdfFilePath", pdf.path).put("scaling", 0.5), it)
        }.await().getJSONArray("data")
        // Reads the first page's image back by its URI.
        PrintingDelegate("getImageData").also { SBBImageOperations.getImageData(pages.getString(0), it) }.await()

        // The mocked camera gets the QR image, so the scanner screen started below sees a frame
        // without a real camera.
        PrintingDelegate("mockCamera").also { SBBMock.camera(JSONObject().put("imageFileUri", image.path), it) }.await()
        val scanner = PrintingDelegate("startLegacyBarcodeScanner")
        SBBRtuUi.startLegacyBarcodeScanner(host, JSONObject("""{"barcodeFormats": ["QR_CODE"]}"""), scanner)
        // Robolectric does not launch activities itself; it records the Intent and request code
        // the wrapper started for a result.
        val started = shadowOf(host).nextStartedActivityForResult
        // Passing the recorded intent lets its extras reach the screen, and setup() runs its
        // lifecycle.
        val screen = Robolectric.buildActivity(Class.forName(started.intent.component!!.className) as Class<Activity>, started.intent).setup().get()
        // Hands the screen's result code and Intent to the host's onActivityResult, which forwards
        // them to the wrapper.
        shadowOf(host).receiveResult(started.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        scanner.await()
    }

    private fun qrImage(file: File, text: String): File {
        // The QR code is encoded as a 200 by 200 module matrix, the same size as the bitmap, so
        // each matrix cell maps to one pixel.
        val matrix = MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200)
        val bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)
        for (x in 0 until 200) for (y in 0 until 200) bitmap.setPixel(x, y, if (matrix.get(x, y)) Color.BLACK else Color.WHITE)
        // PNG is lossless, so the quality value 100 has no effect on the output.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
