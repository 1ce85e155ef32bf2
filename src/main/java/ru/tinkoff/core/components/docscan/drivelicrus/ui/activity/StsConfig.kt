/*
 * Sets up vehicle registration scanning for the doc scan screen: the fields to recognise, the
 * screen's help text and overlay, and how recognition output becomes an Sts. No fields are
 * excluded, and after the fragment's view is created the help text and vehicle registration
 * overlay are applied before results reach parseResult.
 */
package ru.tinkoff.core.components.docscan.drivelicrus.ui.activity

import java.util.HashMap

import ru.talrifen.cards.DocParsedResult
import ru.talrifen.cards.DocScanFragment
import ru.talrifen.cards.R.string as DocScanStrings
import ru.talrifen.cards.DocumentRecognitionResult
import ru.talrifen.cards.Sts
import ru.talrifen.cards.VehicleRegistrationTemplate
import ru.tinkoff.core.components.docscan.ui.DocConfig

class StsConfig : DocConfig {

    override val docType: Int = 5

    override val fieldNames: Set<String> = Sts.getFieldNames()

    override val excludedFieldNames: Set<String> = setOf()

    /**
     * A getter, so each read returns a new empty map.
     */
    override val settingOptions: HashMap<String, String>
        get() = hashMapOf()

    override fun afterViewCreated(fragment: DocScanFragment) {
        fragment.setHelpText(fragment.getString(DocScanStrings.core_ds_sts_help_text))
        fragment.updateOverlay(VehicleRegistrationTemplate())
    }

    override fun parseResult(result: DocumentRecognitionResult): DocParsedResult {
        return Sts(result.toFieldMap())
    }

    override val isNewUi: Boolean = true

    override fun isRequiredToShowFrame(): Boolean = true

    /**
     * Only this one mask is offered for recognition.
     */
    override val docMasks: Set<String> = setOf(MASK_STS)

    companion object {
        const val MASK_STS = "rus.sts.*"
    }
}
