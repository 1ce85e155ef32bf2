package ru.tinkoff.mcp.insurance

import android.os.Looper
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
import ru.talrifen.cards.AppProcessRule
import ru.talrifen.cards.R
import ru.talrifen.cards.TabHostActivity
import ru.tinkoff.tisdk.common.ServiceLocator
import ru.tinkoff.tisdk.qq.ui.EnterVehicleActivity
import stubs.server.BankApiStub

/** J13: the insurance tab's "calculate OSAGO" starts the insurance SDK's buying process, which asks for the car first. */
@RunWith(RobolectricTestRunner::class)
class BuyOsagoFromInsuranceTabTest {

    @get:Rule
    val appProcess = AppProcessRule()

    private val stub = BankApiStub(8080)

    @Before
    fun start() { stub.start() }

    @After
    fun stop() { stub.stop() }

    @Test
    fun calculateOsagoWithoutACarStartsTheSdkProcessAtTheCarStep() {
        val main = Robolectric.buildActivity(TabHostActivity::class.java).setup().get().show(InsuranceFragment.create())
        shadowOf(Looper.getMainLooper()).idle()
        val stubCard = main.findViewById<View>(R.id.stubInsurance)!!
        assertEquals(View.VISIBLE, stubCard.visibility)
        stubCard.findViewById<InsurancePolicyView>(R.id.osagoPolicy)!!.findViewById<View>(R.id.button)!!.performClick()

        val deadline = System.currentTimeMillis() + 20_000
        var restoration = shadowOf(main).nextStartedActivity
        while (restoration == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idle()
            restoration = shadowOf(main).nextStartedActivity
        }
        assertEquals("ru.tinkoff.tisdk.qq.ui.restoration.RestorationActivity", restoration!!.component!!.className)
        assertEquals("default_osago_buying_process_id", ServiceLocator.instance().osagoProcessId)

        @Suppress("UNCHECKED_CAST")
        val restorationClass = Class.forName(restoration.component!!.className) as Class<android.app.Activity>
        val screen = Robolectric.buildActivity(restorationClass, restoration).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(EnterVehicleActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }
}
