/*
 * Java-static entry for barcode document parsing. It checks license info, gets the parser from
 * SBBWrapper, and passes both to the shared SBBarcodeDocumentParser.
 */
package io.gallero.sdk_wrapper.barcode.operations.parsing

import io.gallero.sdk_wrapper.barcode.SBBWrapper
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate.Companion.sendFailureOnMainThread

import kotlin.jvm.JvmStatic

import org.json.JSONObject

object SBBBarcodeDocumentParser {

    @JvmStatic
    fun parseDocument(
        argsAsJSON: JSONObject,
        resultDelegate: SBResultDelegate
    ) {
        // A null license ends the call here with nothing more sent from this method.
        val licenseInfo = SBBWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        val parser = try {
            SBBWrapper.getBarcodeDocumentParser()
        } catch (err: Throwable) {
            resultDelegate.sendFailureOnMainThread(err)
            return
        }
        SBBarcodeDocumentParser.parseDocument(licenseInfo, argsAsJSON, parser, resultDelegate)
    }
}
