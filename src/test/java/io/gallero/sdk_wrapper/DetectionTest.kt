/*
 * Checks barcode detection on still images and document parsing of raw text, all under
 * Robolectric. Each test draws its barcodes with barcodeImage, passes the path as imageFileUri and
 * reads the answer through RecordingDelegate. The detect helper digs out data.barcodes, and
 * types() sorts the type names so assertions do not hang on the order in which the codes are
 * found. setUp initializes the SDK before every test. The generation-five test initializes again
 * through SBBWrapperOperations and swaps in a MediaStore shadow that decodes the file's real
 * pixels.
 */
package io.gallero.sdk_wrapper

import com.google.zxing.BarcodeFormat
import io.gallero.sdk.barcode.entity.EngineMode
import io.gallero.sdk_wrapper.barcode.SBBWrapperOperations
import io.gallero.sdk_wrapper.barcode.operations.detection.SBBDetectBarcodes
import io.gallero.sdk_wrapper.barcode.operations.detection.SBBarcodesOnImageArguments
import io.gallero.sdk_wrapper.barcode.operations.parsing.SBBBarcodeDocumentParser
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class DetectionTest {
    /**
     * The parse tests expect the field at index 1 of this card to be its FN line.
     */
    private val vCard = "BEGIN:VCARD\nVERSION:3.0\nFN:Ada Lovelace\nTEL;TYPE=cell:+44 20 1234\nEND:VCARD"

    @Before
    fun setUp() {
        initialize()
    }

    /**
     * result() fails the test when the job rejects, so a missing data or barcodes key here points
     * at the answer's shape.
     */
    private fun detect(args: String): JSONArray =
        RecordingDelegate().also { SBBDetectBarcodes.detectOnImage(JSONObject(args), it) }
            .result().getJSONObject("data").getJSONArray("barcodes")

    /**
     * Sorting makes the list independent of detection order, e.g. QR_CODE found before EAN_13
     * still gives [EAN_13, QR_CODE].
     */
    private fun JSONArray.types() = (0 until length()).map { getJSONObject(it).getString("type") }.sorted()

    @Test
    fun detectsEveryBarcodeOnAnImage() {
        val image = barcodeImage("qr-ean", BarcodeFormat.QR_CODE to "hello-qr", BarcodeFormat.EAN_13 to "4006381333931")
        val barcodes = detect("""{"imageFileUri": "$image"}""")
        assertEquals(listOf("EAN_13", "QR_CODE"), barcodes.types())
        val ean = (0 until 2).map { barcodes.getJSONObject(it) }.single { it.getString("type") == "EAN_13" }
        assertEquals("4006381333931", ean.getString("text"))
        // An EAN-13 without an add-on is expected to give the same textWithExtension as text.
        assertEquals("4006381333931", ean.getString("textWithExtension"))
        assertTrue(ean.getJSONArray("rawBytes").length() > 0)
        // A plain number is not expected to parse as a document, so parsedSuccessful is false and
        // formattedResult is left out.
        assertFalse(ean.getBoolean("parsedSuccessful"))
        assertFalse(ean.has("formattedResult"))
    }

    @Test
    fun formatAndTextLengthRulesLimitTheBarcodes() {
        val image = barcodeImage("qr-ean-rules", BarcodeFormat.QR_CODE to "hello-qr", BarcodeFormat.EAN_13 to "4006381333931")
        assertEquals(listOf("QR_CODE"), detect("""{"imageFileUri": "$image", "barcodeFormats": ["QR_CODE"]}""").types())
        // "hello-qr" has 8 characters and the EAN-13 text has 13, so a minimum of 10 keeps only
        // the EAN.
        assertEquals(listOf("EAN_13"), detect("""{"imageFileUri": "$image", "minimumTextLength": 10}""").types())
        // A maximum of 10 keeps only the 8-character QR text, and engineMode LEGACY is accepted.
        assertEquals(listOf("QR_CODE"), detect("""{"imageFileUri": "$image", "maximumTextLength": 10, "engineMode": "LEGACY"}""").types())
        // An explicit null engineMode is expected to keep the default mode, which still finds both
        // codes.
        assertEquals(listOf("EAN_13", "QR_CODE"), detect("""{"imageFileUri": "$image", "engineMode": null}""").types())
        // Round-trips the arguments through the wrapper's Gson to show LegacyFast survives
        // serialization in both directions.
        val legacy = SBWrapper.gson.toJson(SBBarcodesOnImageArguments(engineMode = EngineMode.LegacyFast))
        assertEquals(EngineMode.LegacyFast, SBWrapper.gson.fromJson(legacy, SBBarcodesOnImageArguments::class.java).engineMode)
        val stripped = detect("""{"imageFileUri": "$image", "barcodeFormats": ["EAN_13"], "stripCheckDigits": true}""")
        // The EAN-13 check digit is its last digit, so dropping it leaves 12 digits.
        assertEquals("400638133393", stripped.getJSONObject(0).getString("text"))
        val mixed = barcodeImage(
            "qr-code128-ean8", BarcodeFormat.QR_CODE to "HARNESS-Q1", BarcodeFormat.CODE_128 to "CODE128-XYZ", BarcodeFormat.EAN_8 to "96385074"
        )
        // Only the EAN-8 is kept from a QR, a Code 128 and an EAN-8 drawn together.
        assertEquals(listOf("EAN_8"), detect("""{"imageFileUri": "$mixed", "barcodeFormats": ["EAN_8"]}""").types())
    }

    @Test
    fun vCardQrCodeComesBackParsed() {
        val image = barcodeImage("vcard", BarcodeFormat.QR_CODE to vCard)
        val barcode = detect("""{"imageFileUri": "$image"}""").getJSONObject(0)
        assertTrue(barcode.getBoolean("parsedSuccessful"))
        val document = barcode.getJSONObject("formattedResult")
        assertEquals("VCard", document.getString("type"))
        val name = document.getJSONArray("fields").getJSONObject(1)
        assertEquals("FN", name.getString("type"))
        assertEquals("NAME", name.getString("commonType"))
        assertEquals("Ada Lovelace", name.getString("value"))
        // With only GS1 accepted, the vCard QR is still detected but not parsed.
        val notAccepted = detect("""{"imageFileUri": "$image", "acceptedDocumentFormats": ["GS1"]}""").getJSONObject(0)
        assertFalse(notAccepted.getBoolean("parsedSuccessful"))
    }

    @Test
    fun imageWithoutBarcodeAnswersEmptyListAndEmptyUriFails() {
        // An image with no barcode resolves with an empty list instead of rejecting.
        assertEquals(0, detect("""{"imageFileUri": "${barcodeImage("blank")}"}""").length())
        val failure = RecordingDelegate().also { SBBDetectBarcodes.detectOnImage(JSONObject("""{"imageFileUri": ""}"""), it) }.failure()
        assertEquals("An unexpected error occurred. Unknown error while parsing URI", failure)
        // No imageFileUri is given, yet the expected message is about the unknown engineMode
        // value.
        val badMode = RecordingDelegate().also { SBBDetectBarcodes.detectOnImage(JSONObject("""{"engineMode": "FAST"}"""), it) }.failure()
        assertEquals("Unsupported type value. FAST", badMode)
    }

    @Test
    @Config(shadows = [DecodingMediaStoreImages::class])
    fun generationFiveOneDetectsOnImage() {
        initializeV5()
        val image = barcodeImage("qr-v5", BarcodeFormat.QR_CODE to vCard, BarcodeFormat.EAN_13 to "4006381333931")
        val delegate = RecordingDelegate()
        SBBWrapperOperations.detectBarcodesOnImage(JSONObject("""{"imageFileUri": "$image", "barcodeFormats": ["QR_CODE"]}"""), delegate)
        val barcodes = delegate.result().getJSONObject("data").getJSONArray("barcodes")
        assertEquals(listOf("QR_CODE"), barcodes.types())
        assertTrue(barcodes.getJSONObject(0).getBoolean("parsedSuccessful"))
        val missing = RecordingDelegate().also { SBBWrapperOperations.detectBarcodesOnImage(JSONObject("{}"), it) }.failure()
        // This entry point is expected to reject without the "An unexpected error occurred."
        // prefix that SBBDetectBarcodes puts on the same URI error.
        assertEquals("Unknown error while parsing URI", missing)
    }

    @Test
    fun parsesDocumentsOfTheAcceptedFormats() {
        // The parser answers inside data, with a success flag and a parsedDocument.
        fun parse(args: JSONObject) = RecordingDelegate().also { SBBBarcodeDocumentParser.parseDocument(args, it) }.result().getJSONObject("data")
        val vCardDocument = parse(JSONObject().put("rawText", vCard).put("acceptedFormats", JSONArray(listOf("VCARD"))))
        assertTrue(vCardDocument.getBoolean("success"))
        assertEquals("VCard", vCardDocument.getJSONObject("parsedDocument").getString("type"))
        // A GS1 element string in bracket form: application identifier 01 carries the GTIN and 10
        // the batch. No acceptedFormats is given, and the GS1 parse is still expected to succeed.
        val gs1 = parse(JSONObject().put("rawText", "(01)09501101530003(10)AB-123"))
        val fields = gs1.getJSONObject("parsedDocument").getJSONArray("fields")
        assertEquals("09501101530003", fields.getJSONObject(0).getString("value"))
        assertEquals("AB-123", fields.getJSONObject(1).getString("value"))
        // A format mismatch resolves with success false rather than rejecting.
        assertFalse(parse(JSONObject().put("rawText", vCard).put("acceptedFormats", JSONArray(listOf("GS1")))).getBoolean("success"))
        // Missing rawText is the one case here that rejects.
        val empty = RecordingDelegate().also { SBBBarcodeDocumentParser.parseDocument(JSONObject(), it) }.failure()
        assertEquals("The raw text is empty.", empty)
    }
}
