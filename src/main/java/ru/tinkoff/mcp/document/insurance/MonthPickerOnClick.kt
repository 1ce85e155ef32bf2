/*
 * Click handler for one month row. It first reports its fixed position to the adapter's optional
 * callback and then marks that position selected.
 */
package ru.tinkoff.mcp.document.insurance

import android.view.View
import ru.talrifen.cards.MonthPickerAdapter

internal class MonthPickerOnClick(
    private val adapter: MonthPickerAdapter,
    private val position: Int
) : (View) -> Unit {
    override fun invoke(view: View) {
        adapter.onMonthSelected?.invoke(position)
        adapter.setSelectedMonth(position)
    }
}
