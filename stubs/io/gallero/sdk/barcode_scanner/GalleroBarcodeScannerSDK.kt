// Stand-in for the Gallero SDK's entry object (not served by any registry): hands out the SDK's parts
// as the initializer set them up.
package io.gallero.sdk.barcode_scanner

import android.app.Application
import io.gallero.sap.SdkLicenseInfo
import io.gallero.sdk.barcode.BarcodeDocumentParser
import io.gallero.sdk.barcode.GalleroBarcodeDetector
import io.gallero.sdk.pdf.PdfImagesExtractor
import io.gallero.sdk.persistence.BarcodeFileStorage
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import java.io.File

class GalleroBarcodeScannerSDK(private val application: Application) {
    val licenseInfo: SdkLicenseInfo
        get() = SdkState.licenseInfo()

    private val filesDirectory: File
        get() = SdkState.filesDirectory ?: File(application.filesDir, "gallero-sdk")

    fun fileIOProcessor(): FileIOProcessor = SdkState.fileIOProcessor

    fun createBarcodeFileStorage() = BarcodeFileStorage(filesDirectory)

    fun createBarcodeDocumentParser() = BarcodeDocumentParser()

    fun createBarcodeDetector() = GalleroBarcodeDetector(createBarcodeDocumentParser())

    fun createPdfImagesExtractor() = PdfImagesExtractor(fileIOProcessor())
}
