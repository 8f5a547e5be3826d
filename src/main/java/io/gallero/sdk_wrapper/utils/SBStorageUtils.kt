/*
 * Tracks the wrapper's storage folders and empties them. Assigning baseWrapperDirectory creates
 * the common subfolders, plus the DS-only ones when SBWrapper.sdkType is DS, and stores each
 * folder in a lateinit property. cleanupWrapperStorage deletes everything under the base folder,
 * recreates those subfolders and then empties one further folder, which depends on the SDK type.
 * baseWrapperDirectory must be assigned before cleanup runs, and for BS baseNativeStorageDirectory
 * must be set too, or the !! or lateinit access throws.
 */
package io.gallero.sdk_wrapper.utils

import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.enums.SBSDKType
import java.io.File

object SBStorageUtils {

    const val NATIVE_STORAGE_BASE_DIR = "gallero-sdk"
    const val WRAPPER_STORAGE_BASE_DIR = "gallero_sdk_wrapper"
    internal var baseWrapperDirectory: File? = null
        set(value) {
            field = value
            // common folders
            tmpFilesDirectory = File(value, "temp_files").apply {
                mkdirs()
            }
            imagesFromPdfDirectory = File(value, "images_from_pdf").apply {
                mkdirs()
            }

            // DS only folders
            if (SBWrapper.sdkType == SBSDKType.DS) {
                documentsOnImageDirectory = File(value, "documents_on_image").apply {
                    mkdirs()
                }
                filteredImagesDirectory = File(value, "filtered_images").apply {
                    mkdirs()
                }
                rotatedImagesDirectory = File(value, "rotated_images").apply {
                    mkdirs()
                }
                snappedCheckImagesDirectory = File(value, "snapped_check_images").apply {
                    mkdirs()
                }
                capturedMcImagesDirectory = File(value, "captured_mc_images").apply {
                    mkdirs()
                }
                croppedGdrImagesDirectory = File(value, "cropped_gdr_images").apply {
                    mkdirs()
                }
                tiffFilesDirectory = File(value, "tiff_files").apply {
                    mkdirs()
                }
            }

        }
    internal lateinit var baseNativeStorageDirectory: File

    internal lateinit var tmpFilesDirectory: File
        private set
    internal lateinit var imagesFromPdfDirectory: File
        private set
    internal lateinit var documentsOnImageDirectory: File
        private set
    internal lateinit var filteredImagesDirectory: File
        private set
    internal lateinit var rotatedImagesDirectory: File
        private set
    internal lateinit var snappedCheckImagesDirectory: File
        private set
    internal lateinit var capturedMcImagesDirectory: File
        private set
    internal lateinit var croppedGdrImagesDirectory: File
        private set
    lateinit var tiffFilesDirectory: File
        private set

    /**
     * Returns false when deleteRecursively could not remove everything, and also turns any thrown
     * exception into false so that one failing entry does not stop the listing.
     */
    private fun deleteEntry(child: File): Boolean = try {
        child.deleteRecursively()
    } catch (e: Exception) {
        false
    }


    internal fun cleanupWrapperStorage() {
        // listFiles is used only for its filter side effect: each direct child is passed to
        // deleteEntry and removed, and the returned array is discarded. The subfolders are deleted
        // as well, so they are recreated below.
        baseWrapperDirectory!!.listFiles(this::deleteEntry)
        tmpFilesDirectory.mkdirs()
        imagesFromPdfDirectory.mkdirs()
        when (SBWrapper.sdkType) {
            SBSDKType.BS -> {
                // For BS, only the contents of the WRAPPER_STORAGE_DIR folder inside the native
                // storage directory are removed, and the folder itself stays.
                val initialStorageFolder =
                    File(baseNativeStorageDirectory, SBWrapperStorageUtils.WRAPPER_STORAGE_DIR)
                if (initialStorageFolder.exists()) {
                    initialStorageFolder.listFiles(this::deleteEntry)
                }
            }

            SBSDKType.DS -> {
                // DS only folders
                documentsOnImageDirectory.mkdirs()
                filteredImagesDirectory.mkdirs()
                rotatedImagesDirectory.mkdirs()
                snappedCheckImagesDirectory.mkdirs()
                capturedMcImagesDirectory.mkdirs()
                croppedGdrImagesDirectory.mkdirs()
                tiffFilesDirectory.mkdirs()
                // For DS, a sibling folder of the wrapper directory is emptied the same way, if it
                // exists.
                val pluginStorageFolder =
                    File(baseWrapperDirectory!!.parentFile, "sbsdk-plugin-storage")
                if (pluginStorageFolder.exists()) {
                    pluginStorageFolder.listFiles(this::deleteEntry)
                }
            }
        }
    }
}
