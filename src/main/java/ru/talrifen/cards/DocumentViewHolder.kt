/*
 * Caches the child views of a list row by id, so repeated lookups reuse the first findViewById
 * result.
 */
package ru.talrifen.cards

import android.view.View
import ru.tinkoff.mcp.list.SmartViewHolder

internal class DocumentViewHolder : SmartViewHolder {

    private var viewCache: HashMap<Int, View?>? = null

    constructor(containerView: View) : super(containerView)

    fun getCachedView(i: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!!.get(i)
        // A null result is stored too, but it is searched for again on every call because get also
        // returns null for it.
        if (view == null) {
            view = containerView.findViewById<View>(i)
            viewCache!!.put(i, view)
        }
        return view
    }
}
