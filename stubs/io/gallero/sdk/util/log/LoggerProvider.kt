// Stand-in for the Gallero SDK's logger: writes to android.util.Log while logging is enabled.
package io.gallero.sdk.util.log

import android.util.Log

class Logger internal constructor() {
    internal var enabled = false

    fun i(tag: String, message: String?) {
        if (enabled) Log.i(tag, message.orEmpty())
    }

    fun e(tag: String, message: String?) {
        if (enabled) Log.e(tag, message.orEmpty())
    }
}

object LoggerProvider {
    @JvmField
    val logger = Logger()

    @JvmStatic
    fun getLogger(): Logger = logger
}
