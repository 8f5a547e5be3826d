package io.gallero.sdk_wrapper.arguments

import androidx.annotation.Keep

import io.gallero.sdk.common.ByteArrayJson
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk_wrapper.exceptions.SBWrapperError
import io.gallero.sdk_wrapper.extensions.toImageRef
import io.gallero.sdk_wrapper.extensions.toValidUri

/**
 * Helper class to handle input image data from different sources.
 *
 *
 * @property imageFileUri Uri of the image file.
 * @property uniqueId Set the image id using [ImageRef.serialize].
 *                        Takes precedence over imageFileUri and buffer when it is not blank.
 * @property buffer Can be used to directly send an image buffer encoded as Base64, decoded with [ByteArrayJson.fromBase64].
 *                        Used only when both uniqueId and imageFileUri are blank.
 *
 */
@Keep
class SBImageInput(
    private val imageFileUri: String = "",
    private val uniqueId: String = "",
    private val buffer: String = ""
) {

    /**
     * Transient keeps the lazy delegate out of serialization, so only the three source strings are
     * read and written.
     */
    @delegate:Transient
    val imageRef: ImageRef by lazy {
        // Checked in order: uniqueId, then imageFileUri, then buffer. The throw happens on first
        // access of imageRef, not at construction; a throwing initializer is retried on the next
        // access.
        when {
            uniqueId.isNotBlank() -> ImageRef.deserialize(uniqueId)
            imageFileUri.isNotBlank() -> imageFileUri.toValidUri().toImageRef()
            buffer.isNotBlank() -> ImageRef.fromEncodedBuffer(ByteArrayJson.fromBase64(buffer))
            else -> {
                throw SBWrapperError.DecodingError("image from source")
            }
        }
    }
}
