/*
 * A minimal adapter contract in which subclasses report an item count, create view holders for a
 * parent and bind them by position; it can also hold an optional data-change listener.
 */
package ru.talrifen.cards

import android.view.View
import android.view.ViewGroup

abstract class ItemAdapter {

    var listener: DataChangeListener? = null

    abstract fun getItemCount(): Int

    abstract fun onCreateViewHolder(parent: ViewGroup): ViewHolder

    abstract fun onBindViewHolder(viewHolder: ViewHolder, position: Int)

    abstract class ViewHolder(val itemView: View)

    interface DataChangeListener {
        fun onDataChanged()
    }
}
