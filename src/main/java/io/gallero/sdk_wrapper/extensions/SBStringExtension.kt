/*
 * Turns wrapper-supplied strings into an Android Uri or a color int, and throws an error on
 * unusable input.
 */
package io.gallero.sdk_wrapper.extensions

import android.graphics.Color
import android.net.Uri
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk_wrapper.exceptions.SBWrapperError

/**
 * Null or blank input throws InvalidUri, because the nullable variant returns null for it.
 */
fun String?.toValidUri(): Uri {
    return toValidUriOrNull() ?: throw SBWrapperError.InvalidUri(this)
}

/**
 * Converts the given uri string to Android resources compliant uri scheme
 */
fun String?.toValidUriOrNull(): Uri? {
    if (this.isNullOrBlank()) {
        return null
    }

    return if (this.startsWith("content:") || this.startsWith("file:")) {
        Uri.parse(this)
    } else {
        // We assume that an invalid "scheme" is part of a Unix path.
        // The 3 forward slashes are correct (and expected behavior).
        Uri.parse("file:///" + this)
    }
}

/**
 * Converts the given hex color code string to Android compliant int color representation
 *
 * @param isArgb - Color code format, by default it is ARGB
 * @return int color
 */
fun String.toIntColor(isArgb: Boolean = true): Int {
    // Any parse failure is rethrown as IllegalArgumentException with the original exception as its
    // cause.
    return runCatching {
        if (isArgb) {
            Color.parseColor(this)
        } else {
            GalleroColor(this, false).toAndroid()
        }
    }.getOrElse { throw IllegalArgumentException("Invalid color format: $this", it) }
}
