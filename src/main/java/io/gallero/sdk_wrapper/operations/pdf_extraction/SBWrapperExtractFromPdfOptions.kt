/*
 * Immutable holder of two settings with defaults 90 and 2.0f, so callers may omit either.
 */
package io.gallero.sdk_wrapper.operations.pdf_extraction

import androidx.annotation.Keep

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
data class SBWrapperExtractFromPdfOptions(
    val quality: Int = 90,
    val scaling: Float = 2.0f
)
