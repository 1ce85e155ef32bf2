package ru.tinkoff.tisdk

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import java.util.Calendar
import java.util.Date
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
import ru.tinkoff.tisdk.address.Address
import ru.tinkoff.tisdk.auth.EnterPhoneActivity
import ru.tinkoff.tisdk.common.ServiceLocator
import ru.tinkoff.tisdk.common.ui.dialog.InsuranceClickableDialog
import ru.tinkoff.tisdk.fq.FQActivity
import ru.tinkoff.tisdk.fq.FQResultActivity
import ru.tinkoff.tisdk.payment.AcquiringStandIn
import ru.tinkoff.tisdk.qq.ui.EnterVehicleActivity
import ru.tinkoff.tisdk.qq.ui.QuickQuoteActivity
import ru.tinkoff.tisdk.subject.Contact
import ru.tinkoff.tisdk.subject.Driver
import ru.tinkoff.tisdk.subject.Drivers
import ru.tinkoff.tisdk.subject.Insurer
import ru.tinkoff.tisdk.subject.Passport
import ru.tinkoff.tisdk.subject.Phone
import ru.tinkoff.tisdk.vehicle.VehicleDocument
import stubs.server.BankApiStub

/** The OSAGO wizard by screen, from the car reference to the quick price, and from the full quote to payment. */
@RunWith(RobolectricTestRunner::class)
class BuyOsagoWizardTest {

    @get:Rule
    val appProcess = AppProcessRule()

    /**
     * One stub per test instance, started in start and stopped in stop.
     */
    private val bank = BankApiStub(8080)

    @Before
    fun start() {
        bank.start()
        // as the start screen does: the remote config brings the SDK's default phone
        AppUtils.appComponent().syncConfigUseCase().sync().blockingAwait()
    }

    @After
    fun stop() {
        // outcome is read and written on AcquiringStandIn itself, so a PAID set by one test is
        // reset to CANCELLED before the next test runs.
        AcquiringStandIn.outcome = AcquiringStandIn.Outcome.CANCELLED
        bank.stop()
    }

    @Test
    fun chosenCarGetsAQuickPriceForTheFallbackCity() {
        val quickQuote = quickQuoteFor("2019")
        assertEquals("Lada Vesta", quickQuote.findViewById<TextView>(R.id.vehicleDescription)!!.text.toString())
        assertEquals("г Москва", quickQuote.findViewById<TextView>(R.id.cityDescription)!!.text.toString())
        // No-break and narrow no-break spaces in the formatted price become plain spaces before
        // the comparison.
        assertEquals("~ 9 000 ₽", quickQuote.findViewById<TextView>(R.id.quote)!!.text.toString().replace('\u00a0', ' ').replace('\u202f', ' '))
    }

    @Test
    fun filledFullQuoteGetsItsPriceAndGoesToThePhoneConfirmation() {
        val result = fullQuoteResult()
        result.findViewById<TextView>(R.id.buy_button)!!.performClick()
        // Buying from the priced result must start the phone entry screen.
        assertEquals(EnterPhoneActivity::class.java.name, shadowOf(result).nextStartedActivity.component!!.className)
    }

