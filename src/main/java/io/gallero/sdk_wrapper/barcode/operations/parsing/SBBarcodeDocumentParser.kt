/*
 * Parses raw barcode text inside SBWrapper.runFunction. Arguments and accepted formats are handled
 * on the calling thread. Parsing then runs on SBWrapper.threadPool, and its result or error
 * reaches the delegate on the main thread.
 */
package io.gallero.sdk_wrapper.barcode.operations.parsing

import io.gallero.sdk.barcode.BarcodeDocumentParser
import io.gallero.sap.SdkLicenseInfo
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.extensions.deserialize
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate.Companion.sendFailureOnMainThread
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate.Companion.sendSuccessOnMainThread

import org.json.JSONObject

object SBBarcodeDocumentParser {
    private fun parseOnThreadPool(
        argsAsJson: JSONObject,
        barcodeDocumentParser: BarcodeDocumentParser,
        resultDelegate: SBResultDelegate
    ) {
        val args = argsAsJson.deserialize(SBBarcodeDocumentParserArgs::class.java)

        // This runs before the pool task is queued, so a failed configuration throws here, outside
        // the pool's try block. A null list leaves the parser's configuration as it was.
        args.acceptedFormats?.let { acceptedFormats ->
            barcodeDocumentParser.setConfiguration(acceptedFormats).getOrThrow()
        }

        SBWrapper.threadPool.execute {
            try {
                val result = barcodeDocumentParser.parse(args.rawText).getOrThrow()

                // use closes the parser result after its JSON is built, whether or not that
                // succeeds.
                result.use { parserResult ->
                    resultDelegate.sendSuccessOnMainThread(parserResult.toJson())
                }
            } catch (err: Throwable) {
                // Errors from parse or toJson reach the delegate and do not escape on the pool
                // thread.
                resultDelegate.sendFailureOnMainThread(err)
            }
        }
    }

    fun parseDocument(
        licenseInfo: SdkLicenseInfo,
        argsAsJson: JSONObject,
        barcodeDocumentParser: BarcodeDocumentParser,
        resultDelegate: SBResultDelegate
    ) = SBWrapper.runFunction(licenseInfo, resultDelegate) {
        parseOnThreadPool(argsAsJson, barcodeDocumentParser, resultDelegate)
    }
}
