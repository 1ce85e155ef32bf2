/*
 * Checks three More tab entries in one pass. Each entry's text is clicked on a bare tab host, and
 * the intent is popped from the host's shadow. The FAQ screen is then set up from its intent; once
 * its list fills, it is laid out so the rows can be read in order, with section titles and
 * questions coming out as one flat list of TextViews. The feedback screen only has to fill its
 * description text, and the about screen's offer link must lead to the EULA.
 */
package ru.tinkoff.mcp.more

import android.widget.TextView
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
import ru.talrifen.cards.R
import ru.talrifen.cards.TabHostActivity
import ru.talrifen.cards.idleMainUntil
import ru.tinkoff.mcp.eula.EulaActivity
import ru.tinkoff.mcp.more.aboutapp.AboutAppActivity
import ru.tinkoff.mcp.more.writedevs.SendFeedbackActivity
import ru.tinkoff.mcp.questions.QuestionsActivity
import stubs.server.BankApiStub

/** The "More" tab's entries open the FAQ with the bank's questions, the feedback form and the EULA. */
@RunWith(RobolectricTestRunner::class)
class SupportEntriesOnMoreTabTest {

    @get:Rule
    val appProcess = AppProcessRule()

    private val stub = BankApiStub(8080)

    @Before
    fun start() { stub.start() }

    @After
    fun stop() { stub.stop() }

    @Test
    fun faqFeedbackAndAboutOpenFromTheMoreTab() {
        val main = Robolectric.buildActivity(TabHostActivity::class.java).setup().get().show(MoreFragment.newInstance())

        main.findViewById<TextView>(R.id.qaText)!!.performClick()
        // Each read pops the intent, so later reads see only what the next click started.
        val faqIntent = shadowOf(main).nextStartedActivity
        assertEquals(QuestionsActivity::class.java.name, faqIntent.component!!.className)
        val faq = Robolectric.buildActivity(QuestionsActivity::class.java, faqIntent).setup().get()
        val list = faq.findViewById<RecyclerView>(R.id.recyclerQuestions)!!
        // Waits for the questions to load before the list is laid out.
        idleMainUntil { list.adapter!!.itemCount > 0 }
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1600)
        // Every row is cast to TextView, headers included, so a row of any other type fails here.
        val shown = (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }
        // Each section header precedes its questions: two sections, with one and two questions.
        assertEquals(listOf("Поиск", "Как найти штраф по УИН?",
            "Оплата", "Можно ли оплатить со скидкой?", "Когда штраф пропадёт из списка?"), shown)

        main.findViewById<TextView>(R.id.writeDevText)!!.performClick()
        val feedbackIntent = shadowOf(main).nextStartedActivity
        assertEquals(SendFeedbackActivity::class.java.name, feedbackIntent.component!!.className)
        val feedback = Robolectric.buildActivity(SendFeedbackActivity::class.java, feedbackIntent).setup().get()
        val counter = feedback.findViewById<TextView>(R.id.description)!!
        // Only the presence of some description text is awaited; its content is not checked.
        idleMainUntil { counter.text.isNotEmpty() }

        main.findViewById<TextView>(R.id.aboutAppText)!!.performClick()
        val aboutIntent = shadowOf(main).nextStartedActivity
        assertEquals(AboutAppActivity::class.java.name, aboutIntent.component!!.className)
        val about = Robolectric.buildActivity(AboutAppActivity::class.java, aboutIntent).setup().get()
        about.findViewById<TextView>(R.id.oferta)!!.performClick()
        // The offer link on the about screen must start the EULA screen.
        assertEquals(EulaActivity::class.java.name, shadowOf(about).nextStartedActivity.component!!.className)
    }
}
