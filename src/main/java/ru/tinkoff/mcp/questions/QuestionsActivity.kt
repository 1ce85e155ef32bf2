/*
 * Screen listing help questions. Its presenter, supplied by the questions component, pushes list
 * items through showItems into the adapter. setProgressVisible swaps between the spinner and the
 * list. Tapping an item goes back to the presenter, which records the selection and then calls
 * showRetry, and that opens the question details screen.
 */
package ru.tinkoff.mcp.questions

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ru.talrifen.cards.AppGraphHolder
import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.BaseListItem
import ru.talrifen.cards.BaseMvpActivity
import ru.talrifen.cards.QuestionsView
import ru.talrifen.cards.R.id as IdRes
import ru.talrifen.cards.R.layout as LayoutIds
import ru.talrifen.cards.QuestionsAdapter
import ru.tinkoff.mcp.questions.details.QuestionDetailsActivity

class QuestionsActivity : BaseMvpActivity(), QuestionsView {


    @InjectPresenter
    lateinit var presenter: QuestionsPresenter

    /**
     * The lambda reads presenter at click time rather than at construction, when the lateinit
     * field is not yet set.
     */
    private val adapter = QuestionsAdapter (
        onItemClick = { presenter.onQuestionSelected(it) }
    )

    override fun injectDependencies() {
        AppGraphHolder.instance.appGraph.inject(this)
    }

    /**
     * Returns the injected field, so calling it before Moxy binds the presenter throws on the
     * lateinit read.
     */
    override fun createPresenter(): QuestionsPresenter {
        return presenter
    }

    /**
     * Moxy reaches this through the generated binder to get the presenter instance from the
     * questions component.
     */
    @ProvidePresenter
    fun providePresenter(): QuestionsPresenter {
        return AppUtils.questionsComponent().questionsPresenter()
    }

    /**
     * Spinner and list are exclusive: whichever is VISIBLE, the other is GONE.
     */
    override fun setProgressVisible(visible: Boolean) {
        findViewById<ProgressBar>(IdRes.progress)!!.visibility = if (visible) View.VISIBLE else View.GONE
        findViewById<RecyclerView>(IdRes.recyclerQuestions)!!.visibility = if (visible) View.GONE else View.VISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(LayoutIds.activity_help_questions)

        // setContentView must come first; otherwise findViewById returns null and the !! throws.
        findViewById<RecyclerView>(IdRes.recyclerQuestions)!!.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(IdRes.recyclerQuestions)!!.adapter = adapter
    }

    override fun showItems(items: List<BaseListItem>) {
        adapter.setItems(items)
    }

    /**
     * Despite its name, this opens the details screen for the question the presenter just
     * selected. It passes false where the deep-link path passes true.
     */
    override fun showRetry() {
        startActivity(QuestionDetailsActivity.createIntent(this, false))
    }

    companion object {
        fun createIntent(context: Context) = Intent(context, QuestionsActivity::class.java)
    }
}
