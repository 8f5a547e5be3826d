// Stand-in for the Gallero SDK's barcode image storage (not served by any registry).
package io.gallero.sdk.persistence

import java.io.File

class BarcodeFileStorage(sdkFilesDirectory: File) {
    val barcodeImagesDirectory: File = File(sdkFilesDirectory, "barcodes").apply { mkdirs() }

    fun cleanupBarcodeImagesDirectory() {
        barcodeImagesDirectory.listFiles()?.forEach { it.deleteRecursively() }
    }
}
