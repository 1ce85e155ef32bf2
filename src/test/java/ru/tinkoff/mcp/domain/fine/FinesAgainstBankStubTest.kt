/*
 * Runs the app's real fines use cases, repositories and presenters, taken from its component,
 * against a bank stub on port 8080, with config synced before each test. Database work goes
 * through onIo on the app's io scheduler while the test thread idles the main looper. Presenters
 * talk to proxy views that record each call as a string, and awaitOnMain idles the looper until a
 * wanted call shows up. Most tests start from carWithSearchedFines, which stores one car by its
 * certificate and pulls its unpaid fines, and then read the fines back through
 * findFinesByDocuments.
 */
package ru.tinkoff.mcp.domain.fine

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import android.os.Looper
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.talrifen.cards.AppProcessRule
import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.Documents
import ru.talrifen.cards.ActSearchView
import ru.talrifen.cards.openFineDetails
import ru.tinkoff.mcp.domain.document.VehicleAsset
import ru.tinkoff.mcp.domain.document.VehicleLicense
import ru.tinkoff.mcp.fine.details.FineDetailsView
import stubs.server.BankApiStub
import java.lang.reflect.Proxy
import java.math.BigDecimal

/** Fines of the stored documents, search by resolution, details and archiving, against the bank stand-in. */
@RunWith(RobolectricTestRunner::class)
class FinesAgainstBankStubTest {

    /**
     * UINs the stub is expected to return for the car; the tests assert both on the numbers and on
     * their order.
     */
    companion object {
        const val SPEEDING = "18810177200000000011"
        const val STOP_LINE = "18810177200000000022"
        const val PAID = "18810177200000000033"
    }

    @get:Rule
    val appProcess = AppProcessRule()

    private lateinit var bank: BankApiStub
    /**
     * Looked up on every use, so each access reads AppUtils.appComponent afresh.
     */
    private val app get() = AppUtils.appComponent()

    @Before
    fun startBank() {
        bank = BankApiStub(8080).start()
        // The config sync finishes before any test step runs.
        onIo { app.syncConfigUseCase().sync().blockingAwait() }
    }

    @After
    fun stopBank() {
        bank.stop()
    }

    /** Adds the car by its registration certificate, then searches its unpaid fines as the fines tab does. */
    private fun carWithSearchedFines(): Documents {
        // Order matters: the car is stored, the stored documents are read back, and only those
        // documents are searched.
        onIo { app.saveDocumentUseCase().addVehicleAsset(VehicleAsset(VehicleLicense("7700123456"))) }
        val docs = onIo { app.documentRepository().observeDocuments().blockingFirst() }
        onIo { app.searchFinesUseCase().syncUnpaidFines(docs).blockingAwait() }
        return docs
    }

    @Test
    fun unpaidAndPaidFinesOfAStoredCarComeFromTheBankIntoTheList() {
        val docs = carWithSearchedFines()
        // Before the paid search, only the two unpaid fines are listed.
        assertEquals(listOf(SPEEDING, STOP_LINE), finesOf(docs).map { it.uin })

        onIo { app.searchFinesUseCase().syncPaidFines(docs).blockingAwait() }
        val fines = finesOf(docs)
        // Paid fines are listed after the unpaid ones.
        assertEquals(listOf(SPEEDING, STOP_LINE, PAID), fines.map { it.uin })
        assertEquals("90001", fines.last().payment?.paymentId)
        // fines[1] is STOP_LINE, whose status must be PR.
        assertEquals(BillStatus.PR, fines[1].status)
    }

