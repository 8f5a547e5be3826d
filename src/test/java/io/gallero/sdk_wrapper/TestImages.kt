/*
 * barcodeImage draws ZXing barcodes side by side on a white bitmap and saves it as a PNG in the
 * cache directory for the detection and scanner tests. DecodingMediaStoreImages is a Robolectric
 * shadow that decodes real content for tests that load images through MediaStore.
 */
package io.gallero.sdk_wrapper

import android.content.ContentResolver
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.File

/** Draws the given codes side by side on white, writes a PNG and returns its path. */
fun barcodeImage(name: String, vararg codes: Pair<BarcodeFormat, String>): String {
    val matrices = codes.map { (format, text) ->
        MultiFormatWriter().encode(text, format, if (format == BarcodeFormat.QR_CODE) 240 else 300, if (format == BarcodeFormat.QR_CODE) 240 else 120)
    }
    // Each code takes its width plus a 60-pixel gap, plus 60 on the right: one 240-wide QR gives
    // 240+60+60 = 360.
    val width = matrices.sumOf { it.width + 60 } + 60
    // 60 pixels above and below the tallest code; with no codes the height is 100+120 = 220 and
    // the width 60.
    val height = (matrices.maxOfOrNull { it.height } ?: 100) + 120
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
    var left = 60
    for (matrix in matrices) {
        for (x in 0 until matrix.width) for (y in 0 until matrix.height) {
            // Only dark modules are painted, offset by the running left edge and the 60-pixel top
            // margin.
            if (matrix.get(x, y)) bitmap.setPixel(left + x, 60 + y, Color.BLACK)
        }
        left += matrix.width + 60
    }
    val file = File(RuntimeEnvironment.getApplication().cacheDir, "$name.png")
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    return file.absolutePath
}

/**
 * Robolectric's own MediaStore shadow answers getBitmap with a blank 100x100 bitmap; this one decodes
 * the content as Android does.
 */
@Implements(MediaStore.Images.Media::class)
class DecodingMediaStoreImages {
    /**
     * Returns null when the resolver has no stream for the URI or the data does not decode.
     */
    companion object {
        @JvmStatic
        @Implementation
        fun getBitmap(contentResolver: ContentResolver, uri: Uri): Bitmap? =
            contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
    }
}
