// Stand-in for the Gallero SDK's barcode document parser (not served by any registry). Own parsers for
// two plain text formats: vCard and GS1 element strings.
package io.gallero.sdk.barcode

import io.gallero.common.Result
import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.genericdocument.entity.toJson
import io.gallero.sdk.barcode.entity.BarcodeDocumentFormat
import org.json.JSONObject

class BarcodeDocumentParser {
    private var acceptedFormats: List<BarcodeDocumentFormat> = BarcodeDocumentFormat.values().toList()

    fun setConfiguration(acceptedFormats: List<BarcodeDocumentFormat>): Result<Unit> {
        this.acceptedFormats = acceptedFormats.ifEmpty { BarcodeDocumentFormat.values().toList() }
        return Result.Ok(Unit)
    }

    fun parse(rawText: String): Result<BarcodeDocumentParserResult> {
        if (rawText.isBlank()) return Result.Err(Result.InvalidArgumentError("The raw text is empty."))
        val document = acceptedFormats.firstNotNullOfOrNull { format ->
            when (format) {
                BarcodeDocumentFormat.VCARD -> parseVCard(rawText)
                BarcodeDocumentFormat.GS1 -> parseGs1(rawText)
            }
        }
        return Result.Ok(BarcodeDocumentParserResult(document))
    }

    private fun parseVCard(text: String): GenericDocument? {
        val lines = text.trim().replace(Regex("\r?\n[ \t]"), "").lines().map { it.trim() }
        if (lines.firstOrNull() != "BEGIN:VCARD" || lines.last() != "END:VCARD") return null
        val fields = lines.drop(1).dropLast(1).filter { ':' in it }.map { line ->
            val name = line.substringBefore(':').substringBefore(';').uppercase()
            GenericDocument.Field(name, VCARD_COMMON_TYPES[name], line.substringAfter(':'))
        }
        return GenericDocument("VCard", fields)
    }

    private fun parseGs1(text: String): GenericDocument? {
        if (!GS1_TEXT.matches(text)) return null
        val fields = GS1_ELEMENT.findAll(text).map { element ->
            val ai = element.groupValues[1]
            GenericDocument.Field(ai, GS1_COMMON_TYPES[ai], element.groupValues[2])
        }
        return GenericDocument("GS1", fields.toList())
    }

    private companion object {
        val VCARD_COMMON_TYPES = mapOf("FN" to "Name", "TEL" to "PhoneNumber", "EMAIL" to "Email", "ADR" to "Address")
        val GS1_COMMON_TYPES = mapOf("01" to "Gtin", "10" to "BatchNumber", "17" to "ExpiryDate", "21" to "SerialNumber")
        val GS1_ELEMENT = Regex("""\((\d{2,4})\)([^()]+)""")
        val GS1_TEXT = Regex("""(\(\d{2,4}\)[^()]+)+""")
    }
}

/** What the parser made of a text: the document, or none when no accepted format applies. */
class BarcodeDocumentParserResult(val parsedDocument: GenericDocument?) : AutoCloseable {
    val success: Boolean
        get() = parsedDocument != null

    fun toJson(): JSONObject = JSONObject().apply {
        put("success", success)
        parsedDocument?.let { put("parsedDocument", it.toJson()) }
    }

    override fun close() = Unit
}
