/*
 * Activity that hosts the NFC scan screen by setting the activity_nfc_scan layout. It injects
 * itself from the app graph and has no presenter.
 */
package ru.tinkoff.mcp.card

import android.content.Context
import android.content.Intent
import android.os.Bundle
import ru.talrifen.cards.AppGraphHolder
import ru.talrifen.cards.BaseMvpActivity
import ru.talrifen.cards.BasePresenter
import ru.talrifen.cards.R

class ScanNfcActivity : BaseMvpActivity() {

    override fun injectDependencies() {
        AppGraphHolder.instance.appGraph.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_nfc_scan)
    }

    override fun createPresenter(): BasePresenter<*>? = null

    companion object {

        /**
         * Builds an explicit intent for starting this activity from the given context.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, ScanNfcActivity::class.java)
        }
    }


}
