package io.gallero.sdk_wrapper.extensions

import android.net.Uri
import androidx.core.net.toUri
import java.util.Locale

/**
 * Example: "HTTPServer2Go" becomes "HTTP_SERVER_2_GO"; Locale.ROOT keeps uppercasing independent
 * of the device locale.
 */
internal fun String.toSnakeUpperCase(): String =
    this
        .replace("([a-z])([A-Z])".toRegex(), "$1_$2")
        .replace("(?!^)([A-Z])([A-Z][a-z])".toRegex(), "$1_$2")
        .replace("([0-9])([a-zA-Z][a-z])".toRegex(), "$1_$2")
        .replace("([a-z])([0-9])".toRegex(), "$1_$2")
        .uppercase(Locale.ROOT)

/**
 * Text without a content: or file: prefix is treated as a file path.
 */
internal fun String?.toValidUriOrNull(): Uri? = when {
    isNullOrBlank() -> null
    startsWith("content:") || startsWith("file:") -> this.toUri()
    else -> "file:///$this".toUri()
}
