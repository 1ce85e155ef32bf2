/*
 * Configures the document scanner for cards: a fixed doc type and mask, field names taken from
 * CreditCard, no excluded fields and a frame always shown. After the fragment's view is created it
 * sets help text, shows an icon only when the drawable resolves, and adds a help hint overlay.
 * Recognition results are converted to a field map and wrapped as CreditCard.
 */
package ru.tinkoff.core.components.docscan.card.ui.activity

import ru.talrifen.cards.CardHelpHint
import androidx.core.content.ContextCompat
import ru.talrifen.cards.CreditCard
import ru.talrifen.cards.DocParsedResult
import ru.talrifen.cards.DocScanFragment
import ru.talrifen.cards.DocumentRecognitionResult
import ru.talrifen.cards.R.drawable as DrawableResources
import ru.talrifen.cards.R.string as StringResources
import ru.tinkoff.core.components.docscan.ui.DocConfig

class CreditCardConfig : DocConfig {
    override val docType = 3
    override val docMasks = setOf(MASK_CARD)
    override val fieldNames: Set<String> = CreditCard.getFieldNames()
    override val excludedFieldNames = emptySet<String>()
    /**
     * A new empty map is built on every read, so entries put into a returned map are not kept.
     */
    override val settingOptions: HashMap<String, String>
        get() = HashMap()
    override val isNewUi: Boolean
        get() = false
    override fun isRequiredToShowFrame(): Boolean = true

    companion object {
        const val MASK_CARD = "card.*"
    }

    override fun afterViewCreated(fragment: DocScanFragment) {
        val cardIconText = fragment.getString(StringResources.core_ds_card_help_text)
        fragment.setHelpText(cardIconText)
        ContextCompat.getDrawable(fragment.requireContext(), DrawableResources.core_ds_card)?.let {
            fragment.showDrawable(it)
        }
        fragment.updateOverlay(CardHelpHint())
    }

    override fun parseResult(result: DocumentRecognitionResult): DocParsedResult {
        return CreditCard(result.toFieldMap())
    }
}
