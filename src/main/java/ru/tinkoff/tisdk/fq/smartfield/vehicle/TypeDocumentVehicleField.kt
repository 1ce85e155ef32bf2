/*
 * Offers a two-item choice of vehicle document, STS listed first and PTS second, and maps the
 * chosen item to VehicleDocument.TypeDocument. The items can only be installed through activateSts
 * or disableSts, which call super.setItems, because the public setItems override throws. A new
 * field starts with STS unavailable. The selection is recognized by its parameterValue, not by id
 * or position.
 */
package ru.tinkoff.tisdk.fq.smartfield.vehicle

import ru.talrifen.cards.ListItem
import ru.tinkoff.core.smartfields.fields.SimpleListSmartField
import ru.tinkoff.tisdk.vehicle.VehicleDocument

/**
 * Поле выбора типа документа на ТС
 */
class TypeDocumentVehicleField : SimpleListSmartField() {

    init {
        disableSts()
    }

    companion object {
        const val PTS_ID = "0"
        const val PTS_TITLE = "Паспорт ТС"
        const val PTS_TITLE_SHORT = "ПТС"
        const val PTS_PARAM_VALUE = "0"
        const val STS_ID = "1"
        const val STS_TITLE = "Свидетельство о регистрации ТС"
        const val STS_TITLE_SHORT = "СТС"
        const val STS_PARAM_VALUE = "1"
    }

    private fun getPtsItem() = ListItem(PTS_ID, PTS_TITLE, null, PTS_PARAM_VALUE, null, true, null)

    private fun getStsItem(isAvailable: Boolean) = ListItem(STS_ID, STS_TITLE, null, STS_PARAM_VALUE, null, isAvailable, null)

    fun activateSts() {
        val items = mutableListOf<ListItem>()
        items.add(getStsItem(true))
        items.add(getPtsItem())
        super.setItems(items)
    }

    fun disableSts() {
        val items = mutableListOf<ListItem>()
        items.add(getStsItem(false))
        items.add(getPtsItem())
        super.setItems(items)
    }


    val documentShortTitle: String
        get() = when {
        // With no item selected, both checks fail and the short title is an empty string.
        isPtsSelected() -> PTS_TITLE_SHORT
        isStsSelected() -> STS_TITLE_SHORT
        else -> ""
    }

    val typeDocument: VehicleDocument.TypeDocument?
        get() = when {
        // A null selection gives null; any selected item that is not PTS is treated as STS.
        this.getSelectedItem() == null -> null
        this.isPtsSelected() -> VehicleDocument.TypeDocument.PTS
        else -> VehicleDocument.TypeDocument.STS
    }

    fun isPtsSelected() = PTS_PARAM_VALUE == selectedItem?.parameterValue

    fun isStsSelected() = STS_PARAM_VALUE == selectedItem?.parameterValue

    fun selectDocument(document: VehicleDocument.TypeDocument) {
        // Every type other than STS selects the PTS item.
        val paramValue = when (document) {
            VehicleDocument.TypeDocument.STS -> STS_PARAM_VALUE
            else -> PTS_PARAM_VALUE
        }
        // If no item carries the value, nothing is selected.
        items.find { it.parameterValue == paramValue }?.let { item ->
            updateValue(item, true)
        }
    }

    override fun setItems(items: MutableList<out ListItem>) {
        throw UnsupportedOperationException()
    }
}
