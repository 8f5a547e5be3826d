// Stand-in for the Gallero SDK's batch scanner screen configuration (not served by any registry).
package io.gallero.sdk.ui.view.barcode.batch.configuration

import io.gallero.sdk.ui.view.barcode.configuration.BarcodeScannerConfiguration
import org.json.JSONObject

class BatchBarcodeScannerConfiguration internal constructor(json: JSONObject) : BarcodeScannerConfiguration(json) {
    companion object {
        @JvmStatic
        fun fromJson(json: String) = BatchBarcodeScannerConfiguration(JSONObject(json))
    }
}
