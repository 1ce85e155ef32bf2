/*
 * Sets up driving license scanning for the doc scan screen: which fields to recognise and which to
 * drop, how the screen looks, and how recognition output becomes a DrivingLicense. After the
 * fragment's view is created it sets the help text and the license overlay; parseResult turns the
 * recognised field map into the result.
 */
package ru.tinkoff.core.components.docscan.drivelicrus.ui.activity

import ru.talrifen.cards.DocParsedResult
import ru.talrifen.cards.DocScanFragment
import ru.talrifen.cards.R.string as DocScanStrings
import ru.talrifen.cards.DocumentRecognitionResult
import ru.talrifen.cards.DriverLicenseTemplate
import ru.talrifen.cards.DrivingLicense
import ru.tinkoff.core.components.docscan.ui.DocConfig

class DrivingLicenseConfig : DocConfig {

    override val docType: Int = 1

    override val fieldNames: Set<String> = DrivingLicense.getFieldNames()

    /**
     * This field is dropped even though DrivingLicense lists it.
     */
    override val excludedFieldNames: Set<String> = setOf("name_and_patronymic")

    /**
     * A getter, so each read returns a new empty map.
     */
    override val settingOptions
        get() = hashMapOf<String, String>()

    override fun afterViewCreated(fragment: DocScanFragment) {
        fragment.setHelpText(fragment.getString(DocScanStrings.core_ds_drivelicrus_help_text))
        fragment.updateOverlay(DriverLicenseTemplate())
    }

    override fun parseResult(result: DocumentRecognitionResult): DocParsedResult {
        return DrivingLicense(result.toFieldMap())
    }

    override val isNewUi: Boolean = true

    override fun isRequiredToShowFrame(): Boolean = true

    /**
     * Only this one mask is offered for recognition.
     */
    override val docMasks: Set<String> = setOf(MASK_DRVLIC)

    companion object {
        const val MASK_DRVLIC = "rus.drvlic.*"
    }
}
