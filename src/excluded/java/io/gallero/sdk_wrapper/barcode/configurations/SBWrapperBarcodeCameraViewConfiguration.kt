package io.gallero.sdk_wrapper.barcode.configurations

import android.graphics.Color
import android.graphics.RectF

import androidx.annotation.Keep

import io.gallero.sdk.AspectRatio
import io.gallero.sdk.barcode.entity.BarcodeDensity
import io.gallero.sdk.barcode.entity.BarcodeDocumentFormat
import io.gallero.sdk.barcode.entity.BarcodeFormat
import io.gallero.sdk.barcode.entity.BarcodeScannerAdditionalConfig
import io.gallero.sdk.barcode.entity.EngineMode
import io.gallero.sdk.barcode.entity.Gs1Handling
import io.gallero.sdk.barcode.entity.MSIPlesseyChecksumAlgorithm
import io.gallero.sdk.ui.configuration.json.JsonBarcodesExtensionFilter

import java.util.EnumSet

@Keep
data class SBWrapperBarcodeCameraViewConfiguration(

    /**
     * Flag for enable or disable flash.
     * Default value of the property is FALSE
     *
     * @property flashEnabled
     */
    var flashEnabled: Boolean = false,

    /**
     * Barcode formats for detections.
     *
     * @property barcodeFormats
     */
    var barcodeFormats: List<BarcodeFormat> = listOf(),

    /**
     * Barcodes with document formats defined here will only be accepted if they can be parsed.
     * Barcodes with document formats not defined here will not be decoded.
     * By default, all supported document formats can be decoded.
     * If specified, every document format should be part of [barcodeFormats].
     *
     * @property acceptedDocumentFormats
     */
    var acceptedDocumentFormats: List<BarcodeDocumentFormat> = listOf(),

    /**
     * Engine mode.
     * The 'NextGen' is default mode.
     *
     * @property engineMode
     */
    var engineMode: EngineMode = EngineMode.NextGen,

    /**
     * Custom camera zoom ratio.
     * Default value of the property is -1
     * -1              - device default zoom value
     * value > 0 & < 1 - device zoom will be decreased
     * value > 1       - device zoom will be increased
     *
     * @property cameraZoomFactor
     */
    var cameraZoomFactor: Float = -1f,

    /**
     * Enable extending some extensions (if possible) to popular alternative.
     * E.g. for ITF_14 recognize also UPC_A and EAN_13.
     *
     * @property barcodesExtensionFilter
     */
    var barcodesExtensionFilter: JsonBarcodesExtensionFilter = JsonBarcodesExtensionFilter.NO_FILTER,

    /**
     * Barcode scanning flag.
     * Default value of the property is TRUE.
     *
     * @property scanningEnabled
     */
    var scanningEnabled: Boolean = true,

    /**
     * Enable/disable low power mode.
     * By default is false.
     *
     * @property lowPowerMode
     */
    var lowPowerMode: Boolean = false,

    /**
     * Minimum length of the barcode text.
     *
     * @property minimumTextLength
     */
    var minimumTextLength: Int = 0,

    /**
     * Maximum length of the barcode text.
     *
     * @property maximumTextLength
     */
    var maximumTextLength: Int = 0,

    /**
     * Tell the engine the quiet zone size on right and left side of 1D barcodes.
     * Quiet zone will be used to read cropped 1D barcodes.
     *
     * The quiet zone needs at least 2x (for 1D cropped barcodes), 3x (for 1D non cropped barcodes) and 6x (for PDF417) of modulewidth (narrow bar)
     *
     * For 1D barcodes the quiet zone on the left and right side should be 10x to 12x of the module size.
     * For PDF417 the quiet zone on the left and the right side should be a least 4x of the module width.
     *
     * Barcodes which can not be recognized with a smaller quiet zone will be ignored.
     *
     * @property minimum1DBarcodesQuietZone
     */
    var minimum1DBarcodesQuietZone: Int = 10,

    /**
     * Whether check digits are stripped from the barcode text.
     * Default value: false.
     *
     * @property stripCheckDigits
     */
    var stripCheckDigits: Boolean = false,

    /**
     * Defines the GS1 decoding mode.
     * GS1 decoding mode can be used for two main use cases:
     * - Reading linear GS1 codes such as GS1 DataBar (RSS) code.
     * - Structuring decoded GS1 content into AI-value pairs.
     *
     * Here are details on how the modes differ:
     * - 'PER_GS1_STANDARD'
     *      In some 2D barcodes (such as GS1 DataMatrix) the start of GS1 code is
     *      indicated with "FNC1" character at the beginning.
     *      In some generic barcodes (such as Code 128, UCC/EAN 128, etc) presence
     *      of two FNC1 characters specifies the usage of GS1 standard.
     *      This mode specifies that only such codes will be parsed into GS1 content,
     *      non-GS1 codes will be returned in RAW untouched form.
     * - 'RSS_AI_STRINGS'
     *      In this mode all one-dimensional codes containing GS1 DataBar (also
     *      known as RSS) code will produce GS1 content. The content will be
     *      formatted into AI strings (e.g., (01)00614141999996(17)000000(10)0123456).
     * - 'RSS_PURE_VALUES'
     *      In this mode all one-dimensional codes containing GS1 DataBar (also
     *      known as RSS) code will produce GS1 content. The content will not be
     *      formatted into AI strings, only pure data strings will be produced
     *      (e.g., 0061414199999610000001230456).
     *
     * @property gs1HandlingMode
     */
    var gs1HandlingMode: Gs1Handling = BarcodeScannerAdditionalConfig.DEFAULT_GS1_DECODING_HANDLING,


    /**
     * Defines scanning strategy.
     * This will set minimum hint size for detecting a barcode,
     * recommended value of HIGH is only for linear 1D codes.
     *
     * @property codeDensity
     */
    var codeDensity: BarcodeDensity = BarcodeScannerAdditionalConfig.DEFAULT_CODE_DENSITY,

    /**
     * Whether the barcode finder view is used.
     * Default is false.
     *
     * @property shouldUseFinderView
     */
    var shouldUseFinderView: Boolean = false,

    /**
     * Custom barcode finder line width.
     *
     * @property finderLineWidth
     */
    var finderLineWidth: Int = 1,

    /**
     * Custom barcode finder line color.
     *
     * @property finderLineColor
     */
    var finderLineColor: String = "#ffffff",

    /**
     * Custom background color of barcode finder view.
     *
     * @property finderBackgroundColor
     */
    var finderBackgroundColor: String = "#000000",

    /**
     * Custom background opacity of barcode finder view.
     *
     * @property finderBackgroundOpacity
     */
    var finderBackgroundOpacity: Float = 0.66f,

    /**
     * Aspect ratio of barcode finder.
     * Defaults to 1:1 - square.
     *
     * @property finderAspectRatio
     */
    var finderAspectRatio: AspectRatio = AspectRatio(1.0, 1.0),

    /**
     * The barcode detection will ignore the finder views scanning region surrounding areas,
     * Area must be provided as percentage to frame width and frame height.
     * Defaults to null.
     *
     * @property finderInset
     */
    var finderInset: RectF? = null
) {
    /**
     * one specific checksum algorithm of MSIPlessey (for reading).
     * When at least one algorithm is selected MSIPlessey barcodes with
     * this checksum algorithm will be read from the image.
     *
     * @property msiPlesseyChecksumAlgorithm
     */
    var msiPlesseyChecksumAlgorithm: MSIPlesseyChecksumAlgorithm? = null
        set(value) {
            // This single-value property is the serializable form of the choice, because the set
            // below is @Transient. Assigning it is also what rebuilds the set, so the two stay in
            // step only when callers go through this setter.
            field = value
            // The set is emptied in place rather than replaced. Whatever it held before, including
            // the initial default algorithms, is dropped, so afterwards it contains at most the
            // one value just assigned. The set starts as this instance's own copy of the defaults,
            // so the library defaults stay as they are.
            msiPlesseyChecksumAlgorithms.clear()
            // A null assignment leaves the set empty, meaning no MSI Plessey checksum algorithm is
            // selected. It does not restore the defaults. A non-null value leaves exactly one
            // entry, for example assigning an algorithm X yields a set containing only X.
            value?.let { msiPlesseyChecksumAlgorithms.add(it) }
        }
    /**
     * Checksum algorithms.
     * <p>
     * This allows you to set which of the available checksum algorithms should be used for validating readed codes in really raw format.
     * Available checksum algorithms are supported for Code 25, Code 39, MSI Plessey, 2D Postal Codes.
     * You can use several algorithms for the same symbology.
     */
    @Transient
    var msiPlesseyChecksumAlgorithms: EnumSet<MSIPlesseyChecksumAlgorithm> = EnumSet.copyOf(BarcodeScannerAdditionalConfig.DEFAULT_MSI_PLESSEY_CHECKSUM_ALGORITHMS)
    /**
     * Custom barcode finder line color as integer (Color Int).
     *
     * @property finderLineColorAsInt
     */
    val finderLineColorAsInt: Int
        get() = Color.parseColor(finderLineColor)

    /**
     * Custom background color of barcode finder view as integer (Color Int).
     *
     * @property finderBackgroundColorAsInt
     */
    val finderBackgroundColorAsInt: Int
        get() = Color.parseColor(finderBackgroundColor)
}
