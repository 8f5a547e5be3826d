// Stand-in for the Gallero SDK's barcode filter (not served by any registry): the screens keep the
// barcodes that it accepts; the base filter accepts all.
package io.gallero.sdk.barcode

import io.gallero.sdk.barcode.entity.BarcodeItem

open class BarcodeFilter {
    open fun acceptsBarcode(barcode: BarcodeItem): Boolean = true
}
