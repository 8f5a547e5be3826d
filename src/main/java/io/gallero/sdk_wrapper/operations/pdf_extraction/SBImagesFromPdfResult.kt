/*
 * The success payload for the DS SDK type, which gson serializes into JSON.
 */
package io.gallero.sdk_wrapper.operations.pdf_extraction

import androidx.annotation.Keep

@Keep
data class SBImagesFromPdfResult(
        val imageFilesUrls: List<String>
)
