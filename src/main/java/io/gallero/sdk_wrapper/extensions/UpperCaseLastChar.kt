/*
 * Regex replacement transform that keeps only a match's last character, uppercased.
 */
package io.gallero.sdk_wrapper.extensions

import kotlin.text.MatchResult

internal object UpperCaseLastChar : (MatchResult) -> CharSequence {
    override fun invoke(result: MatchResult): CharSequence {
        // For example, the match "_a" becomes "A".
        return result.value.last().toString().uppercase()
    }
}
