package io.gallero.sdk_wrapper.ui

import android.app.Activity
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import org.json.JSONObject

/**
 * RTU UI abstraction for wrapping the GalleroSDK's RTU UI usage.
 *
 * @param ConfigurationType the RTU UI configuration type of the GalleroSDK.
 * @param ResultType the result type of the GalleroSDK for this RTU UI.
 *
 * @property wrapperConfiguration the RTU UI configuration for the GalleroSDK Wrapper.
 * @property resultContract the result contract of the GalleroSDK for this RTU UI
 * @property requestCode the activity result code for this RTU UI.
 *
 * @constructor Creates a Gallero SDK RTU UI wrapper.
 */
abstract class SBWrapperRtuUI<ConfigurationType : Any, ResultType>(
    protected val wrapperConfiguration: JSONObject,
    private val resultContract: ActivityResultContract<ConfigurationType, ResultType>,
    val requestCode: Int,
    screenName: String,
) {
    companion object {
        const val RTU_CONFIGURATION_SCREEN_KEY = "screen"
    }

    /**
     * This writes into the JSONObject the caller passed in, so the caller's object also gets the
     * screen name. Any value already under this key is replaced.
     */
    init {
        wrapperConfiguration.put(RTU_CONFIGURATION_SCREEN_KEY, screenName)
    }

    /**
     * Returns the GalleroSDK's RTU UI configuration object
     * internally generated from the [wrapperConfiguration].
     */
    protected abstract fun getConfiguration(): ConfigurationType

    /**
     * Handles the GalleroSDK's RTU UI result.
     */
    protected abstract fun handleResult(activityResult: ResultType)

    /**
     * Creates an intent and starts an activity with the
     * respective request code for the current RTU UI.
     *
     * @param activity activity for invoking startActivityForResult
     */
    fun createIntentAndStartActivity(activity: Activity) {
        // The configuration is rebuilt from wrapperConfiguration on every launch, so changes made
        // before the call take effect.
        val intent = resultContract.createIntent(activity, getConfiguration())
        // The result comes back through the activity's onActivityResult with this requestCode. It
        // must be routed to handleResult(resultCode, intent).
        activity.startActivityForResult(intent, requestCode)
    }

    /**
     * Parses the intent data and builds the RTU UI result
     * contained within the intent.
     *
     * @param resultCode the resultCode from the activity result of SDK's RTU UI activity.
     * @param intent the data intent obtained from the activity result.
     */
    fun handleResult(resultCode: Int, intent: Intent?) {
        // The contract decides what a cancelled result or a null intent becomes.
        val useCaseResult = resultContract.parseResult(resultCode, intent)
        handleResult(useCaseResult)
    }
}
