/*
 * Keeps one tagged descendant pinned inside the visible area while the content scrolls, and routes
 * touches on it to that view. After each scroll, updateStickyPosition measures how far the view
 * lies off screen, shifts it back with translationY and records its on-screen bounds.
 * dispatchTouchEvent reads those bounds to capture a gesture that starts on the view. The view is
 * looked up in addView, so it must exist before any scroll or touch callback runs.
 */
package ru.tinkoff.mcp.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import ru.talrifen.cards.R

internal class StickyScrollView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, styleAttrs: Int = 0,
) : ScrollView(context, attrs, styleAttrs) {

    private lateinit var stickyView: View
    /**
     * Set by a DOWN inside stickyBounds and cleared by UP or CANCEL, so the rest of that gesture
     * goes to the sticky view.
     */
    private var stickyTouchActive = false
    /**
     * Relative to this view's top edge, the same space as ev.x and ev.y.
     */
    private val stickyBounds = Rect()
    private val stickyOffset =
        resources.getDimensionPixelSize(R.dimen.sticky_button_offset)

    private var stickyRect = Rect()

    private fun updateStickyPosition() {
        stickyView.getDrawingRect(stickyRect)
        stickyRect.bottom += stickyOffset
        offsetDescendantRectToMyCoords(stickyView, stickyRect)
        // Calls the superclass directly so the override below does not add the sticky height
        // again. Example: if the padded rect ends 120 px below the visible bottom, yScroll is 120
        // and translationY of -120 lifts the view into sight.
        val yScroll = super.computeScrollDeltaToGetChildRectOnScreen(stickyRect)
        stickyView.translationY = (-yScroll).toFloat()

        // Subtracting scrollY turns content coordinates into view coordinates, and removing the
        // offset limits hits to the view itself.
        stickyBounds.set(
            stickyRect.left,
            stickyRect.top - yScroll - scrollY,
            stickyRect.right,
            stickyRect.bottom - yScroll - scrollY - stickyOffset)
    }

    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        super.addView(child, index, params)
        stickyView = findViewWithTag(resources.getString(R.string.sticky_view_tag))
    }

    private fun MotionEvent.isTouchFinished(): Boolean {
        return actionMasked == MotionEvent.ACTION_UP || actionMasked == MotionEvent.ACTION_CANCEL
    }

    private fun MotionEvent.dispatchToStickyView() {
        // Changes the event in place into the sticky view's local coordinates.
        setLocation(x - stickyBounds.left, y - stickyBounds.top)
        stickyView.dispatchTouchEvent(this)
        stickyView.onTouchEvent(this)
    }

    // Leaves room for the sticky view below a child being scrolled into view
    override fun computeScrollDeltaToGetChildRectOnScreen(rect: Rect): Int {
        // Changes the caller's rect in place.
        rect.bottom += stickyView.height + stickyOffset
        return super.computeScrollDeltaToGetChildRectOnScreen(rect)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (stickyView.visibility == View.VISIBLE) {
            if (stickyBounds.contains(ev.x.toInt(), ev.y.toInt())) {
                if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
                    stickyTouchActive = true
                    ev.dispatchToStickyView()
                    return true
                }

                if (ev.isTouchFinished() && stickyTouchActive) {
                    stickyTouchActive = false
                    ev.dispatchToStickyView()
                    return true
                }
            } else if (stickyTouchActive) {
                // Once a gesture is captured, moves outside the bounds still go to the sticky
                // view.
                if (!ev.isTouchFinished()) {
                    (ev.dispatchToStickyView())
                    return true
                } else {
                    stickyTouchActive = false
                    ev.dispatchToStickyView()
                    return true
                }
            }
        }

        // Other events, including moves inside the bounds during a capture, go to normal
        // scrolling.
        return super.dispatchTouchEvent(ev)
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        updateStickyPosition()
    }

    override fun scrollTo(x: Int, y: Int) {
        super.scrollTo(x, y)
        updateStickyPosition()
    }

}
