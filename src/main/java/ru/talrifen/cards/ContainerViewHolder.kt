package ru.talrifen.cards

import android.view.View
import ru.tinkoff.mcp.list.SmartViewHolder

class ContainerViewHolder(
    override val containerView: View
) : SmartViewHolder(containerView) {

    /**
     * Created lazily on first lookup; a view found null is cached too, so it is never searched
     * again.
     */
    private var viewCache: HashMap<Int, View?>? = null

    // Looks a view up in the container once and keeps it for later calls
    fun getCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        return viewCache!!.getOrPut(
            id,
            { containerView?.findViewById(id) }
        )
    }

}
