/*
 * Checks name and e-mail suggestions in FQActivity under Robolectric against a local BankApiStub
 * on port 8080, with the remote config synced before each test. fullQuoteForm walks the OSAGO
 * screens by hand: next reads each started intent, open builds its screen, and the vehicle
 * suggestions are picked in order. One test feeds text to fields directly through type and
 * suggests. The other clicks rows and drives ExpandedFieldActivity through editAndPickFirst, which
 * returns the suggestion texts it was shown.
 */
package ru.tinkoff.tisdk.fq

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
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
import ru.talrifen.cards.ExpandedFieldActivity
import ru.talrifen.cards.FormField
import ru.talrifen.cards.Suggestion
import ru.talrifen.cards.idleMainUntil
import ru.tinkoff.tcscore.smartfields.api.suggest.preq.PreqSuggestProvider
import ru.tinkoff.tisdk.InsuranceBuyingEntrance
import ru.tinkoff.tisdk.R
import ru.tinkoff.tisdk.common.ext.getFieldById
import ru.tinkoff.tisdk.fq.smartfield.InsurerForm
import ru.tinkoff.tisdk.subject.Subject
import stubs.server.BankApiStub

/** In the wizard's full-quote form, typed parts of a name and an e-mail get DaData suggestions from the stand-in, and a picked one fills the field. */
@RunWith(RobolectricTestRunner::class)
class NameAndEmailSuggestionsInFullQuoteFormTest {

    @get:Rule
    val appProcess = AppProcessRule()

    private val bank = BankApiStub(8080)

    @Before
    fun start() {
        bank.start()
        // as the start screen does: the remote config brings the SDK's default phone
        AppUtils.appComponent().syncConfigUseCase().sync().blockingAwait()
    }

    @After
    fun stop() { bank.stop() }

    @Test(timeout = 120000)
    fun typedNamePartsAndEmailAreCompletedFromSuggestions() {
        val fq = fullQuoteForm()
        val fio = fq.form.getFieldById<FormField<*>>("fio_insurant")
        listOf("ива" to listOf("Иванов", "Иванова", "Ивашкин"), "Иванов и" to listOf("Иван", "Игорь"), "Иванов Иван ив" to listOf("Иванович"))
            .forEach { (typed, expected) -> assertEquals(expected, type(fio, typed)); fio.onSuggestPicked(suggests(fio)[0]) }
        assertEquals("Иванов Иван Иванович", fio.view!!.findViewById<TextView>(R.id.value)!!.text.toString())
        // The insurer form's gender is checked after the name with its patronymic is picked.
        assertEquals(Subject.Gender.MALE, (fq.form.findFormByUuid(InsurerForm.FORM_ID) as InsurerForm).gender)

        val email = fq.form.getFieldById<FormField<*>>("email_insurant")
        assertEquals(listOf("ivanov@mail.ru"), type(email, "ivanov@ma"))
        email.onSuggestPicked(suggests(email)[0])
        assertEquals("ivanov@mail.ru", email.value)
    }

    /** A tapped row opens its field's editor: typed text brings the stand-in's suggestions, and the picked one is back on the form. */
    @Test(timeout = 120000)
    fun tappedRowsAreEditedWithSuggestionsOnTheirScreen() {
        val fq = fullQuoteForm()
        val fio = fq.form.getFieldById<FormField<*>>("fio_insurant")
        fio.view!!.performClick()
        assertEquals(listOf("Иванов", "Иванова", "Ивашкин"), editAndPickFirst(fq, "ива"))
        assertEquals("Иванов", fio.view!!.findViewById<TextView>(R.id.value)!!.text.toString().trim())
        // the e-mail row is on a page not yet built: its click goes to the screen as the form would send it
        val email = fq.form.getFieldById<FormField<*>>("email_insurant")
        fq.onSmartFieldClicked(0, email)
        assertEquals(listOf("ivanov@mail.ru"), editAndPickFirst(fq, "ivanov@ma"))
        assertEquals("ivanov@mail.ru", email.value)
    }

    private fun editAndPickFirst(fq: FQActivity, typed: String): List<String> {
        val started = shadowOf(fq).nextStartedActivityForResult
        assertEquals(11, started.requestCode)
        // Here the intent is handed to the editor as is, without a parcel copy.
        val editor = Robolectric.buildActivity(ExpandedFieldActivity::class.java, started.intent).setup().get()
        editor.findViewById<EditText>(R.id.value)!!.setText(typed)
        val list = editor.findViewById<RecyclerView>(R.id.recycler)!!
        idleMainUntil { list.measure(0, 0); list.layout(0, 0, 1000, 4000); list.childCount > 0 }
        val shown = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.value)!!.text.toString() }
        list.getChildAt(0).performClick()
        editor.onBackPressed()
        // Delivers the editor's result to FQActivity as the answer to the request started above.
        shadowOf(fq).receiveResult(started.intent, shadowOf(editor).resultCode, shadowOf(editor).resultIntent)
        return shown
    }

    private fun type(field: FormField<*>, text: String): List<String> {
        (field.suggestProvider as PreqSuggestProvider).lastResults = emptyList<Any>()
        field.notifyValueTextEdited(text)
        idleMainUntil { suggests(field).isNotEmpty() }
        return suggests(field).map { it.value }
    }

    /**
     * Each item is cast, so anything other than a Suggestion throws ClassCastException.
     */
    private fun suggests(field: FormField<*>) = ((field.suggestProvider as PreqSuggestProvider).lastResults as List<*>).map { it as Suggestion }

    private fun fullQuoteForm(): FQActivity {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        InsuranceBuyingEntrance.instance().startOsago("suggest-test", host)
        // The entrance's first screen starts another screen, and that one is where the vehicle is
        // entered.
        val enterVehicle = open(next(open(shadowOf(host).nextStartedActivity)))
        // The order matters, because each pick brings up the next list.
        listOf("Lada", "Vesta", "2019", "Седан", "АКПП").forEach { name ->
            val list = enterVehicle.findViewById<RecyclerView>(R.id.suggestsRecycler)!!
            var row: android.view.View? = null
            idleMainUntil {
                list.measure(0, 0); list.layout(0, 0, 1000, 4000)
                // A row matches only when its text equals the name exactly.
                row = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.value)?.text?.toString() == name }
                row != null
            }
            row!!.performClick()
        }
        enterVehicle.findViewById<TextView>(R.id.nextBtn)!!.performClick()
        val quickQuote = open(next(enterVehicle))
        idleMainUntil { quickQuote.findViewById<TextView>(R.id.quote)!!.text.isNotEmpty() }
        quickQuote.findViewById<TextView>(R.id.nextBtn)!!.performClick()
        open(next(quickQuote)).findViewById<TextView>(R.id.action_button)!!.performClick()
        // Answers the activity started for a result with RESULT_OK; when none was started, a blank
        // Intent is passed.
        shadowOf(quickQuote).receiveResult(shadowOf(quickQuote).nextStartedActivityForResult?.intent ?: Intent(), Activity.RESULT_OK, null)
        // The cast fails if the next screen is not FQActivity.
        return open(next(quickQuote)) as FQActivity
    }

    private fun next(screen: Activity): Intent {
        var intent: Intent? = null
        // Polls until the screen has started an activity; each read consumes the recorded start.
        idleMainUntil { intent = shadowOf(screen).nextStartedActivity; intent != null }
        return intent!!
    }

    @Suppress("UNCHECKED_CAST")
    private fun open(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
}
