/*
 * Copies barcode scanning options from the wrapper arguments onto a detector's configuration. Each
 * option is written only when it is non-null, so a missing argument leaves the detector's existing
 * setting unchanged. Top-level settings go through modifyConfig, and finer ones go through
 * modifyAdditionalConfig nested inside it.
 */
package io.gallero.sdk_wrapper.barcode.operations.detection

import io.gallero.sdk.barcode.GalleroBarcodeDetector
import io.gallero.sdk.barcode.entity.AustraliaPostCustomerFormat
import io.gallero.sdk.barcode.entity.BarcodeScannerAdditionalConfigBuilder
import io.gallero.sdk.barcode.entity.BarcodeScannerConfigBuilder
import io.gallero.sdk.barcode.entity.EngineMode
import io.gallero.sdk.barcode.entity.Gs1Handling
import io.gallero.sdk.barcode.entity.MSIPlesseyChecksumAlgorithm
import java.util.EnumSet

fun GalleroBarcodeDetector.modifyFromWrapperArgs(wrapperArgs: SBBarcodesOnImageArguments) {
    modifyConfig {
        wrapperArgs.barcodeFormats?.let {
            // An empty format list is skipped rather than assigned, so the detector keeps its
            // current formats in that case.
            if (it.isNotEmpty()) {
                barcodeFormats = it
            }
        }


        wrapperArgs.acceptedDocumentFormats?.let {
            if (it.isNotEmpty()) {
                acceptedDocumentFormats = it
            }
        }


        wrapperArgs.engineMode?.let { engineMode = it }

        modifyAdditionalConfig {
            // Numeric arguments are narrowed with toInt before they are assigned.
            wrapperArgs.minimumTextLength?.let { minimumTextLength = it.toInt() }
            wrapperArgs.maximumTextLength?.let { maximumTextLength = it.toInt() }
            wrapperArgs.minimum1DBarcodesQuietZone?.let { minimum1DQuietZoneSize = it.toInt() }
            wrapperArgs.gs1HandlingMode?.let { gs1HandlingMode = it }

            wrapperArgs.msiPlesseyChecksumAlgorithm?.let {
                // The arguments carry a single checksum algorithm, so the whole set is replaced
                // with a one-element EnumSet.
                msiPlesseyChecksumAlgorithms = EnumSet.of(it)
            }

            wrapperArgs.stripCheckDigits?.let { stripCheckDigits = it }

            wrapperArgs.lowPowerMode?.let { lowPowerMode = it }

            wrapperArgs.addAdditionalQuietZone?.let { addAdditionalQuietZone = it }

            wrapperArgs.australiaPostCustomerFormat?.let {
                australiaPostCustomerFormat = it
            }

            wrapperArgs.useIATA2OF5Checksum?.let { useIata2Of5Checksum = it }

            wrapperArgs.useCode11Checksum?.let { useCode11Checksum = it }
        }
    }
}
