/*
 * Turns any Throwable into a numeric code and a message that can be returned as text or as a JSON
 * object. The nested Throwable subclasses fall into three families: argument, operation and result
 * errors. Each family maps to one code, so new subclasses inherit their family's code. Errors that
 * are neither these nor the listed Result types get 199.
 */
package io.gallero.sdk_wrapper.exceptions

import androidx.annotation.Keep
import io.gallero.common.Result
import org.json.JSONObject

/**
 * Wrapper around an error, exposing a numeric error code and a message.
 */
@Keep
internal class SBWrapperError(internal val throwable: Throwable) {
  /**
   * A throwable without a message still yields the text "Unknown error".
   */
  val message = throwable.message ?: "Unknown error"
  /**
   * The `is` checks match subclasses too. For example, InvalidPath extends InvalidUri, which
   * extends ArgumentError, so it gets 101. ImageProcessingFailed gets 103 and TiffNotCreated gets
   * 104.
   */
  val code = when (throwable) {
    is Result.UnknownError -> 1
    is Result.InvalidLicenseError -> 2
    is Result.NullPointerError -> 3
    is Result.InvalidArgumentError -> 4
    is Result.InvalidImageRefError -> 5
    is Result.ComponentUnavailableError -> 6
    is Result.IllegalStateError -> 7
    is Result.IoError -> 8
    is Result.InvalidDataError -> 9
    is Result.OperationCanceledError -> 10
    is Result.OutOfMemoryError -> 11
    is Result.TimeoutError -> 12

    is ApplicationNotSet -> 100
    is ArgumentError -> 101
    is OperationError -> 103
    is ResultError -> 104
    else -> 199
  }

  override fun toString() = "code: $code, message: $message"
  /**
   * The JSON has exactly two keys, "code" and "message", holding the same values that toString
   * prints.
   */
  fun toJson() = JSONObject().apply {
    put("code", code)
    put("message", message)
  }

  internal class ApplicationNotSet :
    Throwable("Gallero SDK is not initialized. You must initialize the Gallero SDK before usage.")

  internal open class ArgumentError(message: String) : Throwable(message)
  /**
   * The trim drops the trailing space when no detail is given, so a null uri and a null message
   * produce "Invalid URI: [].". InvalidPath("a") produces "Invalid URI: [a]. Path not found."
   */
  internal open class InvalidUri(uri: String?, message: String? = null) : ArgumentError(
    message = "Invalid URI: [${uri ?: ""}]. ${message ?: ""}".trim()
  )

  internal class LegacyPagesNotFound : ArgumentError("Legacy pages not found.")
  internal class NoImages : ArgumentError("Please set at least one image.")
  internal class InvalidPageID(uuid: String) : ArgumentError("Invalid Page Uuid: [$uuid].")
  internal class InvalidPath(uri: String) : InvalidUri(uri = uri, message = "Path not found.")
  internal class DecodingError(message: String) : ArgumentError(("Failed to decode $message.").trim())
  internal class OcrEngineConfigurationEmptyLanguages :
    ArgumentError("Could not configure OCREngine: Language array has to be defined and not empty when using TESSERACT engineMode.")

  internal open class OperationError(operation: String, message: String) : Throwable("Unable to complete [$operation]: $message.")
  internal class ImageProcessingFailed(operation: String) : OperationError(operation, "Image processing failed")
  internal class NoImageForLegacyPage(operation: String, pageId: String) : OperationError(operation, "No image found for page with id: $pageId.")

  internal open class ResultError(message: String) : Throwable(message)
  internal class FailedToMovePage(fromIndex: Int, toIndex: Int) : ResultError("Failed to move page from index $fromIndex to index $toIndex.")
  internal class PdfNotCreated(documentUuid: String) : ResultError("Cannot create PDF from the given document with ID: ${documentUuid}.")

  internal class TiffNotCreated(documentUuid: String) : ResultError("Cannot create TIFF from the given document with ID: ${documentUuid}.")
}
