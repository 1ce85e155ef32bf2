/*
 * Holds one suggestion row and looks up its text view once, when the holder is created.
 */
package ru.tinkoff.tisdk.input

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.tinkoff.tisdk.R

class SuggestViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val value: TextView = itemView.findViewById<TextView>(R.id.value)!!
}
