/*
 * Moxy activity that shows a fine's bailiff proceeding data. The presenter is created through
 * providePresenter and injected into the field. Each view command writes into a view of
 * activity_bailiff_info: showTitle sets uin, showMessage sets nameDebtor, showDialog sets
 * enforcementProceeding. The visibility commands show or hide nameDebtor, labelNameDebtor,
 * labelEnforcementProceeding and enforcementProceeding.
 */
package ru.tinkoff.mcp.fine.details.bailiff

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import ru.talrifen.cards.AppGraphHolder
import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.BaseMvpActivity
import ru.talrifen.cards.BailiffInfoView
import ru.talrifen.cards.R

class BailiffInfoActivity : BaseMvpActivity(), BailiffInfoView {

    @InjectPresenter
    lateinit var presenter: BailiffInfoPresenter

    override fun createPresenter() = presenter

    override fun showTitle(text: String) {
        // The !! throws if the layout has no view with this id, so view commands must arrive after
        // setContentView.
        findViewById<TextView>(R.id.uin)!!.text = text
    }

    override fun showMessage(text: String) {
        findViewById<TextView>(R.id.nameDebtor)!!.text = text
    }

    override fun injectDependencies() {
        AppGraphHolder.instance.appGraph.inject(this)
    }

    override fun showDialog(enforcementNumber: String, date: String) {
        // Joins number, the localized from-word and date with spaces. trim drops the leading space
        // when the number is empty.
        findViewById<TextView>(R.id.enforcementProceeding)!!.text = String.format("%s %s %s",
                enforcementNumber,
                getString(R.string.from),
                date
        ).trim()
    }

    /**
     * Called by the generated presenter binder, not directly.
     */
    @ProvidePresenter
    fun providePresenter(): BailiffInfoPresenter = AppUtils.presenterComponent().bailiffInfoPresenter()

    override fun setButtonEnabled(visible: Boolean) {
        // Shows or hides the debtor-name label, not a button.
        findViewById<TextView>(R.id.labelNameDebtor)!!.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bailiff_info)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close_blue)
    }

    override fun setProgressVisible(visible: Boolean) {
        findViewById<TextView>(R.id.nameDebtor)!!.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setInputEnabled(visible: Boolean) {
        findViewById<TextView>(R.id.labelEnforcementProceeding)!!.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setContentVisible(visible: Boolean) {
        findViewById<TextView>(R.id.enforcementProceeding)!!.visibility = if (visible) View.VISIBLE else View.GONE
    }

    companion object IntentFactory {
        /**
         * The intent has no extras; the presenter gets the fine from its use case instead.
         */
        fun newIntent(context: Context) = Intent(context, BailiffInfoActivity::class.java)
    }
}
