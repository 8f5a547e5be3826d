/*
 * Holds an image reference id string, exposed as a UUID parsed lazily on first read.
 */
package io.gallero.sdk_wrapper.operations.image_operations

import androidx.annotation.Keep
import java.util.UUID

@Keep
data class SBImageRefSerializeParams(
    private val uniqueId: String = ""
) {
  val uniqueUUID: UUID by lazy { UUID.fromString(uniqueId) }
}
