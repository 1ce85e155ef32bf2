package ru.talrifen.cards

import android.graphics.drawable.Drawable
import ru.tinkoff.mcp.domain.fine.Fine

/**
 * Rows of the fines selection list: a document row followed by the rows of its fines.
 */
sealed class FinesListItem {

    /**
     * Mutable on every row and false by default; set it after building.
     */
    var selectable: Boolean = false

    class DocumentsItem(
        val documents: Documents,
        val title: String?,
        val subTitle: String?,
        val roundedPriceAllFinesText: String,
    ) : FinesListItem()

    /**
     * Points back to its document row, which groups it for selection.
     */
    class FineItem(
        val fine: Fine,
        val icon: Drawable,
        val shortOffence: String,
        val roundedPriceText: String,
        val status: CharSequence,
        val caption: String?,
        val selectionGroupItemUi: DocumentsItem,
    ) : FinesListItem()
}
