// Stand-in for the Gallero SDK's barcode enums (not served by any registry). BarcodeFormat names match
// ZXing's, which decodes them.
package io.gallero.sdk.barcode.entity

enum class BarcodeFormat {
    AZTEC, CODABAR, CODE_39, CODE_93, CODE_128, DATA_MATRIX, EAN_8, EAN_13, ITF, PDF_417, QR_CODE,
    RSS_14, RSS_EXPANDED, UPC_A, UPC_E
}

enum class BarcodeDocumentFormat { VCARD, GS1 }

enum class EngineMode { LegacyFast, NextGen }

enum class Gs1Handling { PARSE, VALIDATE_STRUCTURE, DECODE_STRUCTURE }

enum class MSIPlesseyChecksumAlgorithm { None, Mod10, Mod11IBM, Mod11NCR, Mod1010, Mod1110IBM, Mod1110NCR }

enum class AustraliaPostCustomerFormat { NUMERIC, ALPHA_NUMERIC }

enum class BarcodeDensity { LOW, HIGH }
