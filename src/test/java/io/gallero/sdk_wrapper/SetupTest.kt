/*
 * Checks SDK initialization, license reporting, storage layout and cleanup through both entry
 * points, SBBSetupOperations and SBBWrapperOperations. Most tests initialize with their own JSON
 * config through the helpers in TestDelegates. They then read state back through license info, the
 * storage directories, or files they write and expect cleanup to delete.
 * jobBeforeInitializationFailsThroughTheDelegate clears SBWrapper.application instead, and expects
 * jobs to reject through the delegate rather than throw.
 */
package io.gallero.sdk_wrapper

import io.gallero.sdk_wrapper.barcode.SBBWrapper
import io.gallero.sdk_wrapper.barcode.SBBWrapperOperations
import io.gallero.sdk_wrapper.barcode.operations.license.SBBLicenseOperations
import io.gallero.sdk_wrapper.barcode.operations.setup.SBBSetupOperations
import io.gallero.sdk_wrapper.utils.SBStorageUtils
import io.gallero.sdk_wrapper.utils.SBWrapperStorageUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SetupTest {
    private val filesDir get() = RuntimeEnvironment.getApplication().filesDir

    @Test
    fun initializeWithoutKeyStartsTheTrial() {
        // No licenseKey means trial mode, and initialization still resolves with status OK.
        val answer = initialize("""{"loggingEnabled": true}""")
        assertEquals("OK", answer.getString("status"))
        assertEquals(
            "Gallero Barcode SDK initialized in trial mode. You can now test all features for 60 seconds.",
            answer.getString("data")
        )
        val info = RecordingDelegate().also { SBBLicenseOperations.getLicenseInfo(it) }.result().getJSONObject("data")
        assertTrue(info.getBoolean("isLicenseValid"))
        assertEquals("Trial", info.getString("licenseStatus"))
        assertEquals("Trial license is active.", info.getString("licenseStatusMessage"))
        // The expiration date is in epoch milliseconds and must lie in the future.
        assertTrue(info.getLong("licenseExpirationDate") > System.currentTimeMillis())
    }

    @Test
    fun anyLicenseKeyIsRefusedAndJobsFailOnTheLicense() {
        // A refused key still resolves initialization; only the message carries the reason.
        val answer = initialize("""{"licenseKey": "any"}""")
        assertTrue(answer.getString("data").contains("with invalid license key. The license key is invalid."))
        val info = RecordingDelegate().also { SBBLicenseOperations.getLicenseInfo(it) }.result().getJSONObject("data")
        assertFalse(info.getBoolean("isLicenseValid"))
        assertEquals("The license key is invalid.", info.getString("licenseStatusMessage"))
        // With an invalid license, other jobs such as cleanup reject with the license message.
        val cleanup = RecordingDelegate().also { SBBSetupOperations.cleanup(it) }.failure()
        assertEquals("Gallero Barcode SDK license is not valid. The license key is invalid.", cleanup)
    }

    @Test
    fun jobBeforeInitializationFailsThroughTheDelegate() {
        // Clearing the application puts the wrapper back to its uninitialized state for both entry
        // points.
        SBWrapper.application = null
        val failure = RecordingDelegate().also { SBBLicenseOperations.getLicenseInfo(it) }.failure()
        assertTrue(failure, failure.contains("is not initialized"))
        val failureV5 = RecordingDelegate().also { SBBWrapperOperations.getLicenseInfo(it) }.failure()
        assertTrue(failureV5, failureV5.contains("is not initialized"))
    }

    @Test
    fun storageBaseDirectoryHoldsSdkAndWrapperFolders() {
        val base = File(filesDir, "custom-base")
        initialize("""{"storageBaseDirectory": "${base.absolutePath}"}""")
        // The SDK keeps barcode images in a barcodes folder under the configured base, beside the
        // wrapper's own folder.
        assertEquals(File(base, "barcodes"), SBBWrapper.barcodeFileStorage.barcodeImagesDirectory)
        assertEquals(File(base, "gallero_sdk_wrapper"), SBStorageUtils.baseWrapperDirectory)
        // The images_from_pdf folder is expected to exist right after initialization.
        assertTrue(File(base, "gallero_sdk_wrapper/images_from_pdf").isDirectory)
    }

    @Test
    fun cleanupEmptiesWrapperStorageAndBarcodeImages() {
        initialize()
        val image = File(SBBWrapper.barcodeFileStorage.barcodeImagesDirectory, "a.jpg").apply { writeText("x") }
        val stored = File(SBStorageUtils.imagesFromPdfDirectory, "doc/image_1.jpg").apply { parentFile!!.mkdirs(); writeText("x") }
        val answer = RecordingDelegate().also { SBBSetupOperations.cleanup(it) }.result()
        assertEquals("Cleanup successfully done.", answer.getString("data"))
        assertFalse(image.exists())
        assertFalse(stored.exists())
        // Cleanup removes contents but keeps the images_from_pdf directory itself.
        assertTrue(SBStorageUtils.imagesFromPdfDirectory.isDirectory)
    }

    @Test
    fun generationFiveOneInitializesReportsLicenseAndCleansUp() {
        val answer = initializeV5("""{"loggingEnabled": true}""")
        assertEquals("Gallero Barcode SDK initialized in trial mode. You can now test all features for 60 seconds.", answer.getString("data"))
        // Generation five keeps its wrapper storage in an sbw_storage folder under filesDir by
        // default.
        val wrapperStorage = File(filesDir, "gallero-sdk/sbw_storage")
        assertEquals(wrapperStorage, SBWrapperStorageUtils.baseDirectory)

        val info = RecordingDelegate().also { SBBWrapperOperations.getLicenseInfo(it) }.result().getJSONObject("data")
        assertTrue(info.getBoolean("isLicenseValid"))
        assertEquals("Trial", info.getString("licenseStatus"))

        // Writing straight into images_from_pdf works because initialization has created that
        // folder.
        val stored = File(wrapperStorage, "images_from_pdf/doc.jpg").apply { writeText("x") }
        val cleanup = RecordingDelegate().also { SBBWrapperOperations.cleanup(it) }.result()
        assertEquals("Cleanup successfully done.", cleanup.getString("data"))
        assertFalse(stored.exists())
    }
}
