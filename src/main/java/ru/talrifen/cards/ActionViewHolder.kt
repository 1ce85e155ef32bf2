/*
 * Holds one list row's action button and description text for RecyclerView binding.
 */
package ru.talrifen.cards

import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

class ActionViewHolder(containerView: View) : RecyclerView.ViewHolder(containerView) {
    /**
     * The !! throws NullPointerException if the inflated layout lacks this id.
     */
    val actionButton: Button = containerView.findViewById<Button>(R.id.actionBtn)!!
    val descriptionView: TextView = containerView.findViewById<TextView>(R.id.description)!!
}
