/*
 * Reads the ScannedCard stored as a Serializable extra under card_extra. A missing or differently
 * typed extra makes the cast throw.
 */
package ru.talrifen.cards

import android.content.Intent
import ru.tinkoff.mcp.scan.card.ScannedCard

object ScanUtils {

    private const val CARD_EXTRA = "card_extra"

    fun parseScanResult(intent: Intent): ScannedCard =
        intent.getSerializableExtra(CARD_EXTRA) as ScannedCard
}
