// Stand-in for the Gallero SDK's new scanner screen configuration and its item mapping (not served by
// any registry). The JSON gives "barcodeFormats" and a "useCase" whose "_type" is
// "SingleScanningMode" or "MultipleScanningMode".
package io.gallero.sdk.ui_v2.barcode.configuration

import io.gallero.sdk.barcode.entity.BarcodeFormat
import org.json.JSONObject

class BarcodeScannerConfiguration(internal val json: JSONObject) {
    val useCase: BarcodeUseCase =
        if (json.optJSONObject("useCase")?.optString("_type") == "MultipleScanningMode") MultipleScanningMode()
        else SingleScanningMode()

    internal val barcodeFormats: List<BarcodeFormat>
        get() = json.optJSONArray("barcodeFormats")?.let { formats ->
            (0 until formats.length()).map { BarcodeFormat.valueOf(formats.getString(it)) }
        }.orEmpty()
}

class BarcodeInfoMapping {
    var barcodeItemMapper: BarcodeItemMapper? = null
}

sealed class BarcodeUseCase {
    val barcodeInfoMapping = BarcodeInfoMapping()
}

class SingleScanningMode : BarcodeUseCase()

class MultipleScanningMode : BarcodeUseCase()

interface BarcodeItemMapper {
    fun mapBarcodeItem(barcodeItem: BarcodeItem, result: BarcodeMappingResult)
}

interface BarcodeMappingResult {
    fun onResult(barcodeMappedData: BarcodeMappedData)

    fun onError()
}

/** What the host maps an item to; a JSON without "title" and "subtitle" is refused. */
class BarcodeMappedData(json: JSONObject) {
    val title: String = json.getString("title")
    val subtitle: String = json.getString("subtitle")
    val barcodeImage: String = json.optString("barcodeImage")

    fun toJson(): JSONObject = JSONObject().put("title", title).put("subtitle", subtitle).put("barcodeImage", barcodeImage)
}

class BarcodeItem(val type: BarcodeFormat?, val text: String, val textWithExtension: String) {
    constructor(json: JSONObject) : this(
        json.optString("type").takeIf { it.isNotEmpty() }?.let { BarcodeFormat.valueOf(it) },
        json.getString("text"),
        json.getString("textWithExtension")
    )

    fun toJson(): JSONObject = JSONObject()
        .put("type", type?.name)
        .put("text", text)
        .put("textWithExtension", textWithExtension)
}
