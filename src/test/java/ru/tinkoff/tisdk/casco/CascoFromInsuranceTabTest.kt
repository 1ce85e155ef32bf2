package ru.tinkoff.tisdk.casco

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.Completable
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
import ru.tinkoff.mcp.domain.document.Vehicle
import ru.tinkoff.mcp.domain.document.VehicleAsset
import ru.tinkoff.mcp.domain.document.VehicleLicense
import ru.tinkoff.mcp.insurance.InsuranceFragment
import ru.tinkoff.mcp.insurance.InsurancePolicyView
import ru.tinkoff.tisdk.carreference.model.*
import ru.tinkoff.tisdk.common.ext.updateStringFieldValue
import stubs.server.BankApiStub

/** J13/T12: a car's CASCO on the insurance tab opens the SDK's request form; sent, the insurer holds the application with the car. */
@RunWith(RobolectricTestRunner::class)
class CascoFromInsuranceTabTest {

    @get:Rule
    val appProcess = AppProcessRule()

    private val stub = BankApiStub(8080)

    @Before
    fun start() { stub.start() }

    @After
    fun stop() { stub.stop() }

    private fun <T> await(step: () -> T?): T {
        val deadline = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            step()?.let { return it }
            Thread.sleep(5)
        }
        throw AssertionError("timed out")
    }

    private fun openCascoForm(modelId: String): CascoActivity {
        Completable.fromAction {
            AppUtils.appComponent().documentRepository().saveVehicleAsset(VehicleAsset(VehicleLicense("77АВ123456"),
                    vehicle = Vehicle(Maker("Kia", "2"), Model("Rio", modelId), 2018, Gearbox("АКПП", "g1"), Engine("1.6", "e1"), Autobox("Седан", "a1"))))
        }.subscribeOn(Schedulers.io()).blockingAwait()
        val host = Robolectric.buildActivity(TabHostActivity::class.java).setup().get().show(InsuranceFragment.create())
        val cars = host.findViewById<RecyclerView>(R.id.recycler)!!
        val started = await {
            cars.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<InsurancePolicyView>(R.id.cascoPolicy)
                ?.findViewById<View>(R.id.button)?.performClick()
            shadowOf(host).nextStartedActivity
        }
        return Robolectric.buildActivity(CascoActivity::class.java, started).setup().get()
    }

    @Test
    fun cascoRequestOfACarIsSentToTheInsurer() {
        val screen = openCascoForm("21")
        screen.form.updateStringFieldValue("phone", "+7 (900) 123-45-67")
        screen.form.updateStringFieldValue("fio", "Иванов Иван Иванович")
        screen.findViewById<View>(ru.tinkoff.tisdk.R.id.btn_send)!!.performClick()
        await { screen.supportFragmentManager.findFragmentByTag(CascoActivity.DIALOG_TAG_RESULT) }
        val sent = stub.insurance.cascoApplications.values.single()
        assertEquals("Иванов Иван Иванович", sent.get("name").asString)
        assertEquals("89001234567", sent.get("phone_mobile").asString)
        val lead = sent.getAsJsonObject("lead")
        assertEquals("79001234567", lead.get("Phone").asString)
        assertEquals("77", lead.get("RegionId").asString)
        val car = lead.getAsJsonObject("DealDetails").getAsJsonArray("vehicles")[0].asJsonObject.getAsJsonObject("vehicle")
        assertEquals(2018, car.get("year").asInt)
        assertEquals(77, car.get("use_region").asInt)
    }

    @Test
    fun carTheInsurersReferenceLacksGetsTheRetryDialogAndNoLead() {
        val screen = openCascoForm("99")
        screen.form.updateStringFieldValue("phone", "+7 (900) 123-45-67")
        screen.form.updateStringFieldValue("fio", "Иванов Иван Иванович")
        screen.findViewById<View>(ru.tinkoff.tisdk.R.id.btn_send)!!.performClick()
        await { screen.supportFragmentManager.findFragmentByTag(CascoActivity.DIALOG_TAG_RETRY) }
        assertEquals(null, stub.insurance.cascoApplications.values.single().get("lead"))
    }
}
