// Stand-in for the Gallero SDK's batch barcode scanner screen and its result contract (not served by any registry).
package io.gallero.sdk.ui.barcode_scanner.view.barcode.batch

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import io.gallero.sdk.ui.view.barcode.InternalBarcodeScannerActivity
import io.gallero.sdk.ui.view.barcode.batch.InternalBatchBarcodeScannerActivity
import io.gallero.sdk.ui.view.barcode.batch.configuration.BatchBarcodeScannerConfiguration

class BatchBarcodeScannerActivity : InternalBatchBarcodeScannerActivity() {
    class ResultContract : ActivityResultContract<BatchBarcodeScannerConfiguration, InternalResult>() {
        override fun createIntent(context: Context, input: BatchBarcodeScannerConfiguration) =
            InternalBarcodeScannerActivity.createIntent(context, BatchBarcodeScannerActivity::class.java, input)

        override fun parseResult(resultCode: Int, intent: Intent?) =
            InternalResult(resultCode == Activity.RESULT_OK, InternalBarcodeScannerActivity.scanningResult(intent), resultCode)
    }

    companion object {
        @JvmStatic
        fun forceClose(activity: Activity) = InternalBarcodeScannerActivity.forceClose()
    }
}
