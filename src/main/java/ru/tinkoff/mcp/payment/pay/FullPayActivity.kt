/*
 * Extends the payment screen with card scanning by camera and by NFC. onCreate builds a
 * CardScanner whose provider creates the NFC scan intent and parses returned intents into a
 * ScannedCard. It also registers this activity as the card fragment's scan listener. Activity
 * results with a scan request code go to the scanner, and any card it returns goes to the
 * presenter. All other results go to the parent class.
 */
package ru.tinkoff.mcp.payment.pay

import android.content.Context
import android.content.Intent
import android.os.Bundle
import ru.talrifen.cards.CardScanner
import ru.talrifen.cards.ScanUtils
import ru.tinkoff.mcp.card.BaseCardFragment
import ru.tinkoff.mcp.card.ScanNfcActivity
import ru.tinkoff.mcp.scan.card.ScannedCard

class FullPayActivity : PayActivity(), BaseCardFragment.ScanListener {

    lateinit var cardsScanHelper: CardScanner

    companion object Launcher {
        fun createIntent(context: Context): Intent {
            return Intent(context, FullPayActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The scanner is built after super.onCreate and before the listener is set, so scan
        // callbacks always find it ready.
        cardsScanHelper = CardScanner(this, object : CardScanner.ScanActivityProvider {
            override fun createScanIntent(): Intent {
                return ScanNfcActivity.createIntent(this@FullPayActivity)
            }

            override fun parseScanResult(intent: Intent): ScannedCard {
                return ScanUtils.parseScanResult(intent)
            }

        })

        cardFragment.scanListener = this
    }

    override fun onCameraScan() {
        cardsScanHelper.startScan()
    }

    override fun onNfcScan() {
        // Opens the NFC reading screen with request code 102
        cardsScanHelper.activity.startActivityForResult(cardsScanHelper.nfcScanActivityProvider.createScanIntent(), 102)
    }

    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (cardsScanHelper.isScanRequestCode(requestCode)) {
            val scannedCard = cardsScanHelper.handleActivityResult(requestCode, resultCode, data)

            // A null result from the scanner leaves the presenter unchanged.
            scannedCard?.let { presenter.setScannedCard(it) }

        } else {
            // Request codes the scanner does not claim are left to the parent class.
            super.handleActivityResult(requestCode, resultCode, data)
        }
    }
}
