/*
 * Robolectric tests that carry the add-card screen into the scanner activity and back. Each test
 * first shapes the shadow camera list, and in the rotation case the display too. It then opens the
 * add-card screen, presses its scan button and builds the scanner activity from the intent that
 * press started. startCameraOf fires the preview surface's creation so the scanner fragment opens
 * its camera, and the test then feeds it a frame or a result, or checks how it failed. The test
 * reads the scanner's result from the scanner's shadow and hands it to the add-card screen itself
 * with receiveResult.
 */
package ru.tinkoff.mcp.more.cards

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.hardware.Camera
import android.os.Looper
import android.view.Surface
import biz.garretec.smartid.swig.RecognitionResult
import biz.garretec.smartid.swig.StringField
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowDisplay
import org.robolectric.shadows.ShadowSurfaceView
import org.robolectric.shadows.ShadowToast
import ru.talrifen.cards.AppProcessRule
import ru.talrifen.cards.CameraController
import ru.talrifen.cards.CardActionButton
import ru.talrifen.cards.DocScanFragment
import ru.talrifen.cards.DocumentRecognitionResult
import ru.talrifen.cards.R
import ru.talrifen.cards.idleMainUntil
import ru.tinkoff.core.components.docscan.ui.activity.DefaultScanActivity
import ru.tinkoff.core.components.docscan.ui.view.CroppingSurfaceView
import ru.tinkoff.mcp.card.BaseCardFragment
import ru.tinkoff.mcp.more.cards.add_new.AddNewCardActivity
import stubs.server.BankApiStub

/** Add-card screen: the scan button opens the card scanner; the engine reads nothing; a read card fills the number, a failed camera leaves it empty; the preview stands upright in reverse landscape. */
@RunWith(RobolectricTestRunner::class)
class CardScanOnAddCardScreenTest {

    @get:Rule
    val appProcess = AppProcessRule()

    private lateinit var bank: BankApiStub

    @Before
    fun startBank() { bank = BankApiStub(8080).start() }

    @After
    fun stopBank() = bank.stop()

    @Test
    fun scanButtonOpensTheCardScannerAndAReadCardFillsTheNumber() {
        // A single back-facing camera with id 0, so the scanner has a back camera to open.
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
        val (screen, card, opened) = openAddCardScreenAndPressScan()
        // Built from the captured intent and run through setup, so the scanner gets the same
        // extras the add-card screen sent.
        val scan = Robolectric.buildActivity(DefaultScanActivity::class.java, opened.intent).setup().get()
        val scanner = startCameraOf(scan)
        // The frame is fed only once the controller reports that it is scanning.
        idleMainUntil { scanner.scanController.scanning }
        // a preview frame, as the opened camera hands it to its listener
        scanner.onPreviewFrame(ByteArray(640 * 480 * 3 / 2), Camera.open(ShadowCamera.getLastOpenedCameraId()))
        // The zero-filled frame counts as one snap, and waiting for processing to end means the
        // engine is done with it before the test checks that the screen stayed open.
        idleMainUntil { scanner.scanController.snapCount == 1 && !scanner.scanController.processing }
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse("the scan screen closed though nothing was read", scan.isFinishing)

        // the engine's final result, as DocumentScanner hands it over once both fields are read
        scanner.onResult(DocumentRecognitionResult(RecognitionResult("card.visa",
            StringField("number", "4111 1111 1111 1111", 0.9, true), StringField("expiry_date", "12/30", 0.9, true))))
        val returned = shadowOf(scan)
        // The scanner's result code must be RESULT_OK, and its data intent is passed on unchanged
        // to the add-card screen.
        assertEquals(Activity.RESULT_OK, returned.resultCode)
        shadowOf(screen).receiveResult(opened.intent, returned.resultCode, returned.resultIntent)
        // The number is expected without the engine's spaces, so "4111 1111 1111 1111" must arrive
        // as "4111111111111111". Polling covers the hand-off to the fragment.
        idleMainUntil { card.cardNumber == "4111111111111111" }
        assertEquals("12/30", card.cardDate)
    }

