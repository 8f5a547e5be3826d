/*
 * Bundles a buffer string with buffer load options, and each falls back to its default when
 * omitted.
 */
package io.gallero.sdk_wrapper.operations.image_operations

import androidx.annotation.Keep
import io.gallero.sdk.image.BufferImageLoadOptions

@Keep
data class SBImageRefFromEncodedBufferParams(
    val buffer: String = "",
    val options: BufferImageLoadOptions = BufferImageLoadOptions()
)
