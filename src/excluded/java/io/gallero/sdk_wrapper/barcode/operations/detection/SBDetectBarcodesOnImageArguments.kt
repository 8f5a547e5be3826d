/*
 * Defaults let parsing fill in any missing field, and @Keep stops code shrinking from removing the
 * class that reflection-based parsing needs.
 */
package io.gallero.sdk_wrapper.barcode.operations.detection

import androidx.annotation.Keep

import io.gallero.sdk.barcode.BarcodeScannerConfiguration
import io.gallero.sdk_wrapper.arguments.SBImageInput

@Keep
class SBDetectBarcodesOnImageArguments(
    val image: SBImageInput = SBImageInput(),
    val configuration: BarcodeScannerConfiguration = BarcodeScannerConfiguration(),
)
