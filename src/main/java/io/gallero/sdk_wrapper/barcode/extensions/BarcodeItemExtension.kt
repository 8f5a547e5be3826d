package io.gallero.sdk_wrapper.barcode.extensions

import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItem

/**
 * Key joins text and type name. A null type gives a "null" suffix.
 */
fun BarcodeItem.uuid(): String {
    return "${this.textWithExtension}_${this.type?.name}"
}
