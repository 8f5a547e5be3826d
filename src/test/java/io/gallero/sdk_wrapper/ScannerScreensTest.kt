/*
 * Drives the scanner screens under Robolectric without a camera. setUp initializes the SDK,
 * creates a plain host Activity and hands the mocked camera an image with two QR codes, A-1 and
 * B-2, so every screen sees the same frame. startedScreen stands in for Android by building the
 * Activity the wrapper asked to start. deliver passes that screen's result code and Intent to the
 * given onActivityResult router and asserts the router took it. The tests check filtering,
 * cancelling, closing, item mapping and the request code each screen type uses.
 */
package io.gallero.sdk_wrapper

import android.app.Activity
import com.google.zxing.BarcodeFormat
import io.gallero.sdk_wrapper.barcode.SBBWrapperOperations
import io.gallero.sdk_wrapper.barcode.SBWrapperOperations
import io.gallero.sdk_wrapper.barcode.operations.mock.SBBMock
import io.gallero.sdk_wrapper.barcode.rtuui.SBBRtuUi
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ScannerScreensTest {
    private lateinit var host: Activity
    /**
     * The _type key picks the multiple-scanning use case; both mapper tests reuse this config.
     */
    private val multipleScanning = """{"barcodeFormats": ["QR_CODE"], "useCase": {"_type": "MultipleScanningMode"}}"""

    @Before
    fun setUp() {
        initialize()
        host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val image = barcodeImage("two-qr", BarcodeFormat.QR_CODE to "A-1", BarcodeFormat.QR_CODE to "B-2")
        // Waiting for the answer makes sure the mock camera is set before any screen starts.
        RecordingDelegate().also { SBBMock.camera(JSONObject().put("imageFileUri", image), it) }.result()
    }

    /** Starts the screen the wrapper asked for, as Android would; returns it with its request code. */
    private fun startedScreen(): Pair<Activity, Int> {
        val started = shadowOf(host).nextStartedActivityForResult
        // setup() runs the screen's lifecycle with the started intent, and the tests expect a
        // matching scan to have finished the screen by the time it returns.
        val screen = Robolectric.buildActivity(Class.forName(started.intent.component!!.className) as Class<Activity>, started.intent).setup().get()
        return screen to started.requestCode
    }

    /**
     * route is one of the onActivityResult functions; the assertion fails when it does not claim
     * the request code.
     */
    private fun Activity.deliver(requestCode: Int, route: (Int, Int, android.content.Intent?) -> Boolean) =
        assertTrue(route(requestCode, shadowOf(this).resultCode, shadowOf(this).resultIntent))

    private fun JSONObject.texts() = getJSONObject("data").getJSONArray("barcodes").let { list -> (0 until list.length()).map { list.getJSONObject(it).getString("text") }.sorted() }

    @Test
    fun mockCameraNeedsAnImage() {
        val failure = RecordingDelegate().also { SBBMock.camera(JSONObject("""{"imageFileUri": ""}"""), it) }.failure()
        assertEquals("Invalid URI: [].", failure)
    }

    @Test
    fun legacyScannerAnswersTheFilteredBarcodeAndCanBeCancelledAndClosed() {
        val delegate = RecordingDelegate()
        SBBRtuUi.startLegacyBarcodeScanner(host, JSONObject("""{"barcodeFormats": ["QR_CODE"], "barcodeValueFilter": "B-.*"}"""), delegate)
        val (screen, requestCode) = startedScreen()
        // The request code the legacy single scanner is expected to use; each screen type below
        // has its own.
        assertEquals(280300, requestCode)
        screen.deliver(requestCode, SBBRtuUi::onActivityResult)
        assertEquals(listOf("B-2"), delegate.result().texts())
        // Routing the same code again returns false, so a request is answered once and then
        // forgotten.
        assertFalse(SBBRtuUi.onActivityResult(requestCode, Activity.RESULT_OK, null))

        val cancelled = RecordingDelegate()
        // No QR code matches C-.*, so this screen stays open.
        SBBRtuUi.startLegacyBarcodeScanner(host, JSONObject("""{"barcodeValueFilter": "C-.*"}"""), cancelled)
        val (open, code) = startedScreen()
        assertFalse(open.isFinishing)
        RecordingDelegate().also { SBBRtuUi.closeLegacyBarcodeScanner(host, it) }.result()
        assertTrue(open.isFinishing)
        // After closeLegacyBarcodeScanner, the closed screen's result is no longer claimed and the
        // delegate gets no answer.
        assertFalse(SBBRtuUi.onActivityResult(code, shadowOf(open).resultCode, null))
        assertTrue(cancelled.resolved.isEmpty())
    }

    @Test
    fun cancelledScreenAnswersCanceled() {
        val delegate = RecordingDelegate()
        SBBRtuUi.startLegacyBatchBarcodeScanner(host, JSONObject("""{"barcodeValueFilter": "C-.*"}"""), delegate)
        val (screen, requestCode) = startedScreen()
        // Finishing without setting a result leaves RESULT_CANCELED, and the answer resolves with
        // status CANCELED instead of rejecting.
        screen.finish()
        screen.deliver(requestCode, SBBRtuUi::onActivityResult)
        assertEquals("CANCELED", delegate.result().getString("status"))
    }

    @Test
    fun batchScannerAnswersEveryBarcode() {
        val delegate = RecordingDelegate()
        SBBRtuUi.startLegacyBatchBarcodeScanner(host, JSONObject("""{"barcodeFormats": ["QR_CODE"]}"""), delegate)
        val (screen, requestCode) = startedScreen()
        assertEquals(280301, requestCode)
        screen.deliver(requestCode, SBBRtuUi::onActivityResult)
        // The batch screen answers both codes of the frame.
        assertEquals(listOf("A-1", "B-2"), delegate.result().texts())
        RecordingDelegate().also { SBBRtuUi.closeLegacyBatchBarcodeScanner(host, it) }.result()
    }

    @Test
    fun newScannerMapsEachItemThroughThePlugIn() {
        val delegate = RecordingDelegate()
        val mapped = mutableListOf<JSONObject>()
        // The trailing lambda receives each scanned item as JSON before any answer.
        SBBRtuUi.startBarcodeScanner(host, JSONObject(multipleScanning), delegate) { mapped += it }
        val (screen, requestCode) = startedScreen()
        assertEquals(listOf("A-1", "B-2"), mapped.map { it.getString("text") }.sorted())
        // Items are keyed by text, an underscore and format name. The screen stays open until
        // every item has an answer.
        SBBRtuUi.onBarcodeItemMapper("A-1_QR_CODE", JSONObject("""{"title": "First", "subtitle": "A"}"""))
        assertFalse(screen.isFinishing)
        // Answering the last item finishes the screen.
        SBBRtuUi.onBarcodeItemMapper("B-2_QR_CODE", JSONObject("""{"title": "no subtitle"}"""))
        assertTrue(screen.isFinishing)
        screen.deliver(requestCode, SBBRtuUi::onActivityResult)
        val items = delegate.result().getJSONObject("data").getJSONArray("items")
        val byText = (0 until items.length()).map { items.getJSONObject(it) }.associateBy { it.getJSONObject("barcode").getString("text") }
        assertEquals("First", byText.getValue("A-1").getJSONObject("mappedData").getString("title"))
        // Mapped data with only a title and no subtitle is expected to be dropped from that item.
        assertFalse(byText.getValue("B-2").has("mappedData"))
    }

    @Test
    fun generationFiveOneScreensRouteTheirResults() {
        initializeV5()
        val single = RecordingDelegate()
        SBBWrapperOperations.startBarcodeScanner(host, JSONObject("""{"barcodeValueFilter": "A-.*"}"""), single)
        val (screen, code) = startedScreen()
        assertEquals(113754, code)
        // Generation-five screens are started through SBBWrapperOperations but routed through
        // SBWrapperOperations.
        screen.deliver(code, SBWrapperOperations::onActivityResult)
        assertEquals(listOf("A-1"), single.result().texts())
        RecordingDelegate().also { SBBWrapperOperations.closeBarcodeScanner(host, it) }.result()

        val batch = RecordingDelegate()
        SBBWrapperOperations.startBatchBarcodeScanner(host, JSONObject("{}"), batch)
        val (batchScreen, batchCode) = startedScreen()
        assertEquals(114367, batchCode)
        batchScreen.deliver(batchCode, SBWrapperOperations::onActivityResult)
        assertEquals(listOf("A-1", "B-2"), batch.result().texts())
        RecordingDelegate().also { SBBWrapperOperations.closeBatchBarcodeScanner(host, it) }.result()

        val v2 = RecordingDelegate()
        SBBWrapperOperations.startBarcodeScannerV2(host, JSONObject(multipleScanning), v2) { item ->
            SBWrapperOperations.onBarcodeItemMapper(item, JSONObject().put("title", item.getString("text")).put("subtitle", ""))
        }
        val (v2Screen, v2Code) = startedScreen()
        assertEquals(280403, v2Code)
        v2Screen.deliver(v2Code, SBWrapperOperations::onActivityResult)
        val items = v2.result().getJSONObject("data").getJSONArray("items")
        assertEquals(2, items.length())
        assertEquals(items.getJSONObject(0).getJSONObject("barcode").getString("text"), items.getJSONObject(0).getJSONObject("mappedData").getString("title"))
        // As with the legacy screens, a second delivery of the same code is not claimed.
        assertFalse(SBWrapperOperations.onActivityResult(v2Code, Activity.RESULT_OK, null))
    }
}
