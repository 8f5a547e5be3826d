/*
 * Wraps one image id string, parsed lazily into a UUID that is cached after the first read.
 */
package io.gallero.sdk_wrapper.operations.image_operations

import androidx.annotation.Keep
import java.util.UUID

@Keep
data class SBImageRefDeserializeParams(
    private val uniqueId: String = ""
) {
    val uniqueUUID: UUID by lazy {
        UUID.fromString(uniqueId)
    }
}
