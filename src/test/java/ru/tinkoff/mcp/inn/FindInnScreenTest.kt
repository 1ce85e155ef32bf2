/*
 * Drives the INN flow the way a user would, through the Device helper. The path runs from
 * onboarding with a car to the documents tab, its INN banner, the passport search form and finally
 * the taxes check. The happy path registers a fake browser in the package manager so that the
 * final web link resolves to an activity whose intent can be read. The two failing paths check
 * which fields carry an error mark and that the top screen stays where it was. innScreen is the
 * shared starting point for all three tests, and errorOf reads a field's mark through the
 * TextInputLayout inside it.
 */
package ru.tinkoff.mcp.inn

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import com.google.android.material.textfield.TextInputLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import ru.talrifen.cards.AppProcessRule
import ru.talrifen.cards.Device
import ru.talrifen.cards.R
import ru.tinkoff.mcp.inn.complete.InnCheckCompleteActivity
import ru.tinkoff.mcp.inn.input.InnInputActivity
import ru.tinkoff.mcp.inn.search.InnSearchActivity
import ru.tinkoff.mcp.ui.activity.MainActivity
import stubs.server.BankApiStub

/** The documents tab's INN banner: finding the INN by passport, then the taxes check with it. */
@RunWith(RobolectricTestRunner::class)
class FindInnScreenTest {

    @get:Rule
    val appProcess = AppProcessRule()

    private lateinit var bank: BankApiStub

    @Before
    fun startBank() {
        bank = BankApiStub(8080).start()
    }

    @After
    fun stopBank() = bank.stop()

    @Test(timeout = 180000)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun innFoundByPassportOpensTheTaxesCheckWithIt() {
        // Registered before the flow starts so the partner link's view intent has an activity to
        // resolve to.
        installBrowser()
        val device = innScreen()
        device.tap("Не помню ИНН").waitForScreen<InnSearchActivity>()
        // each field is typed under its label
        device.type("ФИО", "Иванов Иван Иванович")
        device.type("Дата рождения", "01011980")
        device.type("Серия и номер паспорта", "4500123456")
        device.type("Дата выдачи паспорта", "01022005")
        device.screenshot("inn-search")
        device.tap("Найти")
        // Waits until the input screen is on top again and the found INN is among the texts the
        // helper reads from it.
        device.waitFor { (top as? InnInputActivity)?.takeIf { "772012345678" in texts() } }

        device.tap("Продолжить").waitForScreen<InnCheckCompleteActivity>()
        device.tapId(R.id.innGoAbroadButton)
        // The fake browser's intent must carry the link with the found INN in its query.
        assertEquals("https://partner.example/taxes?inn=772012345678", device.waitFor { top.intent.dataString })
    }

    @Test(timeout = 180000)
    fun emptyOrMissingFieldsShowTheirErrorsAndGoNowhere() {
        val device = innScreen()
        device.tap("Продолжить")
        assertEquals("некорректное значение", device.waitFor { errorOf(device, R.id.innInputView) })
        assertEquals(InnInputActivity::class.java, device.top.javaClass)

        device.tap("Не помню ИНН").waitForScreen<InnSearchActivity>()
        // Typed by view id rather than by label. Both dates are left empty, so only they should
        // get marks.
        device.type(R.id.innFullNameView, "Иванов Иван Иванович")
        device.type(R.id.innPassportSeriesNumberView, "4500123456")
        device.tap("Найти")
        // Waits for the first mark before checking all four fields, so the others are read after
        // validation has run.
        device.waitFor { errorOf(device, R.id.innBirthDateView) }
        assertNull(errorOf(device, R.id.innFullNameView))
        assertEquals("некорректное значение", errorOf(device, R.id.innBirthDateView))
        assertNull(errorOf(device, R.id.innPassportSeriesNumberView))
        assertEquals("некорректное значение", errorOf(device, R.id.innPassportIssueDateView))
        assertEquals(InnSearchActivity::class.java, device.top.javaClass)
    }

    @Test(timeout = 180000)
    fun aBirthDateThatNoCalendarHasIsMarkedAndGoesNowhere() {
        val device = innScreen()
        device.tap("Не помню ИНН").waitForScreen<InnSearchActivity>()
        device.type("ФИО", "Иванов Иван Иванович")
        // The date has the right number of digits, yet the 31st of February does not exist, so the
        // mark can come only from a calendar check.
        device.type("Дата рождения", "31021980")
        device.type("Серия и номер паспорта", "4500123456")
        device.type("Дата выдачи паспорта", "01022005")
        device.tap("Найти")
        assertEquals("некорректное значение", device.waitFor { errorOf(device, R.id.innBirthDateView) })
        assertEquals(InnSearchActivity::class.java, device.top.javaClass)
    }

    /** From the launcher through onboarding to the documents tab, then its INN banner. */
    private fun innScreen(): Device {
        // Onboarding takes the plate and the registration certificate before the main screen
        // opens; the docs tab is then picked from the bottom navigation.
        val device = Device().launch()
        device.type(R.id.licensePlateView, "А123ВС77")
        device.type(R.id.vehicleLicense, "7700123456")
        device.tap("Проверить штрафы").waitForScreen<MainActivity>()
        device.tapId(R.id.action_nav_docs)
        device.tap("Узнайте свой ИНН и проверьте налоги").waitForScreen<InnInputActivity>()
        return device
    }

    /** The error a field is marked with (the field shows "некорректное значение" as a red mark, without the text). */
    private fun errorOf(device: Device, field: Int): CharSequence? =
        device.view<View>(field)?.findViewById<TextInputLayout>(R.id.textInputLayout)?.error

    /** A device with a browser: web links open in it (a plain activity that shows the link it got). */
    private fun installBrowser() {
        val app = RuntimeEnvironment.getApplication()
        // The browser is the platform's plain Activity class registered under the app's own
        // package, so a started intent for it can be built and inspected.
        val browser = ComponentName(app.packageName, Activity::class.java.name)
        shadowOf(app.packageManager).addActivityIfNotPresent(browser)
        // Implicit startActivity intents carry CATEGORY_DEFAULT, so the filter needs it, as well
        // as ACTION_VIEW and the https scheme, to match the link.
        shadowOf(app.packageManager).addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("https")
        })
    }
}
