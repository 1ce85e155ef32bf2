/*
 * On each scroll it reads the first and last visible item positions. It reports a new range to the
 * listener when either end changes, and a reset when nothing is visible.
 */
package ru.talrifen.cards

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * "Слушатель", который работает в связке с интерфейсом [ProgressRangeListener]
 */
class VisibleRangeScrollListener(
    private val recyclerView: RecyclerView,
    private val listener: ProgressRangeListener,
) : RecyclerView.OnScrollListener() {

    /**
     * Cast once at construction, so the RecyclerView must already have a LinearLayoutManager.
     */
    private val layoutManager = recyclerView.layoutManager as LinearLayoutManager

    /**
     * -1 equals RecyclerView.NO_POSITION, so the first scroll with visible items always reports
     * its range.
     */
    private var firstVisiblePosition = -1
    private var lastVisiblePosition = -1

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val curFirst = layoutManager.findFirstVisibleItemPosition()
        val curLast = layoutManager.findLastVisibleItemPosition()

        // onReset fires on every scroll while nothing is visible, not only on the change.
        if (curFirst == RecyclerView.NO_POSITION && curLast == RecyclerView.NO_POSITION) {
            listener.onReset()
        } else {
            val range = IntRange(curFirst, curLast)
            // For example, a previous range 2..5 and a current 3..5 reports 3..5; an unchanged
            // range reports nothing.
            if (firstVisiblePosition != curFirst || lastVisiblePosition != curLast) {
                listener.onRangeChanged(range)
            }
        }

        firstVisiblePosition = curFirst
        lastVisiblePosition = curLast
    }
}
