// Stand-in for the Gallero SDK's batch scanner screen (not served by any registry): as the single
// screen, but it finishes with every barcode it keeps.
package io.gallero.sdk.ui.view.barcode.batch

import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.ui.view.barcode.InternalBarcodeScannerActivity

open class InternalBatchBarcodeScannerActivity : InternalBarcodeScannerActivity() {
    override val batch = true

    class InternalResult(val resultOk: Boolean, val result: BarcodeScanningResult?, val resultCode: Int)
}
