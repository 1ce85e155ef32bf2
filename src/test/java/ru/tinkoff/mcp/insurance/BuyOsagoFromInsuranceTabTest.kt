/*
 * Checks how the insurance tab's OSAGO button hands over to the insurance SDK, both with and
 * without a car on the tab. Each click is followed by nextStartedBy, which idles the main looper
 * and pops the activity's started intents until one arrives. The SDK's ServiceLocator is then read
 * for the process id and the initial quote data the tab passed in. Without a car, the SDK's
 * restoration screen is built from the intent and must itself move on to the car entry step.
 */
package ru.tinkoff.mcp.insurance

import android.app.Activity
import android.content.Intent
import android.os.Looper
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import android.view.View
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import androidx.recyclerview.widget.RecyclerView
import ru.talrifen.cards.AppProcessRule
import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.R
import ru.talrifen.cards.TabHostActivity
import ru.tinkoff.mcp.domain.document.VehicleAsset
import ru.tinkoff.mcp.domain.document.VehicleLicense
import ru.tinkoff.tisdk.common.ServiceLocator
import ru.tinkoff.tisdk.qq.ui.EnterVehicleActivity
import stubs.server.BankApiStub

/** The insurance tab's "calculate OSAGO" starts the insurance SDK's buying process, with the car's data when a car is on the tab. */
@RunWith(RobolectricTestRunner::class)
class BuyOsagoFromInsuranceTabTest {

    @get:Rule
    val appProcess = AppProcessRule()

    private val stub = BankApiStub(8080)

    @Before
    fun start() { stub.start() }

    @After
    fun stop() { stub.stop() }

    /** Runs the main looper (doing [step] each round) until [activity] starts another screen. */
    private fun nextStartedBy(activity: Activity, step: () -> Unit = {}): Intent {
        val deadline = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            step()
            shadowOf(activity).nextStartedActivity?.let { return it }
            Thread.sleep(5)
        }
        throw AssertionError("no screen started by $activity")
    }

    @Test
    fun calculateOsagoWithoutACarStartsTheSdkProcessAtTheCarStep() {
        val main = Robolectric.buildActivity(TabHostActivity::class.java).setup().get().show(InsuranceFragment.create())
        // Idled once so the stub card's visibility has settled before it is checked.
        shadowOf(Looper.getMainLooper()).idle()
        val stubCard = main.findViewById<View>(R.id.stubInsurance)!!
        assertEquals(View.VISIBLE, stubCard.visibility)
        // With no car on the tab, the button sits in the stub card instead of in a list row.
        stubCard.findViewById<InsurancePolicyView>(R.id.osagoPolicy)!!.findViewById<View>(R.id.button)!!.performClick()

        val restoration = nextStartedBy(main)
        assertEquals("ru.tinkoff.tisdk.qq.ui.restoration.RestorationActivity", restoration.component!!.className)
        // Without a car the SDK process runs under its default id.
        assertEquals("default_osago_buying_process_id", ServiceLocator.instance().osagoProcessId)

        @Suppress("UNCHECKED_CAST")
        val restorationClass = Class.forName(restoration.component!!.className) as Class<android.app.Activity>
        val screen = Robolectric.buildActivity(restorationClass, restoration).setup().get()
        // Once set up, the restoration screen must start the car entry step on its own.
        assertEquals(EnterVehicleActivity::class.java.name, nextStartedBy(screen).component!!.className)
    }

    @Test
    fun osagoOfACarOnTheTabCarriesItsRegistrationCertificateIntoTheSdkProcess() {
        // The asset carries both the certificate's series number and the plate, and each is
        // checked on the SDK side below.
        Completable.fromAction {
            AppUtils.appComponent().documentRepository().saveVehicleAsset(
                VehicleAsset(VehicleLicense("77АВ123456").apply { licensePlate = "А123ВС77" }))
        }.subscribeOn(Schedulers.io()).blockingAwait()
        val host = Robolectric.buildActivity(TabHostActivity::class.java).setup().get().show(InsuranceFragment.create())
        val cars = host.findViewById<RecyclerView>(R.id.recycler)!!
        // The click is retried every round because findViewHolderForAdapterPosition returns null
        // until row 0 is bound.
        val started = nextStartedBy(host) {
            cars.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<InsurancePolicyView>(R.id.osagoPolicy)
                ?.findViewById<View>(R.id.button)?.performClick()
        }
        assertEquals("ru.tinkoff.tisdk.qq.ui.restoration.RestorationActivity", started.component!!.className)
        // The certificate's series number becomes the SDK process id.
        assertEquals("77АВ123456", ServiceLocator.instance().osagoProcessId)
        val document = ServiceLocator.instance().initialFullQuoteData!!.vehicleDocument!!
        assertEquals("77АВ123456", document.seriesNumber)
        assertEquals("А123ВС77", document.licensePlate)
    }
}
