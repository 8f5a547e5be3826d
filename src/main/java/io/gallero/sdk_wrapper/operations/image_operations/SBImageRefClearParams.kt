/*
 * Wraps one image id string and exposes it as a UUID on demand.
 */
package io.gallero.sdk_wrapper.operations.image_operations

import androidx.annotation.Keep
import java.util.UUID

@Keep
data class SBImageRefClearParams(
    private val uniqueId: String = ""
) {
    /**
     * The first read caches the UUID, and a malformed id throws IllegalArgumentException at that
     * point.
     */
    val uniqueUUID: UUID by lazy {
        UUID.fromString(uniqueId)
    }
}
