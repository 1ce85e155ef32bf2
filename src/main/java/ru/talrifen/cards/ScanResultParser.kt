/*
 * Turns a scan result Intent into a ScannedCard by delegating to ScanUtils.
 */
package ru.talrifen.cards

import android.content.Intent
import ru.tinkoff.mcp.scan.card.ScannedCard

object ScanResultParser {

    fun fromIntent(intent: Intent): ScannedCard = ScanUtils.parseScanResult(intent)
}
