/*
 * Defines the callback pair for resolving or rejecting a promise with a JSON payload, plus helpers
 * that build that payload and dispatch it through SBCommonUtils.runOnMainThread. Success and
 * cancellation both resolve and are told apart by the status field, while failures reject with
 * only a message field. Each helper returns without calling anything when the delegate is null;
 * the success and failure helpers log before that check.
 */
package io.gallero.sdk_wrapper.interfaces

import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.enums.SBWrapperResultStatus
import io.gallero.sdk_wrapper.utils.SBCommonUtils
import org.json.JSONObject

interface SBWrapperResultDelegate {
    fun didResolvePromise(resultAsJSON: JSONObject)
    fun didRejectPromise(errorAsJSON: JSONObject)

    companion object {
        internal fun sendSuccessOnMainThread(
            resultDelegate: SBWrapperResultDelegate?,
            result: Any?,
            key: String = "data"
        ) {
            LoggerProvider.getLogger().i(SBWrapper.loggerTag, "Send success for delegate: $resultDelegate with result: $result")
            if (resultDelegate == null) return
            val resultJson = JSONObject().apply {
                put("status", SBWrapperResultStatus.OK.toString())
                // A null result leaves the key out, so the payload then holds only status.
                if (result != null) {
                    put(key, result)
                }
            }
            SBCommonUtils.runOnMainThread { resultDelegate.didResolvePromise(resultJson) }
        }

        internal fun sendFailureOnMainThread(
            resultDelegate: SBWrapperResultDelegate?,
            exception: Exception
        ) {
            // Only the exception's message is forwarded, and a null message becomes an empty
            // string below.
            sendFailureOnMainThread(resultDelegate, exception.message)
        }

        internal fun sendFailureOnMainThread(
            resultDelegate: SBWrapperResultDelegate?,
            message: String?
        ) {
            LoggerProvider.getLogger().e(SBWrapper.loggerTag, "Send failure for delegate: $resultDelegate with message: $message")
            if (resultDelegate == null) return
            val resultJson = JSONObject().apply {
                put("message", message ?: "")
            }
            SBCommonUtils.runOnMainThread { resultDelegate.didRejectPromise(resultJson) }
        }

        // Cancellation resolves rather than rejects, so callers must check status to tell it from
        // success; unlike the other senders it logs nothing.
        internal fun sendCanceledOnMainThread(
            resultDelegate: SBWrapperResultDelegate?,
            message: String? = null
        ) {
            if (resultDelegate == null) return
            val resultJson = JSONObject().apply {
                put("status", SBWrapperResultStatus.CANCELED.toString())
                if (message != null) {
                    put("message", message)
                }
            }
            SBCommonUtils.runOnMainThread { resultDelegate.didResolvePromise(resultJson) }
        }
    }
}
