/*
 * When called, builds a map from each FineListPage in the list to the icon the presenter loads for
 * it; any other element fails the cast.
 */
package ru.talrifen.cards

import java.util.concurrent.Callable
import ru.tinkoff.mcp.fine.list.container.FinesListContainerPresenter

internal class FinesMapCallable<V>(private val item: FinesListContainerPresenter, private val transformList: List<*>) : Callable<Map<Any, Any>> {
    override fun call(): Map<Any, Any> {
        return transformList.associateTo(mutableMapOf<Any, Any>()) { it as FineListPage to item.loadPageIcon(it) }
    }
}
