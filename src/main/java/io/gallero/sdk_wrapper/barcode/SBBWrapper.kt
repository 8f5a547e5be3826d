/*
 * Builds Gallero barcode scanner SDK components from the application stored in SBWrapper. Each
 * getter creates a fresh GalleroBarcodeScannerSDK and asks it for one component, so nothing is
 * cached and every access repeats construction. All of them throw SBWrapperApplicationNotSet until
 * SBWrapper.application is set. getLicenseInfoOrReject turns that failure into a delegate
 * rejection.
 */
package io.gallero.sdk_wrapper.barcode

import io.gallero.sap.SdkLicenseInfo
import io.gallero.sdk.barcode.BarcodeDocumentParser
import io.gallero.sdk.barcode.GalleroBarcodeDetector
import io.gallero.sdk.barcode_scanner.GalleroBarcodeScannerSDK
import io.gallero.sdk.pdf.PdfImagesExtractor
import io.gallero.sdk.persistence.BarcodeFileStorage
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate

internal object SBBWrapper {
  internal const val wrapperVersion = "6.2.1.0"
  internal const val loggerTag = "GalleroBarcodeSDKWrapper"

  /**
   * Throws when SBWrapper.application is null, and that exception propagates out of every getter
   * below.
   */
  private fun createScannerSdk(): GalleroBarcodeScannerSDK {
    val app = SBWrapper.application
    if (app != null) {
      return GalleroBarcodeScannerSDK(app)
    } else {
      throw SBExceptions.SBWrapperApplicationNotSet()
    }
  }

  internal val barcodeFileStorage: BarcodeFileStorage
    get() {
      return createScannerSdk().createBarcodeFileStorage()
    }

  internal val barcodeDetector: GalleroBarcodeDetector
    get() {
      return createScannerSdk().createBarcodeDetector()
    }

  internal val pdfImagesExtractor: PdfImagesExtractor
    get() {
      return createScannerSdk().createPdfImagesExtractor()
    }

  internal fun getBarcodeDocumentParser(): BarcodeDocumentParser =
    createScannerSdk().createBarcodeDocumentParser()

  internal val fileIOProcessor: FileIOProcessor
    get() {
      return createScannerSdk().fileIOProcessor()
    }

  internal val licenseInfo: SdkLicenseInfo
    get() {
      return createScannerSdk().licenseInfo
    }

  /**
   * Catches Exception only, so an Error still propagates. A null return means the delegate has
   * already received the failure and the caller should stop.
   */
  internal fun getLicenseInfoOrReject(resultDelegate: SBResultDelegate): SdkLicenseInfo? {
    return try {
      licenseInfo
    } catch (anyException: Exception) {
      SBResultDelegate.sendFailureOnMainThread(resultDelegate, anyException)
      null
    }
  }
}
