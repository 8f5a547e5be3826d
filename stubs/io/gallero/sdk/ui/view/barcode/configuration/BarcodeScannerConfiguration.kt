// Stand-in for the Gallero SDK's scanner screen configuration (not served by any registry): the screen's
// JSON and the filter that its barcodes must pass.
package io.gallero.sdk.ui.view.barcode.configuration

import io.gallero.sdk.barcode.BarcodeFilter
import io.gallero.sdk.barcode.entity.BarcodeFormat
import org.json.JSONObject

open class BarcodeScannerConfiguration internal constructor(internal val json: JSONObject) {
    var barcodeFilter: BarcodeFilter? = null

    internal val barcodeFormats: List<BarcodeFormat>
        get() = json.optJSONArray("barcodeFormats")?.let { formats ->
            (0 until formats.length()).map { BarcodeFormat.valueOf(formats.getString(it)) }
        }.orEmpty()

    companion object {
        @JvmStatic
        fun fromJson(json: String) = BarcodeScannerConfiguration(JSONObject(json))
    }
}
