package ru.tinkoff.mcp.card

import android.content.Context
import android.content.Intent
import android.os.Bundle
import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.BaseMcpActivity
import ru.talrifen.cards.BasePresenter2
import ru.talrifen.cards.R
import ru.talrifen.cards.ScanNfcComponent

/**
 * Activity hosting the NFC scan screen; it has no presenter of its own.
 */
class ScanNfcActivity : BaseMcpActivity() {

    override fun inject() {
        (AppUtils.daggerComponent() as ScanNfcComponent).injectScanNfcActivity(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_nfc_scan)
    }

    override fun createPresenter(): BasePresenter2<*>? = null

    companion object {

        /**
         * Plain explicit intent with no extras.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, ScanNfcActivity::class.java)
        }
    }


}
