/*
 * Carries one image id, converted to a UUID only when uniqueUUID is first read.
 */
package io.gallero.sdk_wrapper.operations.image_operations

import androidx.annotation.Keep
import java.util.UUID

@Keep
data class SBImageRefInfoParams(
    private val uniqueId: String = ""
) {
    val uniqueUUID: UUID by lazy {
        UUID.fromString(uniqueId)
    }
}
