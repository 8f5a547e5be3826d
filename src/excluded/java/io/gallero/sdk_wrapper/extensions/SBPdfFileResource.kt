package io.gallero.sdk_wrapper.extensions

import android.net.Uri
import androidx.core.net.toFile
import io.gallero.sdk_wrapper.exceptions.SBWrapperError
import io.gallero.sdk_wrapper.utils.SBCommonUtils
import java.io.File

/**
 * Helper class for converting PDFs from `String` to actual `File`.
 * When the URI scheme is not `file`, the content is copied to a temporary file that is tracked for cleanup.
 * [cleanup] will remove any temp files created.
 */
internal class SBPdfFileResource(pdfUri: String?) {
  private var isTemporary: Boolean = false
  /**
   * The extension is checked first, so a non-PDF URI fails before any copy is made.
   */
  val file: File = toValidUri(pdfUri).let { uri ->
    if (!SBCommonUtils.getExtensionFromUri(uri).equals("pdf", ignoreCase = true)) {
      throw SBWrapperError.InvalidUri(uri.toString())
    }
    when (uri.scheme) {
      "file" -> uri.toFile()
      else -> {
        isTemporary = true
        uri.contentToFile()
      }
    }.also { file ->
      runCatching {
        if (!file.exists() || !file.isFile) {
          throw SBWrapperError.InvalidUri(uri.toString())
        }
      }.onFailure { error ->
        if (isTemporary) runCatching { file.delete() }
        throw error
      }
    }
  }

  /**
   * Only copies are deleted, never a file-scheme source. Delete failures are ignored.
   */
  fun cleanup() {
    if (isTemporary) {
      runCatching {
        file.delete()
      }
    }
  }
}
