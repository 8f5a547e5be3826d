/*
 * Holds one image id, and reading its UUID form throws IllegalArgumentException if the id is
 * malformed.
 */
package io.gallero.sdk_wrapper.operations.image_operations

import androidx.annotation.Keep
import java.util.UUID

@Keep
data class SBImageRefReleaseParams(
    private val uniqueId: String = ""
) {
    val uniqueUUID: UUID by lazy {
        UUID.fromString(uniqueId)
    }
}
