/*
 * Binds two contacts into separately created rows and reads each row's value field, checking that
 * each row shows its own number, formatted as a phone number.
 */
package ru.talrifen.cards

import android.widget.FrameLayout
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.tinkoff.core.smartfields.model.ContactInfo

@RunWith(RobolectricTestRunner::class)
class ContactSuggestAdapterTest {

    @get:Rule
    val appProcess = AppProcessRule()

    @Test
    fun eachContactShowsOnlyItsOwnNumber() {
        val adapter = ContactSuggestAdapter { }
        val contacts = listOf(ContactInfo("Иван", "9161234567"), ContactInfo("Справка", "900"))
        adapter.setSuggestResults(contacts)
        val parent = FrameLayout(RuntimeEnvironment.getApplication())
        // A new holder is created for each position, so a value bound to one row cannot show up in
        // another.
        val shown = contacts.indices.map { i ->
            adapter.onCreateViewHolder(parent, 0).also { adapter.onBindViewHolder(it, i) }
                .itemView.findViewById<TextView>(R.id.value)!!.text.toString()
        }
        // Ten digits fill the whole pattern; the three-digit number stops right after the area
        // code, with no closing bracket.
        assertEquals(listOf("+7 (916) 123-45-67", "+7 (900"), shown)
    }
}
