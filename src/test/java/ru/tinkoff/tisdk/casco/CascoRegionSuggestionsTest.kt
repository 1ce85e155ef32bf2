/*
 * Checks CascoActivity's region and name fields under Robolectric against a local BankApiStub on
 * port 8080. cascoForm starts CASCO through InsuranceBuyingEntrance from a bare FragmentActivity
 * and builds CascoActivity from the intent it recorded. One test feeds text straight to the region
 * field and reads the PreqSuggestProvider's lastResults. The other clicks the name row and runs
 * ExpandedFieldActivity from a parcel-copied intent. It then picks a suggestion and hands the
 * editor's result back to the form through receiveResult.
 */
package ru.tinkoff.tisdk.casco

import android.content.Intent
import android.os.Parcel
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
import ru.talrifen.cards.ExpandedFieldActivity
import ru.talrifen.cards.SuggestItem
import ru.talrifen.cards.idleMainUntil
import ru.tinkoff.tcscore.smartfields.api.suggest.preq.PreqSuggestProvider
import ru.tinkoff.tisdk.InsuranceBuyingEntrance
import ru.tinkoff.tisdk.R
import stubs.server.BankApiStub

/** The CASCO form's region field gets DaData's city and settlement suggestions (qq_address) for the typed text. */
@RunWith(RobolectricTestRunner::class)
class CascoRegionSuggestionsTest {

    @get:Rule
    val appProcess = AppProcessRule()

    private val bank = BankApiStub(8080)

    @Before
    fun start() { bank.start() }

    @After
    fun stop() { bank.stop() }

    private fun cascoForm(): CascoActivity {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The start is only recorded; nextStartedActivity reads it back on the next line.
        InsuranceBuyingEntrance.instance().startCasco(activity = host)
        return Robolectric.buildActivity(CascoActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
    }

    @Test(timeout = 60000)
    fun typedRegionGetsTheCitiesAndSettlementsItNames() {
        val screen = cascoForm()
        val region = screen.form.findFieldById(0, "vehicle_use_region")!!
        // Notifying the field directly sends the query without opening an editor.
        region.notifyValueTextEdited("новосиб")
        val provider = region.suggestProvider as PreqSuggestProvider
        // Polls the main looper until the provider holds results.
        idleMainUntil { (provider.lastResults as List<*>).isNotEmpty() }
        @Suppress("UNCHECKED_CAST")
        val found = provider.lastResults as List<SuggestItem>
        assertEquals(listOf("г Новосибирск", "Новосибирская обл, Новосибирский р-н, с Барышево"), found.map { it.value })
        // Only the city carries city_kladr_id; the settlement's entry is null.
        assertEquals(listOf("5400000100000", null), found.map { it.additionalInfo["city_kladr_id"] })
        assertEquals("Барышево", found[1].additionalInfo["settlement"])
    }

    /** A tapped name row opens its editor; the picked suggestion is back on the form's row and in the data sent. */
    @Test(timeout = 60000)
    fun tappedNameRowIsEditedOnItsScreenAndComesBackToTheForm() {
        val screen = cascoForm()
        val fio = screen.form.findFieldById(0, "fio")!!
        fio.view!!.performClick()
        val started = shadowOf(screen).nextStartedActivityForResult
        // The row's editor is started for a result under this request code.
        assertEquals(11, started.requestCode)
        val editor = Robolectric.buildActivity(ExpandedFieldActivity::class.java, handedOver(started.intent)).setup().get()
        editor.findViewById<EditText>(R.id.value)!!.setText("Иванов Иван ив")
        val list = editor.findViewById<RecyclerView>(R.id.recycler)!!
        // Without a real frame the RecyclerView creates no rows until it is measured and laid out,
        // so this is redone on every poll; the 1000x4000 box leaves room for the rows.
        idleMainUntil { list.measure(0, 0); list.layout(0, 0, 1000, 4000); list.childCount > 0 }
        assertEquals("Иванович", list.getChildAt(0).findViewById<TextView>(R.id.value)!!.text.toString())
        list.getChildAt(0).performClick()
        // The back press finishes the editor, whose resultCode and resultIntent are then fed to
        // the form.
        editor.onBackPressed()
        // The result travels through a parcel as well, so the form receives a copy rather than the
        // editor's own objects.
        shadowOf(screen).receiveResult(started.intent, shadowOf(editor).resultCode, handedOver(shadowOf(editor).resultIntent))
        assertEquals("Иванов Иван Иванович", fio.view!!.findViewById<TextView>(R.id.value)!!.text.toString().trim())
        // Checks the form's data model as well as the row's view.
        assertEquals("Иванов Иван Иванович", screen.form.getCascoData().contact!!.getFio())
    }

    /** The system hands an intent to another screen as a parcel: the editor works on a copy of the form. */
    private fun handedOver(intent: Intent): Intent {
        // Round-trips the intent through a Parcel as the system does when it delivers an intent to
        // another screen.
        val parcel = Parcel.obtain()
        try {
            intent.writeToParcel(parcel, 0)
            // The write leaves the position at the end, so it is rewound before reading.
            parcel.setDataPosition(0)
            return Intent.CREATOR.createFromParcel(parcel)
        } finally {
            // Recycling in finally returns the parcel to its pool even if reading throws.
            parcel.recycle()
        }
    }
}
