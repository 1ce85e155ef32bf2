/*
 * Checks how the insurance tab reflects what the insurance SDK stores for a car: a bought OSAGO
 * policy, or a saved quick quote. Each scenario first writes the car to the app's document
 * repository and the SDK state to the SDK's restoration manager. It does this off the main thread
 * with a blocking Rx call, and only then builds the tab host with the insurance fragment, so the
 * first load already sees both. The private await idles the main looper between polls, and texts
 * flattens a view tree into its text contents for assertions. Prices are compared as formatted
 * strings once their spaces are normalised.
 */
package ru.tinkoff.mcp.insurance

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.talrifen.cards.AppProcessRule
import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.R
import ru.talrifen.cards.TabHostActivity
import ru.tinkoff.mcp.domain.document.VehicleAsset
import ru.tinkoff.mcp.domain.document.VehicleLicense
import ru.tinkoff.mcp.insurance.details.InsuranceDetailsActivity
import ru.tinkoff.tisdk.BuyingOsagoProcessImpl
import ru.tinkoff.tisdk.BuyingProcess
import ru.tinkoff.tisdk.InsuranceCompany
import ru.tinkoff.tisdk.InsurancePolicy
import ru.tinkoff.tisdk.QuickQuoteData
import ru.tinkoff.tisdk.Vehicle
import ru.tinkoff.tisdk.address.Address
import ru.tinkoff.tisdk.carreference.model.Autobox
import ru.tinkoff.tisdk.carreference.model.Engine
import ru.tinkoff.tisdk.carreference.model.Gearbox
import ru.tinkoff.tisdk.carreference.model.Maker
import ru.tinkoff.tisdk.carreference.model.Model
import ru.tinkoff.tisdk.carreference.model.Year
import ru.tinkoff.tisdk.carreference.model.VehicleProperties
import ru.tinkoff.tisdk.common.ServiceLocator
import ru.tinkoff.tisdk.subject.Drivers
import ru.tinkoff.tisdk.subject.Insurer
import ru.tinkoff.tisdk.vehicle.VehicleDocument
import stubs.server.BankApiStub
import java.util.concurrent.TimeUnit

/** An OSAGO policy the SDK saved as bought shows on the car's row of the insurance tab and opens in the policy details;
 *  a car whose quick quote the SDK saved gets its OSAGO price on the tab. */
@RunWith(RobolectricTestRunner::class)
class BoughtPolicyOnInsuranceTabTest {

    @get:Rule
    val appProcess = AppProcessRule()

    /**
     * JUnit creates a fresh test instance per test, so every test gets its own stub, started and
     * stopped around it.
     */
    private val stub = BankApiStub(8080)

    @Before
    fun start() { stub.start() }

    @After
    fun stop() { stub.stop() }

