/*
 * Holds the Base64 image text that is serialized to JSON for DS callers.
 */
package io.gallero.sdk_wrapper.operations.image_operations

import androidx.annotation.Keep

@Keep
data class SBImageDataResult (
    val base64ImageData: String
)
