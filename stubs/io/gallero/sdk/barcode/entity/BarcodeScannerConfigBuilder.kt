// Stand-in for the Gallero SDK's detector configuration (not served by any registry). Members that ZXing
// has no use for are kept as set.
package io.gallero.sdk.barcode.entity

import java.util.EnumSet

class BarcodeScannerConfigBuilder {
    var barcodeFormats: List<BarcodeFormat> = emptyList()
    var acceptedDocumentFormats: List<BarcodeDocumentFormat> = emptyList()
    var engineMode: EngineMode = EngineMode.NextGen
    val additionalConfig = BarcodeScannerAdditionalConfigBuilder()

    fun modifyAdditionalConfig(block: BarcodeScannerAdditionalConfigBuilder.() -> Unit) = additionalConfig.block()
}

class BarcodeScannerAdditionalConfigBuilder {
    var minimumTextLength = 0
    var maximumTextLength = 0
    var minimum1DQuietZoneSize = 10
    var gs1HandlingMode = Gs1Handling.PARSE
    var msiPlesseyChecksumAlgorithms: EnumSet<MSIPlesseyChecksumAlgorithm> = EnumSet.of(MSIPlesseyChecksumAlgorithm.Mod10)
    var stripCheckDigits = false
    var lowPowerMode = false
    var codeDensity = BarcodeDensity.LOW
    var addAdditionalQuietZone = false
    var australiaPostCustomerFormat = AustraliaPostCustomerFormat.ALPHA_NUMERIC
    var useIata2Of5Checksum = true
    var useCode11Checksum = true
}
