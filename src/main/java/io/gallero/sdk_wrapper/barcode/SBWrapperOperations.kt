/*
 * Launches three kinds of barcode scanner screens, runs barcode detection on a still image and
 * image extraction from a PDF, and reports every outcome as JSON through a result delegate. Each
 * launched scanner wrapper is kept in one of three nullable fields until the host forwards the
 * matching activity result to onActivityResult, which hands it over and clears that field. While
 * the V2 scanner is pending, onBarcodeItemMapper answers the per-item mapping requests it
 * registered. Image detection and PDF extraction run on SBWrapper.threadPool, so their delegates
 * are called after the starting call has returned.
 */
package io.gallero.sdk_wrapper.barcode

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.net.toFile
import io.gallero.sap.SdkLicenseInfo
import io.gallero.sdk.barcode.GalleroBarcodeDetector
import io.gallero.sdk.pdf.PdfImagesExtractor
import io.gallero.sdk.ui.view.barcode.InternalBarcodeScannerActivity
import io.gallero.sdk.ui.view.barcode.batch.InternalBatchBarcodeScannerActivity
import io.gallero.sdk.ui.view.barcode.batch.configuration.BatchBarcodeScannerConfiguration
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeScannerConfiguration
import io.gallero.sdk.ui_v2.barcode.BarcodeScannerActivity
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItem
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeMappedData
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeMappingResult
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.barcode.extensions.uuid
import io.gallero.sdk_wrapper.barcode.configurations.SBWrapperBarcodesOnImageArguments
import io.gallero.sdk_wrapper.barcode.configurations.SBWrapperImagesFromPdfArguments
import io.gallero.sdk_wrapper.barcode.results.SBWrapperBarcodeScannerResult
import io.gallero.sdk_wrapper.barcode.ui.SBWrapperRtuBarcodeScanner
import io.gallero.sdk_wrapper.barcode.ui.SBWrapperRtuBarcodeScannerV2
import io.gallero.sdk_wrapper.barcode.ui.SBWrapperRtuBatchBarcodeScanner
import io.gallero.sdk_wrapper.exceptions.SBWrapperExceptions
import io.gallero.sdk_wrapper.extensions.toFileInDirectory
import io.gallero.sdk_wrapper.interfaces.SBWrapperResultDelegate
import io.gallero.sdk_wrapper.results.SBWrapperLicenseInfoResult
import io.gallero.sdk_wrapper.utils.SBWrapperSDKChecks
import io.gallero.sdk_wrapper.utils.SBWrapperStorageUtils
import java.io.File
import java.util.EnumSet
import java.util.UUID
import org.json.JSONArray
import org.json.JSONObject

object SBWrapperOperations {
    /**
     * Set by startBarcodeScanner and cleared once onActivityResult handles its request code;
     * starting again replaces a scanner still waiting, which then never gets its result.
     */
    internal var barcodeScanner: SBWrapperRtuBarcodeScanner? = null
    internal var batchBarcodeScanner: SBWrapperRtuBatchBarcodeScanner? = null
    /**
     * Also read by onBarcodeItemMapper, which can only answer mapping requests while this scanner
     * is still pending.
     */
    private var barcodeScannerV2: SBWrapperRtuBarcodeScannerV2? = null
  
    /**
     * Looks up the mapping callback that the V2 scanner stored under the item's uuid and completes
     * it with the host's data, or with onError if the data is absent or cannot be parsed.
     */
    @JvmStatic
    fun onBarcodeItemMapper(
        barcodeItemAsJson: JSONObject,
        barcodeMappedDataAsJSON: JSONObject? = null
    ) {
        // No pending V2 scanner, because none was started or its result was already handled, means
        // the call is silently dropped.
        val wrapper = barcodeScannerV2 ?: return

        val barcodeItem = BarcodeItem(barcodeItemAsJson)

        // The as? cast means a missing entry or an entry of another type also ends the call
        // without any callback.
        val mappingResultCallback = wrapper.barcodeMappingResults[barcodeItem.uuid()]
                as? BarcodeMappingResult ?: return


        // A parse failure is logged and treated exactly like data that was never supplied.
        val barcodeMappedData: BarcodeMappedData? = barcodeMappedDataAsJSON?.let { data ->
            try {
                BarcodeMappedData(data)
            } catch (e: Exception) {
                LoggerProvider.logger.e(SBWrapper.loggerTag, e.message)
                null
            }
        }

        if (barcodeMappedData == null) {
            mappingResultCallback.onError()
        } else {
            mappingResultCallback.onResult(barcodeMappedData)
        }
    }

