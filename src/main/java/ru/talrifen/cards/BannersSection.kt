/*
 * Builds a one-row section for a sectioned RecyclerView adapter from the
 * list_item_documents_banner layout, wrapping each row view in a SmartViewHolder. When a row is
 * bound, the row view gets clickListener, and its progress view is shown only while isLoading is
 * true. Both fields are read at bind time, so a change appears only after the section is bound
 * again.
 */
package ru.talrifen.cards

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import ru.tinkoff.mcp.list.SmartViewHolder

class BannersSection : Section(SectionParameters.a().d(R.layout.list_item_documents_banner).a()) {

    var isLoading = false

    var clickListener: View.OnClickListener? = null

    /**
     * Fixed at 1 for this section.
     */
    override fun a(): Int = 1

    override fun d(view: View): RecyclerView.ViewHolder = SmartViewHolder(view)

    override fun a(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as SmartViewHolder).containerView.run {
            setOnClickListener(clickListener)
            // The layout must contain a view with id progress; if it is missing, the !! throws.
            findViewById<View>(R.id.progress)!!.visibility = if (isLoading) View.VISIBLE else View.GONE
        }
    }
}
