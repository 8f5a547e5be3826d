/*
 * Builds an identity key for either BarcodeItem type by joining text-with-extension and format
 * name.
 */
package io.gallero.sdk_wrapper.barcode.extensions

internal fun io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItem.uuid(): String {
  // A null type leaves a trailing underscore, e.g. "ABC_".
  return this.textWithExtension + "_" + (type?.name ?: "")
}

internal fun io.gallero.sdk.barcode.entity.BarcodeItem.uuid(): String {
  return this.textWithExtension + "_" + barcodeFormat.name
}
