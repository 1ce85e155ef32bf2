/*
 * Base RecyclerView view holder that also serves as a LayoutContainer for its containerView.
 */
package ru.tinkoff.mcp.list

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.extensions.LayoutContainer

/**
 * Extended implementation of RecyclerView ViewHolder with convenience utils
 */
open class SmartViewHolder(
    override val containerView: View
) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    /**
     * Read from itemView on each access.
     */
    protected val itemContext: Context
        get() = itemView.context
}
