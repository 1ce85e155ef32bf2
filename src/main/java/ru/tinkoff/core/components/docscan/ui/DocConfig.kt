/*
 * The contract a document config meets so that DocScanFragment can be parameterised. It supplies
 * masks, field names to read and to exclude, extra setting options and UI flags. It also has a
 * hook run after the fragment's view is created and a conversion of a recognition result into a
 * parsed result, which may be null. Because it extends Serializable, every implementation must be
 * serializable too.
 */
package ru.tinkoff.core.components.docscan.ui

import java.io.Serializable
import ru.talrifen.cards.DocParsedResult
import ru.talrifen.cards.DocScanFragment
import ru.talrifen.cards.DocumentRecognitionResult

/**
 * Конфиг для параметрзации DocScanFragment
 */
interface DocConfig : Serializable {

    val docType: Int

    val docMasks: Set<String>

    val fieldNames: Set<String>

    val excludedFieldNames: Set<String>

    val settingOptions: HashMap<String, String>

    val isNewUi: Boolean

    /**
     * отображать ли фрейм
     */
    fun isRequiredToShowFrame(): Boolean

    fun afterViewCreated(fragment: DocScanFragment)

    /**
     * Обработка результата
     */
    fun parseResult(result: DocumentRecognitionResult): DocParsedResult?

}
