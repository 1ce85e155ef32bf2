/*
 * End-to-end Robolectric test that buys an OSAGO policy against a local BankApiStub, driving the
 * full-quote wizard page by page through the FullQuoteForm helper and its device. Each step fills
 * one page, moves on, and checks the page index, so a step that fails to advance stops the test at
 * that page. After the app's own screens finish, the test reads what the stub recorded (the SMS
 * code, the deal's JSON) and checks it against the input. AcquiringStandIn.outcome is a global
 * object shared by every test, so it is set to PAID at the start and put back to CANCELLED in
 * @After.
 */
package ru.tinkoff.tisdk.fq

import android.view.View
import java.text.SimpleDateFormat
import java.util.Calendar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import ru.talrifen.cards.AppProcessRule
import ru.talrifen.cards.R
import ru.tinkoff.mcp.insurance.InsurancePolicyView
import ru.tinkoff.mcp.insurance.details.InsuranceDetailsActivity
import ru.tinkoff.tisdk.payment.AcquiringStandIn
import ru.tinkoff.tisdk.qq.ui.QuickQuoteActivity
import stubs.server.BankApiStub

/** From the launcher, the insurance tab, the car's OSAGO quote, the full-quote wizard (a row under another) filled by typing and picking suggestions: the car, the owner (by hand after "Ввести вручную", addresses from the stand-in's suggestions, a living address of their own), the insurer, the drivers and the conditions pages, the price, the phone and SMS code, the paid deal with both living addresses, and the policy on the tab. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OsagoFromInsuranceTabTest {

    /**
     * JUnit finds rules only on public fields or getters, so the annotation targets the Kotlin
     * property's getter.
     */
    @get:Rule
    val appProcess = AppProcessRule()

    /**
     * JUnit creates a new test instance for each test method, so each test gets its own stub on
     * port 8080.
     */
    private val bank = BankApiStub(8080)

    @Before
    fun start() { bank.start() }

    @After
    fun stop() {
        // The outcome lives in a global object, not in this instance, so without this reset later
        // tests would start with a paid outcome.
        AcquiringStandIn.outcome = AcquiringStandIn.Outcome.CANCELLED
        bank.stop()
    }

    /**
     * The limit is 600000 ms, which is ten minutes, for a run through every wizard screen.
     */
    @Test(timeout = 600000)
    fun userBuysOsagoThroughEveryPageOfTheWizardToThePolicyOnTheTab() {
        // This is set before the wizard opens, so the payment later in the flow ends as paid.
        AcquiringStandIn.outcome = AcquiringStandIn.Outcome.PAID
        val fq = FullQuoteForm.open()
        val device = fq.device
        // the car's page, as the form lays it out: a row under another, each as wide as the page
        device.screenshot("fq-car-page")
        // Only the first visible inner form is checked, and only fields whose view exists and is
        // shown count as rows.
        val carRows = fq.form.visibleInnerForms[0].baseFields.mapNotNull { it.view?.takeIf(View::isShown) }
        // The failure message lists each row as "left,top widthxheight" to show the actual layout.
        // The test passes only if there are more than three rows, each row's top is at or below
        // the previous row's bottom, and every row has the previous row's width.
        assertTrue(carRows.map { "${it.left},${it.top} ${it.width}x${it.height}" }.toString(),
            carRows.size > 3 && carRows.zipWithNext().all { (a, b) -> b.top >= a.bottom && b.width == a.width })
        fq.car()
        assertEquals(1, fq.page())
        // the owner, typed by hand, lives elsewhere: the box ticked and unticked, then the living address's own line
        fq.ownerByHand()
        fq.tapLivingAddressBox(2)
        // The arguments are the field label, the fragment that is typed, and the full suggestion
        // expected to be picked.
        fq.edit("Адрес проживания", "петербург невский 28", "г Санкт-Петербург, Невский пр-кт, д 28")
        fq.next()
        assertEquals(2, fq.page())
        // The registration address is expected as a text on the next page, and trim ignores
        // padding around it.
        assertTrue(device.texts().toString(), device.texts().any { it.trim() == "г Москва, ул Тверская, д 1" })
        val owner = fq.form.getOwner(true)
        assertEquals("Иванов Иван Иванович", owner.fio)
        // The registration and living addresses must carry different building codes, so the living
        // address is not a copy of the registration.
        assertEquals("7700000000028770001", owner.registeredAddress!!.buildingKladr)
        assertEquals("7800000000008300028", owner.homeAddress!!.buildingKladr)
        // the insurer, the same person, typed on their page, living at the registration
        fq.person()
        fq.tapLivingAddressBox(1)
        fq.next()
        assertEquals(3, fq.page())
        // the drivers: any driver
        fq.pick("Количество водителей", "Без ограничений")
        fq.next()
        assertEquals(4, fq.page())
        // the conditions: the e-mail picked from the stand-in's suggestions, the start date
        fq.edit("Электронная почта", "ivanov@ma", "ivanov@mail.ru")
        // The start date is computed at run time as five days from today, formatted dd.MM.yyyy, so
        // it always lies in the future.
        fq.edit("Дата начала действия полиса", SimpleDateFormat("dd.MM.yyyy").format(Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 5) }.time))
        device.tap("Далее")
        device.waitForScreen<FQResultActivity>()
        assertTrue(device.texts().toString(), device.texts().containsAll(listOf("Lada Vesta 2019 Седан 1.6 АКПП", "Оформить полис")))
        // "Оформить полис": the phone, the SMS code, the payment (the test's own call makes it paid), the deal
        device.tap("Оформить полис")
        device.type(ru.tinkoff.tisdk.R.id.phoneInput, "9005554433")
        device.tapId(ru.tinkoff.tisdk.R.id.nextBtn)
        // waitFor polls until the stub holds a code under the number with 7 in front of the typed
        // digits, so 9005554433 becomes 79005554433.
        val code = device.waitFor { bank.insurance.smsCodes["79005554433"] }
        device.type(ru.tinkoff.tisdk.R.id.confirmationInput, code)
        device.waitFor { find("Полис отправлен на почту ivanov@mail.ru") }
        // the deal holds the owner's living address and the insurer's, the registration's
        val homes = bank.insurance.deals.values.single().getAsJsonArray("Contacts").flatMap { it.asJsonObject.getAsJsonArray("Addresses") }
            .map { it.asJsonObject }.filter { it["AddressType"].asString == "Home" }.map { it["Street"].asString }
        // Sorting makes the check independent of contact order: Невский comes from the owner's own
        // line, and Тверская comes from the insurer's registration.
        assertEquals(listOf("Невский", "Тверская"), homes.sorted())
        device.tap("Готово")
        // back on the quick quote, the deal done: back to the tab, where the car's policy opens
        device.waitForScreen<QuickQuoteActivity>()
        device.back()
        // The view counts as ready only once its button shows the details label, which means the
        // policy has loaded onto the tab.
        val policy = device.waitFor { view<InsurancePolicyView>(R.id.osagoPolicy)?.takeIf { it.buttonText == top.getString(R.string.insurance_policy_details) } }
        device.tap(policy.findViewById<View>(R.id.button)!!)
        device.waitForScreen<InsuranceDetailsActivity>()
        val details = device.texts()
        assertTrue(details.toString(), details.containsAll(listOf("Lada Vesta", "Иванов И. И.", "Без ограничений", "Q-deal-lead-1")))
        // A text containing "null" would mean a missing value was printed into the details screen.
        assertTrue(details.toString(), details.none { it.contains("null") })
    }
}
