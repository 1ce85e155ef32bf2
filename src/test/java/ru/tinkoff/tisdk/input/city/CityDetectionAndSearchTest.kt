/*
 * Two Robolectric tests check city detection and city search against a local BankApiStub. The
 * first calls the data-collection use case's loadCascoData and spins the main looper until its
 * callback delivers a CascoData, whose detected city is then checked. The second starts the OSAGO
 * flow from a bare host activity, opens the city input screen on top of it, types a query, and
 * lays out the suggestion list by hand so its rows exist. It then picks one row and reads the
 * chosen city back from the OSAGO buying process held by ServiceLocator.
 */
package ru.tinkoff.tisdk.input.city

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.talrifen.cards.AppProcessRule
import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.BuyInsuranceDataCollectionUseCaseImpl
import ru.talrifen.cards.LoadCallback
import ru.talrifen.cards.idleMainUntil
import ru.tinkoff.tisdk.InsuranceBuyingEntrance
import ru.tinkoff.tisdk.R
import ru.tinkoff.tisdk.casco.CascoData
import ru.tinkoff.tisdk.common.ServiceLocator
import stubs.server.BankApiStub

/** The user's city is detected from the client's address (regionByIp, then DaData); the city screen lists the cities a query matches. */
@RunWith(RobolectricTestRunner::class)
class CityDetectionAndSearchTest {

    @get:Rule
    val appProcess = AppProcessRule()

    private val bank = BankApiStub(8080)

    @Before
    fun start() {
        bank.start()
        // This seeds the stub's region-by-address table, so detection has a region to turn into a
        // city.
        bank.insurance.regionsByIp["127."] = "Татарстан"
    }

    @After
    fun stop() { bank.stop() }

    @Test(timeout = 60000)
    fun cityOfTheClientsRegionIsDetectedForTheCascoRequest() {
        // The cast to the implementation type is needed to reach setCascoView.
        val presenter = AppUtils.appComponent().buyInsuranceDataCollectionUseCase() as BuyInsuranceDataCollectionUseCaseImpl
        var data: CascoData? = null
        presenter.setCascoView(object : LoadCallback<CascoData> {
            // A load error is rethrown rather than leaving data null.
            override fun onError(error: Throwable) = throw error
            override fun onStart() {}
            override fun onSuccess(value: CascoData) { data = value }
        })
        presenter.loadCascoData(null)
        // The loop spins until onSuccess has stored a value.
        idleMainUntil { data != null }
        assertEquals("г Казань", data!!.city!!.address)
        assertEquals("1600000100000", data!!.city!!.cityKladr)
    }

    @Test(timeout = 60000)
    fun typedQueryListsTheMatchingCitiesAndTheChosenOneIsTheInsurersCity() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The OSAGO flow must be started first, because the chosen city is read at the end from
        // that flow's buying process.
        InsuranceBuyingEntrance.instance().startOsago("city-test", host)
        val screen = Robolectric.buildActivity(CityInputActivity::class.java, CityInputActivity.getStartIntent(host)).setup().get()
        screen.findViewById<TextView>(R.id.input)!!.text = "татарстан"
        val list = screen.findViewById<RecyclerView>(R.id.suggestsRecycler)!!
        idleMainUntil { list.adapter!!.itemCount > 0 }
        // Robolectric does not lay out views on its own, so the list is measured and laid out into
        // 1000x4000 bounds to create its child rows.
        list.measure(0, 0); list.layout(0, 0, 1000, 4000)
        val shown = (0 until list.childCount).map { list.getChildAt(it) }
        assertEquals(listOf("г Казань", "г Набережные Челны", "Респ Татарстан, Лаишевский р-н, с Столбище"),
            shown.map { it.findViewById<TextView>(R.id.value)!!.text.toString() })
        // Index 1 is "г Набережные Челны", whose city code is the one expected below.
        shown[1].performClick()
        screen.findViewById<TextView>(R.id.nextBtn)!!.performClick()
        assertEquals("1600000200000", ServiceLocator.instance().getBuyingOsagoProcess().quickQuoteData!!.city!!.cityKladr)
    }
}
