@file:JvmName("SBStringExtensionKt")

package io.gallero.sdk_wrapper.extensions

import android.net.Uri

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