    @Test(timeout = 120000)
    fun phoneConfirmedBySmsCodeGetsThePaidDealAndItsStoredPolicy() {
        AcquiringStandIn.outcome = AcquiringStandIn.Outcome.PAID
        bank.insurance.kbm = 0.95
        // The expected premium of 8550 is the default 9000 times the 0.95 KBM set above.
        val result = fullQuoteResult("8550")
        result.findViewById<TextView>(R.id.buy_button)!!.performClick()
        val phoneIntent = shadowOf(result).nextStartedActivity
        val enterPhone = open(phoneIntent)
        // The field is cleared and then set to the ten digits. The SMS code is later looked up
        // under the same number with a leading 7.
        enterPhone.findViewById<TextView>(R.id.phoneInput)!!.apply { text = ""; text = "9005554433" }
        enterPhone.findViewById<TextView>(R.id.nextBtn)!!.performClick()
        val authIntent = shadowOf(enterPhone).nextStartedActivity
        val auth = open(authIntent)
        // Polls the stub's smsCodes until a code appears for that full number.
        val code = await { bank.insurance.smsCodes["79005554433"] }
        auth.findViewById<TextView>(R.id.confirmationInput)!!.text = code
        // Waits until the confirmation screen finishes after the code is typed.
        await { auth.takeIf { it.isFinishing } }
        // Results are relayed by hand and in this order: the auth result goes to the phone screen
        // first, because the phone screen's own result code is read only afterwards for the result
        // screen.
        shadowOf(enterPhone).receiveResult(authIntent, shadowOf(auth).resultCode, null)
        shadowOf(result).receiveResult(phoneIntent, shadowOf(enterPhone).resultCode, null)
        // The next screen the result screen starts must show the deal description naming the
        // insurer's email.
        val paid = open(await { shadowOf(result).nextStartedActivity })
        assertEquals(paid.getString(R.string.tisdk_deal_result_description, "ivanov@example.ru"),
            paid.findViewById<TextView>(R.id.result_description)!!.text.toString())
        val stored = ServiceLocator.instance().getInsurancePolicyUseCase
        var policy: InsurancePolicy? = null
        // The listener keeps the policy on success and rethrows any failure.
        stored.getInsurancePolicyListener = object : GetInsurancePolicyUseCase.GetInsurancePolicyListener {
            override fun onStart() {}
            override fun onSuccess(insurancePolicy: InsurancePolicy) { policy = insurancePolicy }
            override fun onFailure(e: Throwable) { throw e }
        }
        // Looked up by the STS number of the vehicle document built in fullQuote.
        stored.getInsurancePolicy("77ХТ123456")
        // await polls until onSuccess has set policy, whose price must be the quoted 8550.
        assertEquals("8550", await { policy }.price!!.toPlainString())
        // the user check carries the rate's KBM as quoted, not cut to a whole number
        assertEquals(0.95, bank.insurance.userChecks.last().get("Kbm").asDouble, 0.0)
    }

    /**
     * Chooses a car of year 2025, goes on from its quick quote to the full quote result, and waits
     * until the price shows premium in that screen's format.
     */
    private fun fullQuoteResult(premium: String = "9000"): Activity {
        val quickQuote = quickQuoteFor("2025")
        // The full quote data goes into the shared buying process before the next tap, so the full
        // quote screen opens already filled.
        ServiceLocator.instance().getBuyingOsagoProcess().updateFullQuoteData(fullQuote())
        quickQuote.findViewById<TextView>(R.id.nextBtn)!!.performClick()
        val prepareDocs = open(await { shadowOf(quickQuote).nextStartedActivity })
        prepareDocs.findViewById<TextView>(R.id.action_button)!!.performClick()
        // Hands the quick quote an OK result for the intent it started for result, or for a blank
        // intent when none was captured.
        shadowOf(quickQuote).receiveResult(shadowOf(quickQuote).nextStartedActivityForResult?.intent ?: Intent(), Activity.RESULT_OK, null)
        val fq = open(await { shadowOf(quickQuote).nextStartedActivity })
        assertEquals(FQActivity::class.java, fq.javaClass)
        val next = fq.findViewById<TextView>(R.id.btn_next)!!
        // The tap is repeated on every poll until the full quote screen has started the next
        // screen.
        val result = open(await { next.performClick(); shadowOf(fq).nextStartedActivity })
        assertEquals(FQResultActivity::class.java, result.javaClass)
        val price = result.findViewById<TextView>(R.id.insurance_price)!!
        val expected = result.getString(R.string.tisdk_fq_result_price_format, premium)
        await { price.text?.toString()?.takeIf { it == expected } }
        return result
    }

    @Test
    fun interruptedPurchaseIsOfferedBackUntilItsCacheIsCleared() {
        quickQuoteFor("2019")
        val restoration = open(startAgain())
        // The restoration dialog is found by its tag once it has been shown.
        val dialog = await { (restoration as FragmentActivity).supportFragmentManager.findFragmentByTag("restoration") as InsuranceClickableDialog? }
        dialog.onPositiveButtonClick()
        // a priced quick quote is restored with the full quote form stacked on it
        assertEquals(FQActivity::class.java.name, await { shadowOf(restoration).nextStartedActivity }.component!!.className)
        assertEquals(QuickQuoteActivity::class.java.name, shadowOf(restoration).nextStartedActivity.component!!.className)

        // Cleared under the same key, wizard-test, that startOsago was given.
        InsuranceBuyingEntrance.instance().clearOsagoProcessCache("wizard-test")
        val fresh = open(startAgain())
        assertEquals(EnterVehicleActivity::class.java.name, await { shadowOf(fresh).nextStartedActivity }.component!!.className)
    }

