/*
 * Shows a fine's offence text in a single TextView. Its presenter comes from the fine-details
 * component through Moxy. The presenter maps the fine off the main thread and sends the text
 * through showErrorMessage. The layout must be set in onCreate before that call, because the view
 * is looked up by id each time.
 */
package ru.tinkoff.mcp.fine.details.offence

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import ru.talrifen.cards.AppGraphHolder
import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.BaseMvpActivity
import ru.talrifen.cards.OffenceDetailsView
import ru.talrifen.cards.R.drawable as DrawableIds
import ru.talrifen.cards.R.id as IdRes
import ru.talrifen.cards.R.layout as LayoutIds

class OffenceDetailsActivity : BaseMvpActivity(), OffenceDetailsView {
    companion object {
        fun newIntent(context: Context): Intent = Intent(context, OffenceDetailsActivity::class.java)
    }

    override fun injectDependencies() =
        AppGraphHolder.instance.appGraph.inject(this)

    @InjectPresenter
    lateinit var presenter: OffenceDetailsPresenter

    override fun createPresenter() = presenter

    @ProvidePresenter
    fun providePresenter() = AppUtils.fineDetailsComponent().offenceDetailsPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_offence_details)

        // Replaces the up arrow with a close icon; this is skipped when there is no action bar.
        supportActionBar?.setHomeAsUpIndicator(DrawableIds.ic_close_blue)
    }

    /**
     * The presenter sends the fine's short offence text here; a null text leaves the field empty.
     */
    override fun showErrorMessage(text: String?) {
        findViewById<TextView>(IdRes.offenceView)!!.text = text
    }
}
