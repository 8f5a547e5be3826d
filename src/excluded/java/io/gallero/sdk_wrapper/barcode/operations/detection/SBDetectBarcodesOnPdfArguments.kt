/*
 * Arguments for the PDF scan. The transient fields are skipped by Gson. The first read of pdfFile
 * creates a temporary resource from pdfFileUri. deleteTmpPdfFile cleans it up only if pdfFile was
 * read, and otherwise does nothing.
 */
package io.gallero.sdk_wrapper.barcode.operations.detection

import androidx.annotation.Keep

import io.gallero.sdk.barcode.BarcodeScannerConfiguration
import io.gallero.sdk_wrapper.extensions.SBPdfFileResource

import java.io.File

import kotlin.jvm.Transient

@Keep
class SBDetectBarcodesOnPdfArguments(
    val pdfFileUri: String = "",
    val configuration: BarcodeScannerConfiguration = BarcodeScannerConfiguration()
) {
    @Transient
    private var pdfFileResource: SBPdfFileResource? = null

    /**
     * The annotation applies to the generated lazy delegate field, so Gson neither writes nor
     * tries to read it.
     */
    @delegate:Transient
    val pdfFile : File by lazy {
        pdfFileResource = SBPdfFileResource(pdfFileUri)
        return@lazy pdfFileResource!!.file
    }

    fun deleteTmpPdfFile() {
        pdfFileResource?.cleanup()
    }
}
