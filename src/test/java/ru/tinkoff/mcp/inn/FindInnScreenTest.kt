package ru.tinkoff.mcp.inn

import android.content.Intent
import android.os.Looper
import android.view.View
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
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
import ru.talrifen.cards.R
import ru.tinkoff.mcp.inn.complete.InnCheckCompleteActivity
import ru.tinkoff.mcp.inn.input.InnInputActivity
import ru.tinkoff.mcp.inn.search.InnSearchActivity
import ru.tinkoff.mcp.widget.McpEditText
import stubs.server.BankApiStub

@RunWith(RobolectricTestRunner::class)
class FindInnScreenTest {

    @get:Rule
    val appProcess = AppProcessRule()

    private lateinit var bank: BankApiStub

    @Before
    fun startBank() {
        bank = BankApiStub(8080).start()
        onIo { AppUtils.appComponent().violationPhotoContract().sync().blockingAwait() }
    }

    @After
    fun stopBank() = bank.stop()

    @Test(timeout = 120000)
    fun innFoundByPassportIsSavedAndOpensTheTaxesCheck() {
        val app = RuntimeEnvironment.getApplication()
        // the documents tab's taxes banner opens this intent
        val input = Robolectric.buildActivity(InnInputActivity::class.java, InnInputActivity.createIntent(app)).setup()
        input.get().findViewById<View>(R.id.innDontRememberButton)!!.performClick()
        val searchIntent = shadowOf(app).nextStartedActivity
        assertEquals(InnSearchActivity::class.java.name, searchIntent.component?.className)
        input.pause().stop()

        val search = Robolectric.buildActivity(InnSearchActivity::class.java, searchIntent).setup().get()
        type(search.findViewById(R.id.innFullNameView)!!, "Иванов Иван Иванович")
        type(search.findViewById(R.id.innBirthDateView)!!, "01011980")
        type(search.findViewById(R.id.innPassportSeriesNumberView)!!, "4500123456")
        type(search.findViewById(R.id.innPassportIssueDateView)!!, "01022005")
        search.findViewById<View>(R.id.innCheckInnButton)!!.performClick()
        awaitOnMain { search.isFinishing.takeIf { it } }

        input.restart().start().resume()
        awaitOnMain { input.get().findViewById<McpEditText>(R.id.innInputView)!!.editText.text.toString().takeIf { it.isNotEmpty() } }
        input.get().findViewById<View>(R.id.innContinueButton)!!.performClick()
        val completeIntent = awaitOnMain { shadowOf(app).nextStartedActivity }!!
        assertEquals(InnCheckCompleteActivity::class.java.name, completeIntent.component?.className)

        val complete = Robolectric.buildActivity(InnCheckCompleteActivity::class.java, completeIntent).setup().get()
        complete.findViewById<View>(R.id.innGoAbroadButton)!!.performClick()
        val opened = awaitOnMain { shadowOf(app).nextStartedActivity }
        assertEquals(Intent.ACTION_VIEW, opened?.action)
        assertEquals("https://partner.example/taxes?inn=772012345678", opened?.dataString)
    }

    private fun type(field: McpEditText, text: String) {
        field.editTextField.setText(text)
        repeat(8) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(25) }
    }

    private fun <T> onIo(block: () -> T): T = Single.fromCallable(block).subscribeOn(Schedulers.io()).blockingGet()

    private fun <T> awaitOnMain(probe: () -> T?): T? {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25))
            probe()?.let { return it }
            Thread.sleep(25)
        }
        return null
    }
}
