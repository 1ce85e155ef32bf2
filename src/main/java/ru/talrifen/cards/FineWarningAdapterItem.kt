/*
 * Single-row list section that shows a warning with the current text and runs repeatClickListener
 * when its container is tapped.
 */
package ru.talrifen.cards

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import ru.talrifen.cards.R.id as IdRes
import ru.talrifen.cards.R.layout as LayoutIds

class FineWarningAdapterItem(
        val repeatClickListener: (View) -> Unit
) : SingleItemSection(LayoutIds.layout_fine_warning) {

    /**
     * text is read only at bind time, so a new value appears only after the row is bound again.
     */
    override fun a(holder: RecyclerView.ViewHolder, position: Int) {
        with(holder.itemView) {
            val container: RelativeLayout = findViewById(IdRes.warningContainer)!!
            AppUtils.setOnClick(container, repeatClickListener)
            val warningTextView = findViewById<TextView>(IdRes.description)!!
            warningTextView.text = text
            isVisible = warningTextView.findViewById<TextView>(IdRes.description)!! != null
        }
    }

    /**
     * A null text is passed to the TextView as is and leaves it empty.
     */
    var text: String? = null
}
