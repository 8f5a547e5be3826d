/*
 * Shared test plumbing. RecordingDelegate collects every resolve and reject the wrapper sends. The
 * two initialize helpers start the SDK through either entry point with a JSON config string and
 * return its answer, failing the test when it rejects.
 */
package io.gallero.sdk_wrapper

import android.os.Looper
import io.gallero.sdk_wrapper.barcode.SBBWrapperOperations
import io.gallero.sdk_wrapper.barcode.operations.setup.SBBSetupOperations
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.interfaces.SBWrapperResultDelegate
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Records what the wrapper answers; await() idles the main looper until an answer arrives. */
class RecordingDelegate : SBResultDelegate, SBWrapperResultDelegate {
    val resolved = mutableListOf<JSONObject>()
    val rejected = mutableListOf<JSONObject>()

    override fun didResolvePromise(resultAsJSON: JSONObject) {
        resolved += resultAsJSON
    }

    override fun didRejectPromise(errorAsJSON: JSONObject) {
        rejected += errorAsJSON
    }

    fun await(): RecordingDelegate {
        // Waits at most 20 seconds and stops at the first answer of either kind.
        val end = System.currentTimeMillis() + 20_000
        while (resolved.isEmpty() && rejected.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return this
    }

    fun result(): JSONObject {
        await()
        check(rejected.isEmpty()) { "rejected: $rejected" }
        // single() throws when no answer came before the time limit or when more than one did.
        return resolved.single()
    }

    fun failure(): String {
        await()
        check(resolved.isEmpty()) { "resolved: $resolved" }
        // Expects exactly one rejection carrying a message field.
        return rejected.single().getString("message")
    }
}

fun initialize(config: String = "{}"): JSONObject =
    RecordingDelegate().also { SBBSetupOperations.initializeSdk(RuntimeEnvironment.getApplication(), JSONObject(config), it) }.result()

fun initializeV5(config: String = "{}"): JSONObject =
    RecordingDelegate().also { SBBWrapperOperations.initializeSdk(RuntimeEnvironment.getApplication(), JSONObject(config), it) }.result()
