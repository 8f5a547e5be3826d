// Stand-in for the Gallero SDK's barcode detector (not served by any registry): ZXing decodes the
// Bitmap's pixels; the configuration limits formats and text lengths and strips check digits.
package io.gallero.sdk.barcode

import android.graphics.Bitmap
import android.graphics.Matrix
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.ResultMetadataType
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.multi.GenericMultipleBarcodeReader
import io.gallero.sdk.barcode.entity.BarcodeFormat
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.barcode.entity.BarcodeScannerConfigBuilder
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import com.google.zxing.BarcodeFormat as ZxingFormat

class GalleroBarcodeDetector(private val documentParser: BarcodeDocumentParser) {
    private val config = BarcodeScannerConfigBuilder()

    fun modifyConfig(block: BarcodeScannerConfigBuilder.() -> Unit) = config.block()

    fun detectFromBitmap(bitmap: Bitmap, orientation: Int): BarcodeScanningResult? {
        val image = if (orientation == 0) bitmap else Bitmap.createBitmap(
            bitmap, 0, 0, bitmap.width, bitmap.height, Matrix().apply { setRotate(orientation.toFloat()) }, false
        )
        val pixels = IntArray(image.width * image.height)
        image.getPixels(pixels, 0, image.width, 0, 0, image.width, image.height)
        val binaryBitmap = BinaryBitmap(HybridBinarizer(RGBLuminanceSource(image.width, image.height, pixels)))
        // Every format is decoded and the configured ones kept: ZXing's own format hint misses codes
        // that share rows with codes of other formats.
        val formats = config.barcodeFormats.ifEmpty { BarcodeFormat.values().toList() }.map { ZxingFormat.valueOf(it.name) }
        val hints = mapOf(
            DecodeHintType.POSSIBLE_FORMATS to BarcodeFormat.values().map { ZxingFormat.valueOf(it.name) },
            DecodeHintType.TRY_HARDER to !config.additionalConfig.lowPowerMode
        )
        val found = try {
            GenericMultipleBarcodeReader(MultiFormatReader()).decodeMultiple(binaryBitmap, hints).toList()
        } catch (e: NotFoundException) {
            emptyList()
        }
        documentParser.setConfiguration(config.acceptedDocumentFormats)
        val items = found.filter { it.barcodeFormat in formats }.distinctBy { it.barcodeFormat to it.text }.mapNotNull { toItem(it) }
        return BarcodeScanningResult(items)
    }

    private fun toItem(result: com.google.zxing.Result): BarcodeItem? {
        val additional = config.additionalConfig
        val format = BarcodeFormat.valueOf(result.barcodeFormat.name)
        val length = result.text.length
        if (additional.minimumTextLength > 0 && length < additional.minimumTextLength) return null
        if (additional.maximumTextLength > 0 && length > additional.maximumTextLength) return null
        val text = if (additional.stripCheckDigits && format in CHECK_DIGIT_FORMATS) result.text.dropLast(1) else result.text
        val extension = result.resultMetadata?.get(ResultMetadataType.UPC_EAN_EXTENSION) as String?
        return BarcodeItem(
            barcodeFormat = format,
            text = text,
            textWithExtension = text + extension.orEmpty(),
            rawBytes = result.rawBytes ?: result.text.toByteArray(),
            formattedResult = documentParser.parse(result.text).getOrThrow().parsedDocument
        )
    }

    private companion object {
        val CHECK_DIGIT_FORMATS = setOf(BarcodeFormat.EAN_8, BarcodeFormat.EAN_13, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E)
    }
}
