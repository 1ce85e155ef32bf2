/*
 * Copies the horizontal scroll offset l into the SwipeView's scroll property. The vertical and
 * previous offsets are ignored.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.widget.ObservableHorizontalScrollView
import ru.tinkoff.mcp.widget.SwipeView

class SwipeScrollListener(val swipeView: SwipeView) : ObservableHorizontalScrollView.OnScrollListener {
    override fun onScrollChanged(observableHorizontalScrollView: ObservableHorizontalScrollView?, l: Int, t: Int, oldl: Int, oldt: Int) {
        swipeView.scroll = l
    }
}
