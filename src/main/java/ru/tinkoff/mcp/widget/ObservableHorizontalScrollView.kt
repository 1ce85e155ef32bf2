/*
 * Reports every scroll change to an optional listener and detects when scrolling has stopped. Each
 * change records the new x position and reschedules one delayed check, so the check runs only
 * after END_SCROLL_DELAY_MS has passed with no further change. The check then tells the end
 * listener whether the view rests at x = 0.
 */
package ru.tinkoff.mcp.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView

/**
 * HorizontalScrollView that reports scroll changes and the end of a scroll.
 */
class ObservableHorizontalScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HorizontalScrollView(context, attrs, defStyleAttr) {

    interface OnScrollListener {
        fun onScrollChanged(observableHorizontalScrollView: ObservableHorizontalScrollView?, l: Int, t: Int, oldl: Int, oldt: Int)
    }

    interface OnEndScrollListener {
        /**
         * @param isPreviousShown true when the scroll ended back at the start, with the first part shown
         */
        fun onEndScroll(isPreviousShown: Boolean)
    }

    var onScrollListener: OnScrollListener? = null
    var onEndScrollListener: OnEndScrollListener? = null

    private val endScrollCheck = Runnable { checkEndScroll() }
    private var lastScrollX = 0

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        onScrollListener?.onScrollChanged(this, l, t, oldl, oldt)
        lastScrollX = l
        // Removing the pending check before posting keeps only one check in flight; changes at 0,
        // 30 and 60 ms lead to a single check near 160 ms.
        removeCallbacks(endScrollCheck)
        postDelayed(endScrollCheck, END_SCROLL_DELAY_MS)
    }

    private fun checkEndScroll() {
        if (lastScrollX == scrollX) {
            onEndScrollListener?.onEndScroll(scrollX == 0)
        }
    }

    private companion object {
        const val END_SCROLL_DELAY_MS = 100L
    }
}
