package io.gallero.sdk_wrapper.extensions

import android.graphics.Color
import android.net.Uri
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk_wrapper.exceptions.SBWrapperError

/**
 * Returns snake cased string: fromSnakeToUpperCase -> FROM_SNAKE_TO_UPPER_CASE
 */
fun String.toSnakeUpperCase(): String =
    replace("([a-z])([A-Z])".toRegex(), "$1_$2")
        .replace("(?!^)([A-Z])([A-Z][a-z])".toRegex(), "$1_$2")
        .replace("([0-9])([a-zA-Z][a-z])".toRegex(), "$1_$2")
        .replace("([a-z])([0-9])".toRegex(), "$1_$2")
        .uppercase()

/**
 * Returns upper camel cased string: FROM_SNAKE_TO_UPPER_CASE -> FromSnakeToUpperCase
 */
fun String.fromSnakeToUpperCamelCase(): String {
    // Lowercasing first means any capitals already inside the input are lost.
    var result = lowercase()
        .replace("_[a-z]".toRegex(), UpperCaseLastChar)
    if (result.isNotEmpty()) {
        // Capitalizes the first character, so "from_snake" becomes "FromSnake".
        result = "${result[0].toString().uppercase()}${result.substring(1)}"
    }
    return result
}

/**
 * Return valid URI or null if [this] is null, empty or blank
 */
fun String?.toValidUriOrNull() : Uri? {
    return if (this.isNullOrBlank()) {
        null
    } else {
        // Strings without a "content:" or "file:" scheme are treated as plain file paths
        if (this.startsWith("content:") || this.startsWith("file:")) {
            Uri.parse(this)
        } else {
            Uri.parse("file:///$this")
        }
    }
}

/**
 * Null or blank input throws InvalidUri, because the nullable variant returns null for it.
 */
fun String?.toValidUri(): Uri {
    return toValidUriOrNull() ?: throw SBWrapperError.InvalidUri(this)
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
