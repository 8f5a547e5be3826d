/*
 * Serializable result of the SDK setup operation, holding one string.
 */
package io.gallero.sdk_wrapper.operations.setup

import androidx.annotation.Keep

@Keep
internal data class SBInitializeSdkResult(
    val result: String
)
