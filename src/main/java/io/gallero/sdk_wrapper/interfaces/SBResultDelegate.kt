/*
 * Turns the outcome of an operation into a JSONObject and hands it to a delegate. Success, failure
 * and cancellation each build their own payload, and every path passes it to the delegate through
 * SBCommonUtils.runOnMainThread. Success and cancellation both go to didResolvePromise and differ
 * only in the status key, while failures go to didRejectPromise with only a message key. The
 * layout of a success payload depends on SBWrapper.sdkType, which is read on each call.
 */
package io.gallero.sdk_wrapper.interfaces

import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.enums.SBResultStatus
import io.gallero.sdk_wrapper.enums.SBSDKType
import io.gallero.sdk_wrapper.utils.SBCommonUtils
import org.json.JSONArray
import org.json.JSONObject

/**
 * Implementers receive cancellations through didResolvePromise as well, so they must read the
 * status key to tell a cancellation from a success.
 */
interface SBResultDelegate {
    fun didResolvePromise(resultAsJSON: JSONObject)
    fun didRejectPromise(errorAsJSON: JSONObject)

    companion object {
        // These keys are shared by every payload built below, so changing one changes what all
        // delegates receive.
        const val STATUS_KEY = "status"
        const val RESULT_KEY = "data"
        const val METADATA_KEY = "metadata"
        const val ERROR_MESSAGE_KEY = "message"

        // In DS mode a JSONObject result gets status and metadata written into that same object;
        // any other result goes under `key` in a new object.
        private fun dispatchSuccess(
            resultDelegate: SBResultDelegate,
            result: Any? = null,
            metadata: JSONObject? = null,
            key: String = RESULT_KEY
        ) {
            LoggerProvider.getLogger().i(SBWrapper.loggerTag, "Send success for delegate: $resultDelegate with result: $result")
            if (SBWrapper.sdkType == SBSDKType.DS) {
                // Example in DS mode: a JSONObject {"a":1} is reused as it is, so the caller's own
                // object gains status (and metadata) in place, while a String "x" becomes
                // {"data":"x"} before status is added.
                val resultJson = result as? JSONObject ?: JSONObject().apply { result?.let { put(key, it) } }
                // Status is written after wrapping, so a "status" key already inside a JSONObject
                // result is overwritten.
                resultJson.put(STATUS_KEY, SBResultStatus.OK.toString())
                metadata?.let { resultJson.put(METADATA_KEY, it) }
                SBCommonUtils.runOnMainThread { resolveResult(resultDelegate, resultJson) }
            } else {
                // Outside DS mode every result, including a JSONObject, is nested under key, and
                // metadata is not written.
                val resultJson = JSONObject().apply {
                    put(STATUS_KEY, SBResultStatus.OK.toString())
                    result?.let { put(key, it) }
                }
                SBCommonUtils.runOnMainThread { resolveResult(resultDelegate, resultJson) }
            }
        }

        private fun resolveResult(resultDelegate: SBResultDelegate, resultJson: JSONObject) {
            resultDelegate.didResolvePromise(resultJson)
        }

        // The name aside, this method runs on whatever thread calls it; the switch to the main
        // thread is made by its callers.
        private fun rejectOnMainThread(resultDelegate: SBResultDelegate, errorJson: JSONObject) {
            resultDelegate.didRejectPromise(errorJson)
        }

        private fun resolveCanceled(resultDelegate: SBResultDelegate, canceledResponse: JSONObject) {
            resultDelegate.didResolvePromise(canceledResponse)
        }

        /* internal */
        internal fun sendSuccessOnMainThread(
            resultDelegate: SBResultDelegate
        ) {
            // With no result the payload holds only the status key.
            dispatchSuccess(resultDelegate)
        }

        internal fun sendSuccessOnMainThread(
            resultDelegate: SBResultDelegate,
            result: JSONObject
        ) {
            dispatchSuccess(resultDelegate, result)
        }

        internal fun sendSuccessOnMainThreadWithMetadata(
            resultDelegate: SBResultDelegate,
            result: JSONObject,
            metadata: JSONObject
        ) {
            dispatchSuccess(resultDelegate, result, metadata)
        }

        internal fun sendSuccessOnMainThread(
            resultDelegate: SBResultDelegate,
            result: JSONArray
        ) {
            // A JSONArray is not a JSONObject, so even in DS mode it is wrapped under "data".
            dispatchSuccess(resultDelegate, result)
        }

        internal fun sendSuccessOnMainThread(
            resultDelegate: SBResultDelegate,
            result: String
        ) {
            dispatchSuccess(resultDelegate, result)
        }

        internal fun sendFailureOnMainThread(
            resultDelegate: SBResultDelegate,
            exception: Throwable
        ) {
            // The cause's message takes priority: RuntimeException("outer", IOException("disk"))
            // reports "disk". If the cause has no message, the outer message is used.
            val messageText = exception.cause?.message ?: exception.message
            sendFailureOnMainThread(resultDelegate, messageText)
        }

        internal fun sendFailureOnMainThread(
            resultDelegate: SBResultDelegate,
            message: String?
        ) {
            LoggerProvider.getLogger().e(SBWrapper.loggerTag, "Send failure for delegate: $resultDelegate with message: $message")
            // A null message becomes an empty string, so the message key is always present in a
            // failure payload.
            val json = JSONObject().apply { put(ERROR_MESSAGE_KEY, message ?: "") }
            SBCommonUtils.runOnMainThread { rejectOnMainThread(resultDelegate, json) }
        }

        // Extension forms of the calls above, for resultDelegate.sendXOnMainThread(...) callers.
        internal fun SBResultDelegate.sendSuccessOnMainThread(result: Any? = null) =
            dispatchSuccess(this, result)

        // The extension compiles to the same JVM signature (SBResultDelegate, Throwable) as the
        // two-argument overload, so it needs its own JVM name to avoid a clash.
        @JvmName("sendFailureOnMainThreadTo")
        internal fun SBResultDelegate.sendFailureOnMainThread(exception: Throwable) =
            sendFailureOnMainThread(this, exception)

        @JvmName("sendFailureMessageOnMainThreadTo")
        internal fun SBResultDelegate.sendFailureOnMainThread(message: String?) =
            sendFailureOnMainThread(this, message)

        @JvmName("sendCanceledOnMainThreadTo")
        internal fun SBResultDelegate.sendCanceledOnMainThread(message: String? = null) =
            sendCanceledOnMainThread(this, message)

        // A cancellation resolves rather than rejects, with status CANCELED. The message key is
        // left out when the message is null.
        internal fun sendCanceledOnMainThread(
            resultDelegate: SBResultDelegate,
            message: String? = null
        ) {
            val canceledResponse = JSONObject().apply {
                put(STATUS_KEY, SBResultStatus.CANCELED.toString())
                message?.let { put(ERROR_MESSAGE_KEY, it) }
            }
            SBCommonUtils.runOnMainThread { resolveCanceled(resultDelegate, canceledResponse) }
        }
    }
}
