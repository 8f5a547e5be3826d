/*
 * Bundles a save-image request: target path, save options, and an id string that becomes a UUID
 * when first read.
 */
package io.gallero.sdk_wrapper.operations.image_operations

import androidx.annotation.Keep
import io.gallero.sdk.image.SaveImageOptions
import java.util.UUID

@Keep
data class SBImageRefSaveImageParams(
  private val uniqueId: String = "",
  val path: String = "",
  val options: SaveImageOptions = SaveImageOptions()
) {
  val uniqueUUID: UUID by lazy { UUID.fromString(uniqueId) }
}