    @Test
    fun withoutABackCameraTheScanScreenSaysSoAndTheCardStaysEmpty() {
        // No camera is registered at all, so there is no back camera for the scanner to open.
        ShadowCamera.clearCameraInfo()
        val (screen, card, opened) = openAddCardScreenAndPressScan()
        val scan = Robolectric.buildActivity(DefaultScanActivity::class.java, opened.intent).setup().get()
        val scanner = startCameraOf(scan)

        assertEquals(scan.getString(R.string.core_ds_no_back_camera), ShadowToast.getTextOfLatestToast())
        val returned = shadowOf(scan)
        // The failure comes back as RESULT_CAMERA_FAIL, which is relayed to the add-card screen
        // like any other result.
        assertEquals(DocScanFragment.RESULT_CAMERA_FAIL, returned.resultCode)
        shadowOf(screen).receiveResult(opened.intent, returned.resultCode, returned.resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
        // After the failed scan the number must still be the empty string.
        assertEquals("", card.cardNumber)
        // the closed screen's surface goes, which ends the session the engine opened meanwhile
        idleMainUntil { scanner.scanController.scanning }
        scanner.surfaceDestroyed(scanner.requireView().findViewById<CroppingSurfaceView>(R.id.preview)!!.holder)
    }

    @Test
    fun inReverseLandscapeTheBackCameraPreviewIsTurnedHalfWay() {
        // Landscape resources together with a display at ROTATION_270 make reverse landscape.
        RuntimeEnvironment.setQualifiers("+land")
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_270)
        // Camera mounted at 90 degrees. For a back camera the expected turn is (90 − 270 + 360)
        // mod 360 = 180.
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK; orientation = 90 })
        val (_, _, opened) = openAddCardScreenAndPressScan()
        val scan = Robolectric.buildActivity(DefaultScanActivity::class.java, opened.intent).setup().get()
        val scanner = startCameraOf(scan)
        // a back camera mounted at 90 degrees, on a display turned to 270, shows upright turned by 180
        val cameraOfScanner = DocScanFragment::class.java.getDeclaredField("cameraController").apply { isAccessible = true }.get(scanner)
        assertEquals(180, shadowOf((cameraOfScanner as CameraController).currentCamera).displayOrientation)
        idleMainUntil { scanner.scanController.scanning }
        // As in the camera-failure test, the surface is destroyed only after scanning has begun.
        scanner.surfaceDestroyed(scanner.requireView().findViewById<CroppingSurfaceView>(R.id.preview)!!.holder)
    }

    /**
     * Shared start of every test: grants the camera permission and the any-camera feature, opens
     * AddNewCardActivity and presses its scan button. The button must be the only CardActionButton
     * among the card editor's direct children, since single() throws on none or several. Returns
     * the screen, its card fragment and the scan intent captured for result.
     */
    private fun openAddCardScreenAndPressScan(): Triple<AddNewCardActivity, BaseCardFragment, ShadowActivity.IntentForResult> {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true)
        val screen = Robolectric.buildActivity(AddNewCardActivity::class.java).setup().get()
        val card = screen.supportFragmentManager.findFragmentById(R.id.addNewCardFragment) as BaseCardFragment
        (0 until card.editCard.childCount).map { card.editCard.getChildAt(it) }.filterIsInstance<CardActionButton>().single().performClick()
        val opened = shadowOf(screen).nextStartedActivityForResult
        // The scan must be started for result with request code 101, and the same captured intent
        // later routes the scanner's result back.
        assertEquals(101, opened.requestCode)
        return Triple(screen, card, opened)
    }

    /** The preview surface comes up, as the window creates it, and the scanner opens the camera. */
    private fun startCameraOf(scan: DefaultScanActivity): DocScanFragment {
        // The scanner fragment is the one in the scan activity's container.
        val scanner = scan.supportFragmentManager.findFragmentById(R.id.container) as DocScanFragment
        val surface = scanner.requireView().findViewById<CroppingSurfaceView>(R.id.preview)!!.holder
        (surface as ShadowSurfaceView.FakeSurfaceHolder).callbacks.forEach { it.surfaceCreated(surface) }
        return scanner
    }
}
