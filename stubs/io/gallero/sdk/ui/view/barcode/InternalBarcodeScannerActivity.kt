// Stand-in for the Gallero SDK's scanner screen (the SDK's UI, not served by any registry). There is no
// real camera: with the mock camera set, the screen decodes its frame image, keeps the barcodes that
// the configuration's filter accepts and finishes with them (the single screen with the first). With
// no mock camera, or nothing found, it stays open until it is cancelled or force-closed.
package io.gallero.sdk.ui.view.barcode

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import io.gallero.sdk.barcode.BarcodeFilter
import io.gallero.sdk.barcode.entity.BarcodeFormat
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.barcode_scanner.GalleroBarcodeScannerSDK
import io.gallero.sdk.camera.CameraViewType
import io.gallero.sdk.camera.GalleroCameraViewConfigurationProvider
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeScannerConfiguration

open class InternalBarcodeScannerActivity : Activity() {
    internal open val batch = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        running = this
        val configuration = BarcodeScannerConfiguration.fromJson(intent.getStringExtra(CONFIGURATION_EXTRA) ?: "{}")
        val filter = intent.getStringExtra(FILTER_EXTRA)?.let { newInstance(it) as BarcodeFilter } ?: BarcodeFilter()
        val items = detectOnMockFrame(this, configuration.barcodeFormats)?.filter(filter::acceptsBarcode)
        if (items.isNullOrEmpty()) return
        val result = BarcodeScanningResult(if (batch) items else items.take(1))
        setResult(RESULT_OK, Intent().putExtra(RESULT_EXTRA, result))
        finish()
    }

    override fun onDestroy() {
        if (running === this) running = null
        super.onDestroy()
    }

    class InternalResult(val resultOk: Boolean, val result: BarcodeScanningResult?, val resultCode: Int)

    companion object {
        internal const val CONFIGURATION_EXTRA = "configuration"
        internal const val FILTER_EXTRA = "barcodeFilter"
        internal const val RESULT_EXTRA = "result"
        internal var running: Activity? = null

        internal fun newInstance(className: String): Any = Class.forName(className).getDeclaredConstructor().newInstance()

        /** The barcodes on the mock camera's frame image, or null when no mock camera is set. */
        internal fun detectOnMockFrame(activity: Activity, formats: List<BarcodeFormat>): List<BarcodeItem>? {
            val mock = GalleroCameraViewConfigurationProvider.cameraViewType as? CameraViewType.Mock ?: return null
            val frame = BitmapFactory.decodeFile(Uri.parse(mock.resourceProvider.getFrameImagePath()).path) ?: return null
            val detector = GalleroBarcodeScannerSDK(activity.application).createBarcodeDetector()
            detector.modifyConfig { barcodeFormats = formats }
            return detector.detectFromBitmap(frame, 0)?.barcodeItems.orEmpty()
        }

        internal fun createIntent(context: Context, screen: Class<*>, input: BarcodeScannerConfiguration): Intent =
            Intent(context, screen)
                .putExtra(CONFIGURATION_EXTRA, input.json.toString())
                .putExtra(FILTER_EXTRA, input.barcodeFilter?.javaClass?.name)

        internal fun scanningResult(intent: Intent?) = intent?.getSerializableExtra(RESULT_EXTRA) as BarcodeScanningResult?

        /** Finishes the running scanner screen, if any. */
        internal fun forceClose() {
            running?.finish()
        }
    }
}
