/*
 * Holds encoding options and an image id that is parsed lazily into a UUID.
 */
package io.gallero.sdk_wrapper.operations.image_operations

import androidx.annotation.Keep
import io.gallero.sdk.image.EncodeImageOptions
import java.util.UUID

@Keep
data class SBImageRefEncodeImageParams(
    private val uniqueId: String = "",
    val options: EncodeImageOptions = EncodeImageOptions()
) {
    /**
     * The id is parsed on first read, so a malformed id throws IllegalArgumentException then.
     */
    val uniqueUUID: UUID by lazy {
        UUID.fromString(uniqueId)
    }
}
