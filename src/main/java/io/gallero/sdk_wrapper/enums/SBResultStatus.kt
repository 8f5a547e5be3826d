/*
 * Two outcomes a wrapped operation reports: completed or canceled.
 */
package io.gallero.sdk_wrapper.enums

import androidx.annotation.Keep

@Keep
enum class SBResultStatus {
    OK,
    CANCELED
}
