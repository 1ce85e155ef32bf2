/*
 * View holder that finds child views by id and keeps them in a map created on first use.
 */
package ru.talrifen.cards

import android.view.View
import ru.tinkoff.mcp.list.SmartViewHolder

class ViewCacheHolder(containerView: View) : SmartViewHolder(containerView) {
    
    override val containerView: View = containerView
    private var viewCache: HashMap<Int, View?>? = null
    
    fun getCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache!![id]
        // A lookup that found nothing stores null, so the next call for that id searches again.
        if (view == null) {
            val container = containerView ?: return null
            view = container.findViewById(id)
            viewCache!![id] = view
        }
        return view
    }
}