    @Test
    fun thePagedLoaderFetchesPaidBillsRightAfterAnUnpaidLoad() {
        val subscriptions = carWithSearchedFines().subscriptions
        val loader = app.subscriptionPhotoStatusSource()
        // The unpaid load goes first; the fetch after it then returns the paid bills, here only
        // PAID.
        onIo { loader.refreshPhotoStatuses(subscriptions).toList().blockingGet() }
        val paid = onIo { loader.fetchPhotoStatuses(subscriptions).toList().blockingGet() }
        // Flattens the values of each emitted map, then their fines, down to UINs.
        assertEquals(listOf(PAID), paid.flatMap { it.values }.flatMap { it.fines }.map { it.uin })
    }

    @Test
    fun aFineIsFoundByItsResolutionNumberAndHandedToTheDetailsScreen() {
        val presenter = app.getActSearchPresenter()
        val calls = mutableListOf<String>()
        // Each recorded call is the view method's name followed by its arguments in brackets.
        presenter.attachView(recordingView(ActSearchView::class.java, calls))

        presenter.applyResolution(SPEEDING)
        presenter.search()
        awaitOnMain(calls) { calls.any { it.startsWith("showFineDetails") } }
        // The router is cast to FineDetailsUseCaseImpl so the test can read the fine it was given.
        val fine = (app.getFineDetailsPresenterProvider().router as FineDetailsUseCaseImpl).fine
        assertEquals(SPEEDING, fine.uin)
        // toPlainString keeps both decimals, so the amount must come back as 250.00 and not as
        // 250.
        assertEquals("250.00", fine.amount.value.toPlainString())
        assertEquals("Превышение скорости", fine.offenceShortStatement)

        // The same flow with a 20-digit number that the stub does not know.
        presenter.applyResolution("18810177200000009999")
        presenter.search()
        awaitOnMain(calls) { calls.any { it.startsWith("showPenaltyNotFound") } }
    }

    @Test
    fun aResolutionThatIsNotAUinIsMarkedInvalidAndNotSearched() {
        val presenter = app.getActSearchPresenter()
        val calls = mutableListOf<String>()
        presenter.attachView(recordingView(ActSearchView::class.java, calls))
        // Drops whatever attachView recorded, so only the calls made by the search are checked.
        calls.clear()

        // Twelve digits, against the twenty in each UIN above.
        presenter.applyResolution("188101772000")
        presenter.search()
        // A single idle runs what search posted to the main looper; nothing in this case waits on
        // the network.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(calls.toString(), "setInvalid(true)" in calls)
        // An invalid number must be followed by neither a progress indicator nor a not-found
        // result.
        assertTrue(calls.toString(), calls.none { it.startsWith("showProgress") || it.startsWith("showPenaltyNotFound") })
    }

    @Test
    fun aFineOpenedFromTheListShowsItsStoredDetails() {
        val docs = carWithSearchedFines()
        val fine = finesOf(docs).first()

        openFineDetails(app.getFineDetailsPresenterProvider().router, fine, docs.vehicles.first(), null, false)
        val presenter = app.getFineDetailsPresenterProvider().fineDetailsPresenter
        val calls = mutableListOf<String>()
        presenter.attachView(recordingView(FineDetailsView::class.java, calls))
        presenter.loadFineDetails()
        // The wait ends on showMarkAsPaid; the other recorded calls and the presenter's fine are
        // checked after it.
        awaitOnMain(calls) { calls.any { it.startsWith("showMarkAsPaid") } }
        assertTrue(calls.toString(), "showShortOffence(Превышение скорости)" in calls)
        val shown = presenter.fine
        assertEquals(SPEEDING, shown.uin)
        assertEquals("12.9.2", shown.offenceClause)
        assertEquals("Москва, Ленинградский проспект, 37", shown.address)
        // Compared within 1e-6, since the latitude is a double.
        assertEquals(55.7896, shown.coordinates!!.latitude, 1e-6)
        assertEquals("500.00", shown.fullAmount.value.toPlainString())
    }