    /**
     * Returns true when the request code belongs to a pending scanner, so the host knows the
     * result was consumed; otherwise it returns false and touches nothing.
     */
    @JvmStatic
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // A null field yields a null branch value, which never equals the Int request code, so
        // only pending scanners can match; if two share a code, the first branch listed wins.
        when (requestCode) {
            barcodeScanner?.requestCode -> {
                barcodeScanner?.handleResult(resultCode, data)
                // Clearing the field releases the wrapper and stops a repeated result with the
                // same code from being handled twice.
                barcodeScanner = null
                return true
            }
            batchBarcodeScanner?.requestCode -> {
                batchBarcodeScanner?.handleResult(resultCode, data)
                batchBarcodeScanner = null
                return true
            }
            barcodeScannerV2?.requestCode -> {
                barcodeScannerV2?.handleResult(resultCode, data)
                barcodeScannerV2 = null
                return true
            }
        }
        return false
    }

    /**
     * Reads the image through the application's content resolver, so SBWrapper.application must be
     * set; a null bitmap becomes SBWrapperUriParsingError.
     */
    private fun loadBitmap(imageUri: Uri): Bitmap = MediaStore.Images.Media
        .getBitmap(SBWrapper.application!!.contentResolver, imageUri)
        ?: throw SBWrapperExceptions.SBWrapperUriParsingError()

    /**
     * Sends the license info as a JSONObject built from its Gson serialization of
     * SBWrapperLicenseInfoResult.
     */
    internal fun getLicenseInfo(
        licenseInfo: SdkLicenseInfo,
        resultDelegate: SBWrapperResultDelegate?
    ) = SBWrapperSDKChecks.sdkFunction(licenseInfo, resultDelegate, false, false) {
        SBWrapperResultDelegate.sendSuccessOnMainThread(
            resultDelegate,
            JSONObject(SBWrapper.gson.toJson(SBWrapperLicenseInfoResult.fromNativeLicenseInfo(licenseInfo)))
        )
    }

    /**
     * Decodes the arguments, loads the image, applies the supplied options to the detector, runs
     * detection and sends the converted result, all on the thread pool.
     */
    internal fun detectBarcodesOnImage(
        licenseInfo: SdkLicenseInfo,
        configurationAsJSON: JSONObject,
        resultDelegate: SBWrapperResultDelegate?,
        barcodeDetector: GalleroBarcodeDetector
    ) = SBWrapperSDKChecks.sdkFunction(licenseInfo, resultDelegate) {
        SBWrapper.threadPool.execute {
            try {
                val detectorArguments = SBWrapper.gson.fromJson(
                    configurationAsJSON.toString(),
                    SBWrapperBarcodesOnImageArguments::class.java
                )

                // Image loading errors are sent to the delegate as the original exception and end
                // the task, unlike later errors, which are wrapped.
                val bitmap = try {
                    loadBitmap(detectorArguments.imageUri ?: throw SBWrapperExceptions.SBWrapperUriParsingError())
                } catch (e: Exception) {
                    LoggerProvider.logger.e(SBWrapper.loggerTag, "Bitmap from URI not created")
                    SBWrapperResultDelegate.sendFailureOnMainThread(resultDelegate, e)
                    return@execute
                }

                // Only arguments that are present overwrite detector settings; absent ones keep
                // whatever the detector already holds, including values set by earlier calls if
                // the same detector is passed again.
                barcodeDetector.modifyConfig {

                    detectorArguments.barcodeFormats?.let { barcodeFormats = it }
                    detectorArguments.acceptedDocumentFormats?.let { acceptedDocumentFormats = it }
                    detectorArguments.engineMode?.let { engineMode = it }

                    modifyAdditionalConfig {
                        // The argument values are narrowed with toInt() before being assigned.
                        detectorArguments.minimumTextLength?.let { minimumTextLength = it.toInt() }
                        detectorArguments.maximumTextLength?.let { maximumTextLength = it.toInt() }
                        detectorArguments.minimum1DBarcodesQuietZone?.let {
                            minimum1DQuietZoneSize = it.toInt()
                        }
                        detectorArguments.gs1HandlingMode?.let { gs1HandlingMode = it }
                        // A single algorithm from the arguments replaces the whole set with a
                        // one-element EnumSet.
                        detectorArguments.msiPlesseyChecksumAlgorithm?.let { msiPlesseyChecksumAlgorithms = EnumSet.of(it) }
                        detectorArguments.stripCheckDigits?.let { stripCheckDigits = it }
                        detectorArguments.lowPowerMode?.let { lowPowerMode = it }
                        detectorArguments.codeDensity?.let { codeDensity = it }
                    }
                }

                val scanResult = barcodeDetector.detectFromBitmap(bitmap, 0)

                // No detection result is still a success, reported as an empty JSONObject rather
                // than a failure.
                if (scanResult != null) {
                    val barcodeScannerResult = SBWrapper.gson.toJson(
                        SBWrapperBarcodeScannerResult.fromNativeBarcodeResult(
                            scanResult
                        )
                    )
                    SBWrapperResultDelegate.sendSuccessOnMainThread(
                        resultDelegate,
                        JSONObject(barcodeScannerResult)
                    )
                } else {
                    SBWrapperResultDelegate.sendSuccessOnMainThread(
                        resultDelegate,
                        JSONObject()
                    )
                }
            } catch (e: Exception) {
                // Any other exception, including argument decoding errors, is logged and sent
                // wrapped in SBWrapperUnexpectedError with its message.
                LoggerProvider.logger.e(SBWrapper.loggerTag, e.message)
                SBWrapperResultDelegate.sendFailureOnMainThread(
                    resultDelegate,
                    SBWrapperExceptions.SBWrapperUnexpectedError(e.message)
                )
            }
        }
    }

    /**
     * Resolves the PDF to a local file, extracts its images into a new directory and sends the
     * list returned by the extractor as a JSONArray.
     */
    internal fun extractImagesFromPDF(
        licenseInfo: SdkLicenseInfo,
        argsAsJSON: JSONObject,
        resultDelegate: SBWrapperResultDelegate?,
        pdfImagesExtractor: PdfImagesExtractor
    ) = SBWrapperSDKChecks.sdkFunction(licenseInfo, resultDelegate) {
        SBWrapper.threadPool.execute {
            // Set when the PDF had to be copied into the base directory; the copy is removed afterwards
            var cleanUp = false
            var originalFile: File? = null
            try {
                val imagesFromPdfArgs = SBWrapper.gson.fromJson(
                    argsAsJSON.toString(),
                    SBWrapperImagesFromPdfArguments::class.java
                )

                val pdfUri = imagesFromPdfArgs.pdfUri ?: throw SBWrapperExceptions.SBWrapperUriParsingError()

                // A file URI is used in place; any other scheme, for example content, is first
                // copied into the base directory, which must be set.
                val pdfFile = if (pdfUri.scheme == "file") {
                    pdfUri.toFile()
                } else {
                    // cleanUp is set before the copy, but originalFile stays null until the copy
                    // returns, so a failed copy leaves nothing to delete.
                    cleanUp = true
                    pdfUri.toFileInDirectory(
                        SBWrapperStorageUtils.baseDirectory!!,
                        SBWrapper.application!!.contentResolver
                    )
                }

                // Recording the file only after it exists lets the finally block delete the copy
                // and never a caller's file: URI source.
                originalFile = pdfFile

                // Each extraction gets its own output directory, named after the PDF's base name
                // and a random suffix.
                val pdfFileDir = File(
                    SBWrapperStorageUtils.imagesFromPdfDirectory,
                    "${pdfFile.nameWithoutExtension}_${UUID.randomUUID()}"
                ).also { it.mkdirs() }

                // Compression format, quality and scaling are passed through from the arguments
                // unchanged.
                val imageUrls = pdfImagesExtractor.imageUrlsFromPdf(
                    pdfFile,
                    pdfFileDir,
                    "image",
                    imagesFromPdfArgs.compressFormat,
                    imagesFromPdfArgs.quality,
                    imagesFromPdfArgs.scaling
                )

                // The list is serialized by Gson as an array and parsed back into a JSONArray for
                // the delegate.
                SBWrapperResultDelegate.sendSuccessOnMainThread(
                    resultDelegate,
                    JSONArray(SBWrapper.gson.toJson(imageUrls.toTypedArray()))
                )
            } catch (e: Exception) {
                LoggerProvider.logger.e(SBWrapper.loggerTag, e.message)
                SBWrapperResultDelegate.sendFailureOnMainThread(
                    resultDelegate,
                    SBWrapperExceptions.SBWrapperUnexpectedError(e.message)
                )
            } finally {
                // Only the temporary PDF copy is removed; the extracted images and their directory
                // stay for the caller, and a failed delete is ignored.
                if (cleanUp && originalFile != null) {
                    try {
                        originalFile.delete()
                    } catch (e: Exception) {
                        //noop
                    }
                }
            }
        }
    }

    /**
     * Stores the new wrapper before its activity runs; the result arrives only if the host
     * forwards it to onActivityResult.
     */
    internal fun startBarcodeScanner(
        activity: Activity,
        licenseInfo: SdkLicenseInfo,
        configurationAsJSON: JSONObject,
        resultDelegate: SBWrapperResultDelegate?,
        @SuppressLint("RestrictedApi") resultContract: ActivityResultContract<BarcodeScannerConfiguration, InternalBarcodeScannerActivity.InternalResult>
    ) = SBWrapperSDKChecks.sdkFunction(licenseInfo, resultDelegate) {
        barcodeScanner = SBWrapperRtuBarcodeScanner(
            configurationAsJSON,
            resultContract,
            resultDelegate
        ).also { it.createIntentAndStartActivity(activity) }
    }

    /**
     * Works like startBarcodeScanner, but stores the wrapper in batchBarcodeScanner, whose request
     * code onActivityResult checks second.
     */
    internal fun startBatchBarcodeScanner(
        activity: Activity,
        licenseInfo: SdkLicenseInfo,
        configurationAsJSON: JSONObject,
        resultDelegate: SBWrapperResultDelegate?,
        @SuppressLint("RestrictedApi") resultContract: ActivityResultContract<BatchBarcodeScannerConfiguration, InternalBatchBarcodeScannerActivity.InternalResult>
    ) = SBWrapperSDKChecks.sdkFunction(licenseInfo, resultDelegate) {
        batchBarcodeScanner = SBWrapperRtuBatchBarcodeScanner(
            configurationAsJSON,
            resultContract,
            resultDelegate
        ).also { it.createIntentAndStartActivity(activity) }
    }

    /**
     * The optional callback is given to the V2 wrapper; mapping answers for it come back through
     * onBarcodeItemMapper while this wrapper is stored.
     */
    internal fun startBarcodeScannerV2(
        activity: Activity,
        licenseInfo: SdkLicenseInfo,
        configurationAsJSON: JSONObject,
        resultDelegate: SBWrapperResultDelegate?,
        resultContract: BarcodeScannerActivity.ResultContract,
        wrapperMapBarcodeItemCallback: ((JSONObject) -> Unit)? = null
    ) = SBWrapperSDKChecks.sdkFunction(licenseInfo, resultDelegate) {
        barcodeScannerV2 = SBWrapperRtuBarcodeScannerV2(
            configurationAsJSON,
            resultContract,
            resultDelegate,
            wrapperMapBarcodeItemCallback
        ).also { it.createIntentAndStartActivity(activity) }
    }
}
