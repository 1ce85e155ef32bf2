package ru.tinkoff.tisdk.casco

import androidx.fragment.app.FragmentActivity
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
import ru.talrifen.cards.SuggestItem
import ru.talrifen.cards.idleMainUntil
import ru.tinkoff.tcscore.smartfields.api.suggest.preq.PreqSuggestProvider
import ru.tinkoff.tisdk.InsuranceBuyingEntrance
import stubs.server.BankApiStub

/** T6: the CASCO form's region field gets DaData's city and settlement suggestions (qq_address) for the typed text. */
@RunWith(RobolectricTestRunner::class)
class CascoRegionSuggestionsTest {

    @get:Rule
    val appProcess = AppProcessRule()

    private val bank = BankApiStub(8080)

    @Before
    fun start() { bank.start() }

    @After
    fun stop() { bank.stop() }

    @Test(timeout = 60000)
    fun typedRegionGetsTheCitiesAndSettlementsItNames() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        InsuranceBuyingEntrance.instance().startCasco(activity = host)
        val screen = Robolectric.buildActivity(CascoActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val region = screen.form.findFieldById(0, "vehicle_use_region")!!
        region.notifyValueTextEdited("новосиб")
        val provider = region.suggestProvider as PreqSuggestProvider
        idleMainUntil { (provider.lastResults as List<*>).isNotEmpty() }
        @Suppress("UNCHECKED_CAST")
        val found = provider.lastResults as List<SuggestItem>
        assertEquals(listOf("г Новосибирск", "Новосибирская обл, Новосибирский р-н, с Барышево"), found.map { it.value })
        assertEquals(listOf("5400000100000", null), found.map { it.additionalInfo["city_kladr_id"] })
        assertEquals("Барышево", found[1].additionalInfo["settlement"])
    }
}
