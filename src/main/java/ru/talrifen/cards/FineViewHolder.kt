/*
 * List view holder that carries a mutable expanded flag, false by default.
 */
package ru.talrifen.cards

import android.view.View

import ru.tinkoff.mcp.list.SmartViewHolder

class FineViewHolder(override val containerView: View) : SmartViewHolder(containerView) {
    var expanded = false
}
