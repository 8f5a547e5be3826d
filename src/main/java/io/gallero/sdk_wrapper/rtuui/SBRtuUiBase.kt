/*
 * Runs a screen through an ActivityResultContract and hands its parsed result to a result
 * delegate. The constructor writes the screen name into the passed JSONObject under the "screen"
 * key, which changes the caller's object in place. Subclasses supply the configuration and
 * handleResult. Callers start the screen with createIntentAndStartActivity, then pass the
 * Activity's result for requestCode to handleActivityResult, which does not check the request code
 * itself.
 */
package io.gallero.sdk_wrapper.rtuui

import android.app.Activity
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate.Companion.sendCanceledOnMainThread
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate.Companion.sendFailureOnMainThread
import org.json.JSONObject

abstract class SBRtuUiBase<ConfigurationType, ResultType>(
    protected val wrapperConfiguration: JSONObject,
    protected val resultDelegate: SBResultDelegate,
    private val resultContract: ActivityResultContract<ConfigurationType, ResultType>,
    val requestCode: Int,
    protected val screenName: String
) {
    companion object {
        internal const val RTU_CONFIGURATION_SCREEN_KEY = "screen"
    }

    protected abstract val configuration: ConfigurationType

    init {
        wrapperConfiguration.put(
            RTU_CONFIGURATION_SCREEN_KEY,
            screenName
        )
    }

    fun createIntentAndStartActivity(activity: Activity) {
        val intent = this.resultContract.createIntent(activity, configuration)
        activity.startActivityForResult(intent, this.requestCode)
    }


    fun handleActivityResult(resultCode: Int, data: Intent?) {
        try {
            // An exception thrown by parseResult or by the subclass's handleResult is reported as
            // a failure instead of propagating.
            handleResult(this.resultContract.parseResult(resultCode, data))
        } catch (e: Exception) {
            handleFailureResult(e)
        }
    }

    protected abstract fun handleResult(result: ResultType)

    /**
     * When called without an exception, this reports a generic message built from the screen name,
     * so a screenName of "X" gives "Cannot parse X result".
     */
    protected fun handleFailureResult(ex: Exception? = null) = if (ex == null) {
        resultDelegate.sendFailureOnMainThread("Cannot parse ${screenName} result")
    } else {
        resultDelegate.sendFailureOnMainThread(ex)
    }


    /**
     * The delegate gets only the raw code, so a resultCode of 0 is sent as "Result code: 0".
     */
    protected fun handleCanceledResult(resultCode: Int) {
        resultDelegate.sendCanceledOnMainThread("Result code: $resultCode")
    }
}