    @Test
    fun aFineMarkedPaidIsArchivedAndStaysSoAfterTheNextSearchUntilUnmarked() {
        val docs = carWithSearchedFines()
        // The fine is read from the repository by its resolution number, not taken from the list.
        openFineDetails(app.getFineDetailsPresenterProvider().router, onIo { app.fineRepository2().getFineByResolution(SPEEDING)!! }, docs.vehicles.first(), null, false)
        val presenter = app.getFineDetailsPresenterProvider().fineDetailsPresenter
        val calls = mutableListOf<String>()
        presenter.attachView(recordingView(FineDetailsView::class.java, calls))

        // The first toggle marks the fine paid; the view then offers to mark it unpaid.
        presenter.onSwitchMarkPaidClick()
        awaitOnMain(calls) { calls.any { it.startsWith("showMarkAsUnpaid") } }
        // A search run after the mark must not bring the fine back to PR.
        onIo { app.searchFinesUseCase().syncUnpaidFinesOptionally(docs, true).blockingAwait() }
        val archived = onIo { app.fineRepository2().getFineByResolution(SPEEDING)!! }
        assertEquals(BillStatus.ARCH, archived.status)
        assertNotNull(archived.markedAsPaidDate)
        // The archived fine sorts to the end of the list.
        assertEquals(SPEEDING, finesOf(docs).last().uin)

        // Cleared so that the wait below cannot match a showMarkAsPaid recorded by the earlier
        // load.
        calls.clear()
        presenter.onSwitchMarkPaidClick()
        awaitOnMain(calls) { calls.any { it.startsWith("showMarkAsPaid") } }
        val back = onIo { app.fineRepository2().getFineByResolution(SPEEDING)!! }
        // Unmarking restores PR and clears the marked date.
        assertEquals(BillStatus.PR, back.status)
        assertNull(back.markedAsPaidDate)
    }

    /** Moxy's view state holds its views weakly, as the screen holds them strongly: the test keeps them here. */
    private val views = mutableListOf<Any>()

    /**
     * A proxy that implements the view interface. hashCode, equals and toString act on the proxy's
     * identity and type, so it can sit in hash sets. Every other call is recorded and returns
     * null, which Proxy turns into a NullPointerException for a primitive return type. Each proxy
     * is kept in views.
     */
    private fun <V> recordingView(type: Class<V>, calls: MutableList<String>): V =
        type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { proxy, method, args ->
            when (method.name) {
                "hashCode" -> System.identityHashCode(proxy)
                "equals" -> proxy === args?.get(0)
                "toString" -> type.simpleName
                else -> { calls += method.name + (args?.joinToString(", ", "(", ")") ?: "()"); null }
            }
        }.also { views += it })

    /**
     * The first emission of the fines for these documents, taken on the io scheduler.
     */
    private fun finesOf(docs: Documents): List<Fine> = onIo { app.searchFinesUseCase().findFinesByDocuments(docs).blockingFirst() }

    /** Room refuses the main thread: database work runs on the app's io scheduler while the main looper is idled. */
    private fun <T : Any> onIo(block: () -> T): T {
        // test() subscribes at once, and subscribeOn moves the block onto the io scheduler.
        val result = Single.fromCallable(block).subscribeOn(app.ioScheduler()).test()
        val deadline = System.currentTimeMillis() + 15_000
        // Waits in 20 ms slices and idles the main looper between them, so work the block posts to
        // the main thread can run; the assertion fails after 15 seconds.
        while (!result.await(20, TimeUnit.MILLISECONDS)) {
            assertTrue(System.currentTimeMillis() < deadline)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Fails on any error and on anything other than exactly one value; T is non-null because a
        // Single cannot emit null.
        return result.assertNoErrors().values().single()
    }

    private fun awaitOnMain(calls: List<String>, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        // Checks done before each idle, so a condition that is already true returns at once. The
        // 20 ms sleep gives background threads time between idles, and the failure message lists
        // the calls recorded so far.
        while (!done()) {
            assertTrue("view calls: $calls", System.currentTimeMillis() < deadline)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
