/*
 * Holds the distinct request codes each of the three barcode scanner screens passes to its base
 * class.
 */
package io.gallero.sdk_wrapper.barcode.rtuui

internal object SBRtuUiRequestCodes {
    const val LEGACY_BARCODE_SCANNER = 280300
    const val LEGACY_BATCH_BARCODE_SCANNER = 280301
    const val BARCODE_SCANNER = 280302
}
