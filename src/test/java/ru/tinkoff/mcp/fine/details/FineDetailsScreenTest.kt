package ru.tinkoff.mcp.fine.details

import android.os.Looper
import android.widget.TextView
import io.reactivex.Single
import org.junit.After
import org.junit.Assert.assertEquals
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
import ru.talrifen.cards.FineDocuments
import ru.talrifen.cards.R
import ru.talrifen.cards.openFineDetails
import ru.tinkoff.mcp.domain.document.VehicleAsset
import ru.tinkoff.mcp.domain.document.VehicleLicense
import ru.tinkoff.mcp.payment.FioPayActivity
import ru.tinkoff.mcp.payment.pay.PayActivity
import ru.tinkoff.mcp.ui.activity.MainActivity
import stubs.server.BankApiStub

/** A stored fine opened from the list: its details screen shows it, and pay opens the pay screen. */
@RunWith(RobolectricTestRunner::class)
class FineDetailsScreenTest {

    @get:Rule
    val appProcess = AppProcessRule()

    private lateinit var bank: BankApiStub
    private val app get() = AppUtils.appComponent()

    @Before
    fun startBank() {
        bank = BankApiStub(8080).start()
        // as the start screen does: the remote config brings the photo timeout the details screen reads
        onIo { app.violationPhotoContract().sync().blockingAwait() }
    }

    @After
    fun stopBank() = bank.stop()

    @Test
    fun storedFineShowsItsOffenceAndAmountAndPayOpensThePayScreen() {
        onIo { app.documentsRepository().addVehicleAsset(VehicleAsset(VehicleLicense("7700123456"))) }
        val docs = onIo { app.documentRepository().observeDocuments().blockingFirst() }
        onIo { app.searchFinesUseCase().syncUnpaidFines(docs).blockingAwait() }
        val fine = onIo { app.searchFinesUseCase().findFinesByDocuments(docs).blockingFirst() }.first()
        val context = RuntimeEnvironment.getApplication()
        val started = shadowOf(context)

        context.openFineDetails(FineDocuments(fine, docs.vehicles.first()))
        val details = Robolectric.buildActivity(FineDetailsActivity::class.java, started.nextStartedActivity).setup().get()
        assertEquals(MainActivity::class.java.name, started.nextStartedActivity.component?.className)
        val offence = details.findViewById<TextView>(R.id.shortOffenceView)!!
        val amount = details.findViewById<TextView>(R.id.actualCostView)!!
        await { offence.text.toString().takeIf { it.isNotEmpty() } }

        assertEquals("Превышение скорости", offence.text.toString())
        assertEquals("250 ₽", amount.text.toString())

        details.findViewById<TextView>(R.id.payPenaltyView)!!.performClick()
        val payScreen = Class.forName(await { started.nextStartedActivity }.component!!.className)
        assertTrue(payScreen.name, payScreen == FioPayActivity::class.java || PayActivity::class.java.isAssignableFrom(payScreen))
    }

    /** Room refuses the main thread: database work runs on the app's io scheduler while the main looper is idled. */
    private fun <T : Any> onIo(block: () -> T): T {
        val result = Single.fromCallable(block).subscribeOn(app.ioScheduler()).test()
        await { result.takeIf { it.valueCount() + it.errorCount() > 0 } }
        return result.assertNoErrors().values().single()
    }

    private fun <T : Any> await(probe: () -> T?): T {
        repeat(600) {
            shadowOf(Looper.getMainLooper()).idle()
            probe()?.let { return it }
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }
}
