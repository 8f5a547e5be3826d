/*
 * Extracts images from a PDF described by JSON arguments. The barcode wrapper's license info is
 * fetched first, and the call ends if it is null. Otherwise the shared extractor runs with the
 * wrapper's PDF images extractor.
 */
package io.gallero.sdk_wrapper.barcode.operations.pdf_extraction

import io.gallero.sdk_wrapper.barcode.SBBWrapper
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.operations.pdf_extraction.SBExtractFromPdf

import kotlin.jvm.JvmStatic

import org.json.JSONObject

object SBBExtractFromPdf {
    @JvmStatic
    fun extractImages(argsAsJSON: JSONObject, resultDelegate: SBResultDelegate) {
        val licenseInfo = SBBWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBExtractFromPdf.extractImages(licenseInfo, argsAsJSON, resultDelegate, SBBWrapper.pdfImagesExtractor)
    }
}
