/*
 * Signs in by SMS on the onboarding screens against a BankApiStub on port 8080 and checks that the
 * vehicles put into the client's bank profile reach the documents tab. signIn drives the UI up to
 * the main screen and opens the documents tab, with the profile filled between sending and typing
 * the code. cars polls the visible view tree of the documents list for plate-shaped text, and
 * stored reads the repository on an io thread. The stub is started before each test and stopped
 * after it.
 */
package ru.tinkoff.mcp.domain.document

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.talrifen.cards.AppProcessRule
import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.Device
import ru.talrifen.cards.R
import ru.tinkoff.mcp.confirmation.code.CodeConfirmationActivity
import ru.tinkoff.mcp.ui.activity.MainActivity
import stubs.server.BankApiStub

/** Document sync after sign-in (SyncDocumentsUseCaseImpl): the cars of the client's bank profile come to the documents tab. */
@RunWith(RobolectricTestRunner::class)
class SignedInDocumentSyncTest {

    @get:Rule
    val appProcess = AppProcessRule()

    /**
     * JUnit builds a new instance for every test, so each test gets its own stub object on the
     * same port; start and stop keep two of them from running at once.
     */
    private val stub = BankApiStub(8080)

    @Before
    fun start() { stub.start() }

    @After
    fun stop() { stub.stop() }

    /**
     * 180000 ms is three minutes, so a run that never reaches the expected screen fails instead of
     * hanging.
     */
    @Test(timeout = 180000)
    fun aCarOfTheBankProfileIsInTheDocumentsAfterSignIn() {
        val device = signIn { phone -> stub.addProfileVehicle(phone, "7700123456", "А123ВС77") }
        // The list shows the plate with spaces between its groups, so "А123ВС77" from the profile
        // is expected as "А 123 ВС 77"; cars only accepts that spaced form.
        assertEquals(listOf("А 123 ВС 77"), cars(device))
    }

    @Test(timeout = 180000)
    fun ofTwoProfileCarsWithOneCertificateTheOneWithAPlateIsKept() {
        // Both profile vehicles share one certificate number, and the first has an empty plate.
        val device = signIn { phone ->
            stub.addProfileVehicle(phone, "7700123456", "")
            stub.addProfileVehicle(phone, "7700123456", "А123ВС77")
        }
        // Called only to wait until the list shows a plate, which means the sync has finished; its
        // result is not used.
        cars(device)
        // Exactly one vehicle is expected in the repository, and it must be the one that has a
        // plate.
        assertEquals(listOf("А123ВС77"), stored().vehicles.map { it.vehicleLicense.licensePlate })
    }

    /** "Вход" on onboarding by SMS; the bank profile is filled while the code is on its way, then the code typed. */
    private fun signIn(profile: (String) -> Unit): Device {
        val device = Device().launch()
        device.tap("Вход")
        device.tap("По СМС")
        device.type(R.id.phoneInput, "9035551234")
        device.tapId(R.id.continueBtn)
        device.waitForScreen<CodeConfirmationActivity>()
        // single() throws unless the stub recorded exactly one sent code, so a second code request
        // would fail the test here.
        val (phone, code) = stub.sentCodes.entries.single()
        // The profile is filled after the code was sent but before it is typed, so the sync that
        // runs at sign-in already finds it.
        profile(phone)
        device.type(R.id.codeInput, code)
        device.waitForScreen<MainActivity>()
        return device.tapId(R.id.action_nav_docs)
    }

    /** The plates the documents list shows, once it shows one. */
    private fun cars(device: Device): List<String> {
        val list = device.waitFor { view<ViewGroup>(R.id.documentsRecycler) }
        // An unspaced "А123ВС77" does not match the regex, while "А 123 ВС 77" does; an empty
        // match becomes null, so the lambda yields a value only once at least one plate is
        // visible.
        return device.waitFor { shown(list).filterIsInstance<TextView>().map { it.text.toString() }.filter { it.matches(Regex("\\S \\d{3} \\S\\S \\d+")) }.ifEmpty { null } }
    }

    /**
     * observeDocuments().blockingFirst() takes the first emission, and it runs on Schedulers.io()
     * because the test thread is the main thread.
     */
    private fun stored() = Single.fromCallable { AppUtils.appComponent().documentRepository().observeDocuments().blockingFirst() }
        .subscribeOn(Schedulers.io()).blockingGet()

    /**
     * Walks the tree depth first, listing each view before its children; a view that is not shown
     * drops its whole subtree, because isShown is false for it and for everything under it.
     */
    private fun shown(v: View): List<View> = if (!v.isShown) emptyList() else
        listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { shown(g.getChildAt(it)) } } ?: emptyList())
}
