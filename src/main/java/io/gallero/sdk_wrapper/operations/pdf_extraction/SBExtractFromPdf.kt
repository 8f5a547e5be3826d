/*
 * Extracts the images of a PDF into a new folder and reports their URIs to a result delegate.
 * extractImages wraps the work in SBWrapper.runFunction with the license info. The JSON arguments
 * are parsed into SBWrapperExtractFromPdfArguments on the calling thread. Extraction then runs on
 * SBWrapper.threadPool, and both success and failure are sent back on the main thread. A temporary
 * copy of the PDF is deleted after every attempt.
 */
package io.gallero.sdk_wrapper.operations.pdf_extraction

import android.net.Uri
import io.gallero.sap.SdkLicenseInfo
import io.gallero.sdk.pdf.PdfImagesExtractor
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.enums.SBSDKType
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.extensions.toJSONObject
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.utils.SBStorageUtils
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.util.UUID

object SBExtractFromPdf {
    fun extractImages(licenseInfo: SdkLicenseInfo, argsAsJSON: JSONObject, resultDelegate: SBResultDelegate, pdfImagesExtractor: PdfImagesExtractor) = SBWrapper.runFunction(licenseInfo, resultDelegate) {
        startExtraction(argsAsJSON, pdfImagesExtractor, resultDelegate)
    }

    private fun startExtraction(argsAsJSON: JSONObject, pdfImagesExtractor: PdfImagesExtractor, resultDelegate: SBResultDelegate) {
        // Parsing happens before the pool task is queued, so malformed JSON throws inside the
        // runFunction block and not in the background task.
        val arguments = SBWrapper.gson.fromJson(argsAsJSON.toString(), SBWrapperExtractFromPdfArguments::class.java)
        // The call returns at once, and the delegate hears about the outcome later from
        // processPdf.
        SBWrapper.threadPool.execute { processPdf(arguments, pdfImagesExtractor, resultDelegate) }
    }

    private fun processPdf(arguments: SBWrapperExtractFromPdfArguments, pdfImagesExtractor: PdfImagesExtractor, resultDelegate: SBResultDelegate) {
        try {
            // Reading pdfFile resolves the path lazily and may copy a content URI or throw. The
            // catch below reports either case. Each extraction gets its own output folder, named
            // after the PDF's base name and a random suffix.
            val folder = File(SBStorageUtils.imagesFromPdfDirectory, "${arguments.pdfFile.nameWithoutExtension}_${UUID.randomUUID()}")
            folder.mkdirs()
            val imagesFromPdfURIs: List<Uri> = pdfImagesExtractor
                    .imageUrlsFromPdf(arguments.pdfFile, folder, "image",
                            arguments.compressFormat, arguments.quality, arguments.scaling)
            val imagesFromPdfURIsParsed = imagesFromPdfURIs.map { it.toString() }

            // The result shape depends on the SDK type. For two images, DS gets
            // {"imageFilesUrls":[a,b]} and other types get the bare array [a,b].
            if (SBWrapper.sdkType == SBSDKType.DS) {
                val returnData = SBImagesFromPdfResult(imagesFromPdfURIsParsed)
                SBResultDelegate.sendSuccessOnMainThread(resultDelegate, SBWrapper.gson.toJSONObject(returnData))
            } else {
                val jsonArray = JSONArray(imagesFromPdfURIsParsed)
                SBResultDelegate.sendSuccessOnMainThread(resultDelegate, jsonArray)
            }
        } catch (e: Exception) {
            LoggerProvider.getLogger().e(SBWrapper.loggerTag, e.message)
            // e.message can be null, so the error may carry no text.
            SBResultDelegate.sendFailureOnMainThread(resultDelegate, SBExceptions.SBWrapperUnexpectedError(e.message))
        } finally {
            // This runs after both success and failure, and it deletes only a temporary copy made
            // from a non-file URI.
            arguments.deleteTmpPdfFile()
        }
    }
}
