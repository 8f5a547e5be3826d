// Stand-in for the Gallero SDK's new scanner screen and its result contract (the SDK's UI, not served
// by any registry). With the mock camera set it decodes the frame image, keeps the first barcode
// (single scanning) or all (multiple scanning), lets the configured item mapper map each one, and
// finishes once every item is answered. With no mock camera it stays open until cancelled.
package io.gallero.sdk.ui_v2.barcode

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import io.gallero.sdk.ui.view.barcode.InternalBarcodeScannerActivity
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItem
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemMapper
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeMappedData
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeMappingResult
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode
import org.json.JSONArray
import org.json.JSONObject

class BarcodeScannerActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val configuration = BarcodeScannerConfiguration(JSONObject(intent.getStringExtra(CONFIGURATION_EXTRA) ?: "{}"))
        val mapper = intent.getStringExtra(MAPPER_EXTRA)?.let { InternalBarcodeScannerActivity.newInstance(it) as BarcodeItemMapper }
        val found = InternalBarcodeScannerActivity.detectOnMockFrame(this, configuration.barcodeFormats)
        if (found.isNullOrEmpty()) return
        val items = (if (configuration.useCase is SingleScanningMode) found.take(1) else found)
            .map { BarcodeItem(it.barcodeFormat, it.text, it.textWithExtension) }
        val mapped = arrayOfNulls<BarcodeMappedData>(items.size)
        if (mapper == null) return finishWith(items, mapped)
        var answered = 0
        items.forEachIndexed { index, item ->
            mapper.mapBarcodeItem(item, object : BarcodeMappingResult {
                override fun onResult(barcodeMappedData: BarcodeMappedData) {
                    mapped[index] = barcodeMappedData
                    if (++answered == items.size) finishWith(items, mapped)
                }

                override fun onError() {
                    if (++answered == items.size) finishWith(items, mapped)
                }
            })
        }
    }

    private fun finishWith(items: List<BarcodeItem>, mapped: Array<BarcodeMappedData?>) {
        val json = JSONObject().put("items", JSONArray(items.mapIndexed { index, item ->
            JSONObject().put("barcode", item.toJson()).put("mappedData", mapped[index]?.toJson())
        }))
        setResult(RESULT_OK, Intent().putExtra(RESULT_EXTRA, json.toString()))
        finish()
    }

    /** The screen's result: the items with the mapped data each received. */
    class BarcodeScannerUiResult(private val json: JSONObject) {
        fun toJson(): JSONObject = json
    }

    class Result(val resultOk: Boolean, val result: BarcodeScannerUiResult?, val resultCode: Int)

    class ResultContract : ActivityResultContract<BarcodeScannerConfiguration, Result>() {
        override fun createIntent(context: Context, input: BarcodeScannerConfiguration): Intent =
            Intent(context, BarcodeScannerActivity::class.java)
                .putExtra(CONFIGURATION_EXTRA, input.json.toString())
                .putExtra(MAPPER_EXTRA, input.useCase.barcodeInfoMapping.barcodeItemMapper?.javaClass?.name)

        override fun parseResult(resultCode: Int, intent: Intent?) = Result(
            resultCode == RESULT_OK,
            intent?.getStringExtra(RESULT_EXTRA)?.let { BarcodeScannerUiResult(JSONObject(it)) },
            resultCode
        )
    }

    private companion object {
        const val CONFIGURATION_EXTRA = "configuration"
        const val MAPPER_EXTRA = "barcodeItemMapper"
        const val RESULT_EXTRA = "result"
    }
}
