// Stand-in for the Gallero SDK's barcode scanner screen and its result contract (not served by any registry).
package io.gallero.sdk.ui.barcode_scanner.view.barcode

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import io.gallero.sdk.ui.view.barcode.InternalBarcodeScannerActivity
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeScannerConfiguration

class BarcodeScannerActivity : InternalBarcodeScannerActivity() {
    class ResultContract : ActivityResultContract<BarcodeScannerConfiguration, InternalResult>() {
        override fun createIntent(context: Context, input: BarcodeScannerConfiguration) =
            createIntent(context, BarcodeScannerActivity::class.java, input)

        override fun parseResult(resultCode: Int, intent: Intent?) =
            InternalResult(resultCode == Activity.RESULT_OK, scanningResult(intent), resultCode)
    }

    companion object {
        @JvmStatic
        fun forceClose(activity: Activity) = InternalBarcodeScannerActivity.forceClose()
    }
}