    /**
     * Polls for up to 20 seconds and returns the first non-null value of step, so a null from step
     * means "not yet". When time runs out it throws AssertionError.
     */
    private fun <T> await(step: () -> T?): T {
        val deadline = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < deadline) {
            // Idling runs whatever work is queued on Robolectric's main looper before step looks
            // at the views.
            shadowOf(Looper.getMainLooper()).idle()
            step()?.let { return it }
            Thread.sleep(5)
        }
        throw AssertionError("timed out")
    }

    /**
     * Walks the tree depth-first in child order and collects each TextView's text; leaves that are
     * not TextViews add nothing.
     */
    private fun texts(view: View): List<String> =
        if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) } else listOfNotNull((view as? TextView)?.text?.toString())

    /** The car on the tab and the policy the SDK saved for its registration certificate, ending in [days] days. */
    private fun carWithPolicy(days: Long, insuranceCompany: InsuranceCompany? = InsuranceCompany("Страховая")): VehicleAsset = Single.fromCallable {
        // The same series number is used for the certificate and as the key of the saved policy,
        // tying the policy to this car.
        val asset = VehicleAsset(VehicleLicense("77АВ123456"))
        AppUtils.appComponent().documentRepository().saveVehicleAsset(asset)
        ServiceLocator.instance().restorationManager.saveInsurancePolicy("77АВ123456", InsurancePolicy().apply {
            serial = "ХХХ"; number = "0123456789"; company = insuranceCompany
            vehicle = Vehicle(VehicleProperties(Maker("Kia", "2"), Model("Rio", "21")))
            vehicleDocument = VehicleDocument(seriesNumber = "77АВ123456")
            insurer = Insurer(fio = "Иванов Иван Иванович"); drivers = Drivers()
            // The end date is relative to now. 200 days keeps the prolong offer away, while 20
            // days falls inside the month the prolongation test relies on.
            endDate = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(days)
        })
        asset
    }.subscribeOn(Schedulers.io()).blockingGet()

    @Test
    fun boughtPolicyShowsOnTheTabAndItsDetailsOpen() {
        carWithPolicy(200)
        val host = Robolectric.buildActivity(TabHostActivity::class.java).setup().get().show(InsuranceFragment.create())
        val cars = host.findViewById<RecyclerView>(R.id.recycler)!!
        val osago = await { cars.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<InsurancePolicyView>(R.id.osagoPolicy) }
        // Polled until the button text equals the details label, then returned so the assert shows
        // it.
        assertEquals(host.getString(R.string.insurance_policy_details), await { osago.buttonText.takeIf { it == host.getString(R.string.insurance_policy_details) } })
        osago.findViewById<View>(R.id.button)!!.performClick()
        // Popping from the host's shadow returns the intent the click started.
        val opened = await { shadowOf(host).nextStartedActivity }
        val details = Robolectric.buildActivity(InsuranceDetailsActivity::class.java, opened).setup().get()
        // The number view may hold several text leaves. Only those containing the policy number
        // are kept, and series and number must appear joined by one space.
        assertEquals(listOf("ХХХ 0123456789"), texts(details.findViewById(R.id.number)!!).filter { it.contains("0123456789") })
        // With 200 days left the prolong button is hidden in the details.
        assertEquals(View.GONE, details.findViewById<View>(R.id.prolongBtn)!!.visibility)
    }

    @Test
    fun boughtPolicyWithoutACompanyOpensItsDetails() {
        // A null company must not stop the details from opening.
        carWithPolicy(200, insuranceCompany = null)
        val host = Robolectric.buildActivity(TabHostActivity::class.java).setup().get().show(InsuranceFragment.create())
        val cars = host.findViewById<RecyclerView>(R.id.recycler)!!
        val osago = await { cars.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<InsurancePolicyView>(R.id.osagoPolicy) }
        await { osago.buttonText.takeIf { it == host.getString(R.string.insurance_policy_details) } }
        osago.findViewById<View>(R.id.button)!!.performClick()
        val opened = await { shadowOf(host).nextStartedActivity }
        val details = Robolectric.buildActivity(InsuranceDetailsActivity::class.java, opened).setup().get()
        assertEquals(listOf("ХХХ 0123456789"), texts(details.findViewById(R.id.number)!!).filter { it.contains("0123456789") })
    }

    @Test
    fun policyEndingWithinAMonthIsOfferedForProlongationOnTheTabAndTheFinesList() {
        val asset = carWithPolicy(20)
        // The fines-list banner use case is asked directly, on IO, about the same asset;
        // listOfNotNull turns a missing banner into an empty list the assert can show.
        val banner = Single.fromCallable { listOfNotNull(AppUtils.appComponent().finesListInsuranceBannerUseCase().getTimeToBuyOsagoBanner(asset)) }
            .subscribeOn(Schedulers.io()).blockingGet()
        assertEquals(listOf("TimeToBuyOsago"), banner.map { it.id })
        val host = Robolectric.buildActivity(TabHostActivity::class.java).setup().get().show(InsuranceFragment.create())
        val cars = host.findViewById<RecyclerView>(R.id.recycler)!!
        // With 20 days left the row's button must read the prolong label.
        await { cars.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<InsurancePolicyView>(R.id.osagoPolicy)
            ?.buttonText?.takeIf { it == host.getString(R.string.insurance_policy_prolong) } }
    }

    /** A car on the tab whose quick quote (St Petersburg) the SDK saved; the tab shown. */
    private fun carWithSavedQuickQuote(): RecyclerView {
        // Config is synced first and blocked on, so it is in place before the quote is saved and
        // the tab loads.
        AppUtils.appComponent().syncConfigUseCase().sync().blockingAwait()
        Single.fromCallable {
            AppUtils.appComponent().documentRepository().saveVehicleAsset(VehicleAsset(VehicleLicense("78АВ654321")))
            val city = Address(city = "Санкт-Петербург", regionKladr = "7800000000000", cityKladr = "7800000000000")
            val car = Vehicle(VehicleProperties(Maker("Kia", "2"), Model("Rio", "21"), Year(2021),
                Autobox("Хэтчбек", "21a"), Engine("1.4 100 л.с.", "21e"), Gearbox("МКПП", "21g")))
            (ServiceLocator.instance().getBuyingOsagoProcess() as BuyingProcess).updateVehicleDetailsIfNeeded(car, city)
            // The process state is keyed by the series number, the same id the refresh test later
            // initialises the SDK process with.
            ServiceLocator.instance().restorationManager.saveProcessState("78АВ654321",
                BuyingOsagoProcessImpl.State().apply { quickQuoteData = QuickQuoteData(city, car) })
        }.subscribeOn(Schedulers.io()).blockingGet()
        val host = Robolectric.buildActivity(TabHostActivity::class.java).setup().get().show(InsuranceFragment.create())
        return host.findViewById<RecyclerView>(R.id.recycler)!!
    }

    /**
     * Non-breaking and narrow non-breaking spaces become plain spaces so the text matches the
     * literals. A text not starting with ≈ gives null, which keeps await polling.
     */
    private fun osagoPrice(cars: RecyclerView): String? = cars.findViewHolderForAdapterPosition(0)?.itemView
        ?.findViewById<InsurancePolicyView>(R.id.osagoPolicy)?.buttonText?.replace('\u00a0', ' ')?.replace('\u202f', ' ')?.takeIf { it.startsWith("≈") }

    @Test(timeout = 60000)
    fun savedQuickQuoteGetsItsOsagoPriceOnTheTab() {
        val cars = carWithSavedQuickQuote()
        // 4500 x 1.8 (St Petersburg) x KBM 1
        assertEquals("≈ 8 100 ₽", await { osagoPrice(cars) })
    }

    /** The SDK reports a quick quote it calculated for the car (process id = its series number); the tab's price follows. */
    @Test(timeout = 60000)
    fun quickQuoteTheSdkCalculatesRefreshesTheOsagoPriceOnTheTab() {
        val cars = carWithSavedQuickQuote()
        // The saved quote's price must show first so the later change can be told apart from it.
        assertEquals("≈ 8 100 ₽", await { osagoPrice(cars) })
        // Initialising with the series number makes this the car's process. restore loads its
        // saved state before the city changes to Moscow and the quick quote is recalculated.
        ServiceLocator.instance().initOsagoProcess("78АВ654321")
        ServiceLocator.instance().getBuyingOsagoProcess().apply {
            restore()
            updateInsurerCity(Address(address = "г Москва", city = "Москва", regionKladr = "7700000000000", cityKladr = "7700000000000"))
            calculateQuickQuote()
        }
        // 4500 x 2.0 (Moscow) x KBM 1
        assertEquals("≈ 9 000 ₽", await { osagoPrice(cars)?.takeIf { it != "≈ 8 100 ₽" } })
    }
}