    private fun startAgain(): Intent {
        // Each start uses a fresh bare host and returns the intent that startOsago launched from
        // it.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        InsuranceBuyingEntrance.instance().startOsago("wizard-test", host)
        return shadowOf(host).nextStartedActivity
    }

    private fun quickQuoteFor(year: String): Activity {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        InsuranceBuyingEntrance.instance().startOsago("wizard-test", host)
        // The first screen is the restoration screen, which then starts the car entry screen.
        val restoration = open(shadowOf(host).nextStartedActivity)
        val enterVehicle = open(await { shadowOf(restoration).nextStartedActivity })
        assertEquals(EnterVehicleActivity::class.java, enterVehicle.javaClass)
        // the only engine of a sedan is taken without a tap
        listOf("Lada", "Vesta", year, "Седан", "АКПП").forEach { pick(enterVehicle, it) }
        enterVehicle.findViewById<TextView>(R.id.nextBtn)!!.performClick()
        val quickQuote = open(await { shadowOf(enterVehicle).nextStartedActivity })
        val quote = quickQuote.findViewById<TextView>(R.id.quote)!!
        // The quick quote is ready once its price text is not empty.
        await { quote.text?.toString()?.takeIf { it.isNotEmpty() } }
        return quickQuote
    }

    private fun fullQuote(): FullQuoteData {
        // The month is 1-based here and shifted for Calendar; the time of day stays the current
        // one.
        fun date(y: Int, m: Int, d: Int): Date = Calendar.getInstance().apply { set(y, m - 1, d) }.time
        fun address(type: Address.Type) = Address(type, "г Москва, ул Тверская, д 1", "7700000000000", "7700000000000",
            "77000000000287700", null, "Москва", "125009", "Тверская", "1")
        fun passport() = Passport(date(2005, 4, 1), "4505123456")
        val fio = "Иванов Иван Иванович"
        val birth = date(1985, 3, 10)
        val insurer = Insurer(Phone("79001234567"), fio, birth, null, passport(), address(Address.Type.REGISTER), address(Address.Type.HOME))
            .apply { email = "ivanov@example.ru" }
        val owner = Contact(2, fio, birth, null, passport(), address(Address.Type.REGISTER), address(Address.Type.HOME))
        val driver = Driver(3, fio, birth, null, "77АВ123456", date(2020, 5, 1), date(2005, 1, 1))
        // The policy starts two days from now and ends a year later less one day, so a start on 10
        // March ends on 9 March of the next year.
        val start = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 2) }
        val end = (start.clone() as Calendar).apply { add(Calendar.YEAR, 1); add(Calendar.DAY_OF_MONTH, -1) }
        return FullQuoteData(VehicleDocument("А123ВС77", "XTA21800012345678", VehicleDocument.TypeDocument.STS, "77ХТ123456", date(2025, 6, 1)),
            insurer, owner, Drivers(arrayOf(driver)), InsuranceConditions(start.time, end.time, "ivanov@example.ru"))
    }

    /**
     * Builds and sets up the activity class named by the intent's component, passing it the
     * intent. An intent without a component throws.
     */
    private fun open(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
    }

    /** Taps the suggestion named [name] once the car reference has listed it. */
    private fun pick(screen: Activity, name: String) {
        val list = screen.findViewById<RecyclerView>(R.id.suggestsRecycler)!!
        await {
            // Measured and laid out on every poll so the RecyclerView binds children for its
            // current suggestions; without a layout it has no children to search.
            list.measure(0, 0); list.layout(0, 0, 1000, 4000)
            (0 until list.childCount).map { list.getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(R.id.value)?.text?.toString() == name }
        }.performClick()
    }

    /**
     * Up to 400 tries, each idling the main looper, then probing, then sleeping 25 ms, so at least
     * 10 s pass before it times out. Returns the first non-null value.
     */
    private fun <T : Any> await(probe: () -> T?): T {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            probe()?.let { return it }
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }
}
