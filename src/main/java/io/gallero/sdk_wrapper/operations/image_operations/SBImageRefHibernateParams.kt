/*
 * Holds a single image id, and uniqueUUID parses it once and then reuses the result.
 */
package io.gallero.sdk_wrapper.operations.image_operations

import androidx.annotation.Keep
import java.util.UUID

@Keep
data class SBImageRefHibernateParams(
    private val uniqueId: String = ""
) {
    val uniqueUUID: UUID by lazy {
        UUID.fromString(uniqueId)
    }
}
