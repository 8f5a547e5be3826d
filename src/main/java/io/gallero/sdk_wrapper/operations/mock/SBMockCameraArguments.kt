/*
 * Holds mock camera arguments deserialized from JSON. The file URIs stay private and are exposed
 * as paths, normalized through toValidUri on each read.
 */
package io.gallero.sdk_wrapper.operations.mock

import androidx.annotation.Keep
import io.gallero.sdk_wrapper.extensions.toValidUri

@Keep
data class SBMockCameraArguments(
    private var imageFileUri: String = "",

    private var captureFileUri: String? = null,

    var refreshOnEachFrame: Boolean = false,

    var requestPermission: Boolean = false
) {
  val frameImagePath: String get() = imageFileUri.toValidUri().toString()
  val capturedImagePath: String? get() = captureFileUri?.toValidUri()?.toString()
}
