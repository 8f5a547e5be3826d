/*
 * Holds the wrapper's storage directories. Setting baseDirectory also creates its images_from_pdf
 * subdirectory, and cleanup empties the base directory.
 */
package io.gallero.sdk_wrapper.utils

import java.io.File

object SBWrapperStorageUtils {

    internal const val WRAPPER_STORAGE_DIR = "sbw_storage"

    var baseDirectory: File? = null
        set(value) {
            field = value
            imagesFromPdfDirectory = File(value, "images_from_pdf")
            imagesFromPdfDirectory.mkdirs()
        }

    lateinit var imagesFromPdfDirectory: File
        private set

    private fun deleteRecursivelyQuietly(file: File) = try {
        file.deleteRecursively()
    } catch (ignore: Exception) {
        false
    }

    fun cleanupWrapperStorage() {
        // The filter deletes each direct child as it is visited, so baseDirectory itself remains;
        // baseDirectory must be set first.
        baseDirectory!!.listFiles { f -> deleteRecursivelyQuietly(f) }
    }
}
