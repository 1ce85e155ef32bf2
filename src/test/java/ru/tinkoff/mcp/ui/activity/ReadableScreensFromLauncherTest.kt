package ru.tinkoff.mcp.ui.activity

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.talrifen.cards.AppProcessRule
import ru.talrifen.cards.Device
import ru.talrifen.cards.R
import ru.tinkoff.mcp.more.writedevs.SendFeedbackActivity
import ru.tinkoff.mcp.widget.DocumentEditText
import ru.tinkoff.mcp.widget.LicensePlateEditText
import stubs.server.BankApiStub

/** Issue 38: from the launcher, the fields, the bottom bar's tabs and MORE's rows say what they are, and each tab opens by a tap. */
@RunWith(RobolectricTestRunner::class)
class ReadableScreensFromLauncherTest {

    @get:Rule
    val appProcess = AppProcessRule()

    private lateinit var stub: BankApiStub

    @Before
    fun startStub() {
        stub = BankApiStub(8080).start()
    }

    @After
    fun stopStub() = stub.stop()

    @Test
    fun eachTabOpensFromItsLabelAndMoreRowsSayWhatTheyOpen() {
        val device = Device().launch()
        assertEquals("Госномер", device.view<LicensePlateEditText>(R.id.licensePlateView)!!.labelText)
        assertEquals("Свидетельство о регистрации ТС", device.view<DocumentEditText>(R.id.vehicleLicense)!!.labelText)
        device.type(R.id.licensePlateView, "А123ВС77")
        device.type(R.id.vehicleLicense, "7700123456")
        device.tap("Проверить штрафы")
        val main = device.waitForScreen<MainActivity>()
        val pager = main.findViewById<ViewPager>(R.id.mainPager)!!

        listOf("Документы" to 1, "Страхование" to 2, "Ещё" to 3, "Штрафы" to 0).forEach { (label, page) ->
            device.tap(shown(main.findViewById(R.id.navigationBar)!!).first { (it as? TextView)?.text == label })
            assertEquals(label, page, pager.currentItem)
        }

        device.tapId(R.id.action_nav_more)
        val rows = listOf(R.id.qaText, R.id.writeDevText, R.id.aboutAppText, R.id.rateAppText, R.id.cardsAppText)
            .map { device.view<TextView>(it)!!.text.toString() }
        assertEquals(listOf("Вопросы и ответы", "Написать разработчикам", "О приложении", "Оценить приложение", "Мои карты"), rows)

        device.tap("Написать разработчикам")
        device.waitForScreen<SendFeedbackActivity>()
        assertTrue(device.texts().toString(), device.waitFor { find("От 10 до 5000 символов") } != null)
    }

    private fun shown(view: View): List<View> =
        if (!view.isShown || view.width == 0 || view.height == 0) emptyList()
        else listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { shown(g.getChildAt(it)) } } ?: emptyList())
}
