/*
 * Configures DocScanFragment to recognise the national passport. It asks for one document mask and
 * the passport's field names, with the two MRZ lines excluded, and it asks for the frame to be
 * shown. Once the fragment's view exists, it sets the help text and a PassportTemplate
 * post-processor. Each recognition result is then wrapped in a Passport built from that result's
 * field map.
 */
package ru.tinkoff.core.components.docscan.passport.ui.activity

import ru.talrifen.cards.DocParsedResult
import ru.talrifen.cards.DocScanFragment
import ru.talrifen.cards.DocumentRecognitionResult
import ru.talrifen.cards.Passport
import ru.talrifen.cards.PassportTemplate
import ru.talrifen.cards.R.string as StringIds
import ru.tinkoff.core.components.docscan.ui.DocConfig

/**
 * Конфиг для параметрзации DocScanFragment для распознавания паспорта РФ
 */
class PassportConfig : DocConfig {
    override fun isRequiredToShowFrame(): Boolean = true
    override val isNewUi: Boolean = true
    override val docMasks: Set<String> = setOf(MASK_PASSPORT)
    override var docType = 0
    override val fieldNames: Set<String> = Passport.getFieldNames()
    override val excludedFieldNames: Set<String> = setOf("mrz_line1", "mrz_line2")

    /**
     * The getter builds a new empty map on each read, so entries a caller puts into one returned
     * map are gone on the next read.
     */
    override val settingOptions: HashMap<String, String>
        get() = HashMap()

    override fun afterViewCreated(fragment: DocScanFragment) {
        val helpText = fragment.getString(StringIds.core_ds_passport_help_text)
        fragment.setHelpText(helpText)
        fragment.setPostProcessor(PassportTemplate())
    }

    /**
     * This implementation always returns a Passport and never null, although the interface allows
     * null.
     */
    override fun parseResult(result: DocumentRecognitionResult): DocParsedResult? = Passport(result.toFieldMap())

    private companion object {
        const val MASK_PASSPORT = "rus.passport.national"
    }
}
