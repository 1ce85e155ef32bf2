/*
 * Shows a fixed payment-failed screen: it takes its dependencies from the shared app graph,
 * inflates one layout and replaces the action bar's up arrow with a close icon.
 */
package ru.tinkoff.mcp.fine.details.paymentfailed

import android.content.Context
import android.content.Intent
import android.os.Bundle
import ru.talrifen.cards.AppGraphHolder
import ru.talrifen.cards.BaseMvpActivity
import ru.talrifen.cards.BasePresenter
import ru.talrifen.cards.R.drawable as DrawableIds
import ru.talrifen.cards.R.layout as LayoutIds

class PaymentFailedDetailsActivity : BaseMvpActivity() {

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, PaymentFailedDetailsActivity::class.java)
        }
    }

    override fun injectDependencies() {
        AppGraphHolder.instance.appGraph.inject(this)
    }

    /**
     * No presenter is created, so the screen has no logic beyond its layout.
     */
    override fun createPresenter(): BasePresenter<*>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_payment_failed_details)
        // The safe call skips the icon when the theme provides no action bar.
        supportActionBar?.setHomeAsUpIndicator(DrawableIds.ic_close_blue)
    }
}
