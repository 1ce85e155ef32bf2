/*
 * Drives first-start onboarding directly with Robolectric: it builds FullStartActivity, finds its
 * onboarding fragment, types into the plate and certificate fields and clicks the check button,
 * idling the main looper by hand. One test follows the recorded start of MainActivity, checks the
 * stored vehicle, then sets up MainActivity and waits for a fine to be stored. The other leaves
 * the plate empty and checks the plate's error and that nothing was saved or started. onIo runs
 * repository reads on the app's io scheduler while pumping the main looper, and awaitOnMain polls
 * a probe until it yields a value.
 */
package ru.tinkoff.mcp.onboarding

import android.os.Looper
import android.widget.Button
import com.google.android.material.textfield.TextInputLayout
import io.reactivex.Single
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.talrifen.cards.AppProcessRule
import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.R
import ru.tinkoff.mcp.start.FullStartActivity
import ru.tinkoff.mcp.ui.activity.MainActivity
import ru.tinkoff.mcp.widget.DocumentEditText
import ru.tinkoff.mcp.widget.LicensePlateEditText
import stubs.server.BankApiStub
import java.util.concurrent.TimeUnit

/** Job 1 from the first start: the car's certificate typed into onboarding, "check fines" tapped. */
@RunWith(RobolectricTestRunner::class)
class FullOnboardingCheckFinesTest {

    @get:Rule
    val appProcess = AppProcessRule()

    private lateinit var stub: BankApiStub

    @Before
    fun startStub() {
        stub = BankApiStub(8080).start()
    }

    @After
    fun stopStub() = stub.stop()

    @Test
    fun certificateEnteredAtFirstStartStoresTheCarWithItsFinesAndOpensMain() {
        // setup() moves the activity through create, start and resume until it is visible.
        val start = Robolectric.buildActivity(FullStartActivity::class.java).setup().get()
        val onboarding = awaitOnMain {
            start.supportFragmentManager.findFragmentById(R.id.startContainer) as? FullOnboardingFragment
        }!!.requireView()

        onboarding.findViewById<LicensePlateEditText>(R.id.licensePlateView)!!.editTextField.setText("А123ВС77")
        onboarding.findViewById<DocumentEditText>(R.id.vehicleLicense)!!.editTextField.setText("7700123456")
        // Runs what the two setText calls queued on the main looper before the button is clicked.
        shadowOf(Looper.getMainLooper()).idle()
        onboarding.findViewById<Button>(R.id.checkFinesBtn)!!.performClick()
        // Robolectric records the started intent instead of launching the activity; the poll takes
        // it once it exists.
        val main = awaitOnMain { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }

        assertEquals(MainActivity::class.java.name, main?.component?.className)
        assertTrue(start.isFinishing)
        val app = AppUtils.appComponent()
        assertEquals(listOf("7700123456"), onIo { app.documentRepository().getVehicleAssets().blockingFirst() }
                .map { it.vehicleLicense.seriesNumber })
        // its fines are searched when the main screen's fines tab sees the new car
        Robolectric.buildActivity(MainActivity::class.java, main).setup()
        // The lookup is null until the fine is stored; listOfNotNull turns that into an empty
        // list, because onIo needs a non-null result, and awaitOnMain repeats until the list has
        // the fine.
        assertNotNull(awaitOnMain { onIo { listOfNotNull(app.fineRepository2().getFineByResolution("18810177200000000011")) }.firstOrNull() })
    }

    @Test
    fun certificateWithoutPlateMarksThePlateAndSavesNothing() {
        val start = Robolectric.buildActivity(FullStartActivity::class.java).setup().get()
        val onboarding = awaitOnMain {
            start.supportFragmentManager.findFragmentById(R.id.startContainer) as? FullOnboardingFragment
        }!!.requireView()
        val plate = onboarding.findViewById<LicensePlateEditText>(R.id.licensePlateView)!!
        val certificate = onboarding.findViewById<DocumentEditText>(R.id.vehicleLicense)!!

        certificate.editTextField.setText("7700123456")
        shadowOf(Looper.getMainLooper()).idle()
        onboarding.findViewById<Button>(R.id.checkFinesBtn)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // Only the plate field shows the error text; the certificate field has none.
        assertEquals("некорректное значение", plate.findViewById<TextInputLayout>(R.id.textInputLayout)!!.error)
        assertNull(certificate.findViewById<TextInputLayout>(R.id.textInputLayout)!!.error)
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        // No vehicle asset was stored.
        assertEquals(0, onIo { AppUtils.appComponent().documentRepository().getVehicleAssets().blockingFirst() }.size)
    }

    private fun <T : Any> onIo(block: () -> T): T {
        // test() subscribes at once. Because the io work may post to the main thread, the main
        // looper is idled every 20 ms until the Single completes.
        val result = Single.fromCallable(block).subscribeOn(AppUtils.appComponent().ioScheduler()).test()
        while (!result.await(20, TimeUnit.MILLISECONDS)) shadowOf(Looper.getMainLooper()).idle()
        // An error fails the test, and there must be exactly one value.
        return result.assertNoErrors().values().single()
    }

    private fun <T> awaitOnMain(probe: () -> T?): T? {
        // Up to 400 tries, 25 ms apart (about 10 seconds of sleep), idling the main looper before
        // each probe; returns null if the probe never yields a value.
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            probe()?.let { return it }
            Thread.sleep(25)
        }
        return null
    }
}
