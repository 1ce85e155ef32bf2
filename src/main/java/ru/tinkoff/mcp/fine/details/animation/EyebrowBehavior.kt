/*
 * Moves a header child of a CoordinatorLayout as the NestedScrollView with id scrollContentView
 * scrolls. The eyebrow background moves up by at most half the child's height, and the two penalty
 * icons move the same way while shrinking. onLayoutChild finds and caches the views, applies the
 * current scroll once and attaches one scroll listener. onDependentViewChanged pads the content
 * container once so the scroll range can reach that half height, then reapplies the offset. A
 * required view that is missing raises IllegalStateException.
 */
package ru.tinkoff.mcp.fine.details.animation

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView

import ru.talrifen.cards.R
import androidx.core.view.ViewCompat

class EyebrowBehavior : CoordinatorLayout.Behavior<View> {

    private var scrollView: NestedScrollView? = null
    private var contentContainer: View? = null
    private var penaltyIconView: View? = null
    private var penaltyShimmerIconView: View? = null
    private var eyebrowBackgroundView: View? = null

    private var listenerAttached: Boolean = false

    constructor() : super()

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * Sets the view's top to exactly -height, whatever its current top is. Scale is 1 - min(2 *
     * scrollY, width) / width. With width 100 and scrollY 20 the scale is 0.6, and from scrollY 50
     * up it is 0.
     */
    private fun animateEyebrow(view: View, height: Int, scrollY: Int) {
        ViewCompat.offsetTopAndBottom(view, -height - view.top)

        val iconWidth = view.measuredWidth
        val offsetY = scrollY * 2
        val scale = 1 - Math.min(offsetY, iconWidth).toFloat() / iconWidth

        view.scaleX = scale
        view.scaleY = scale
    }

    private fun applyScrollOffset(scrollViewY: Int, eyebrow: View) {
        val height = eyebrow.measuredHeight
        // With a measured height of 200, scrolling 150 px gives an offset of 100, so the header
        // never moves by more than half its height.
        val offset = Math.min(scrollViewY, height / 2)

        (eyebrowBackgroundView ?: throw IllegalStateException("EyebrowBackgroundView can not be null"))
                .let { ViewCompat.offsetTopAndBottom(it, -offset - it.top) }

        // animateEyebrow returns Unit, so let yields a non-null value and the throw runs only when
        // the field is still null.
        penaltyIconView?.let { animateEyebrow(it, offset, scrollViewY) }
                ?: throw IllegalStateException("PenaltyIconView can not be null")

        penaltyShimmerIconView?.let { animateEyebrow(it, offset, scrollViewY) }
                ?: throw IllegalStateException("PenaltyShimmerIconView can not be null")
    }

    /**
     * Only the scroll view is a dependency, so onDependentViewChanged runs only when it changes.
     */
    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        return dependency.id == R.id.scrollContentView
    }

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        // The padding check runs once, because the container is cached here and later calls skip
        // the block.
        if (contentContainer == null) {
            contentContainer = parent.findViewById(R.id.contentContainerView)
            val contentContainer = contentContainer
                    ?: throw IllegalStateException("ContentContainer can not be null")

            val height = child.measuredHeight / 2
            val recyclerViewParent = contentContainer.parent as View
            val minOffset = recyclerViewParent.measuredHeight
            // maxOffset is how far the container is taller than its parent, which is the available
            // scroll range.
            val maxOffset = contentContainer.measuredHeight - minOffset

            // When the content overflows its parent by less than half the child's height,
            // extend the bottom padding so the overflow becomes exactly that half height
            if (1 <= maxOffset && height - 1 >= maxOffset) {
                val paddingTop = contentContainer.paddingTop
                val paddingStart = contentContainer.paddingLeft
                val paddingEnd = contentContainer.paddingRight
                val paddingBottom = contentContainer.paddingBottom

                // With a child 200 tall, a parent 800 tall and a container 850 tall, maxOffset is
                // 50 and 50 px is added to the bottom padding, making the range 100.
                contentContainer.setPadding(
                        paddingStart,
                        paddingTop,
                        paddingEnd,
                        height - maxOffset + paddingBottom)
            }
        }
        // scrollView stays null until the first onLayoutChild, so earlier calls only run the
        // padding step.
        scrollView?.let { applyScrollOffset(it.scrollY, child) }
        return true
    }

    override fun onLayoutChild(parent: CoordinatorLayout, child: View, layoutDirection: Int): Boolean {
        // Lays the child out first, so the tops and measured sizes used below are current.
        parent.onLayoutChild(child, layoutDirection)

        if (eyebrowBackgroundView == null) {
            eyebrowBackgroundView = child.findViewById(R.id.eyebrowBackgroundView)
        }

        if (penaltyIconView == null) {
            penaltyIconView = child.findViewById(R.id.penaltyIconView)
        }

        if (penaltyShimmerIconView == null) {
            penaltyShimmerIconView = child.findViewById(R.id.penaltyShimmerIconView)
        }

        // On the first layout the current scroll position is applied at once, so a view restored
        // partly scrolled starts in the right place.
        if (scrollView == null) {
            scrollView = parent.findViewById(R.id.scrollContentView) as NestedScrollView?
            applyScrollOffset((scrollView?: throw IllegalStateException("NestedScrollView can not be null")).scrollY, child)
        }

        if (!listenerAttached) {
            // The lambda captures the child from this first layout. Setting the listener replaces
            // any other scroll listener already set on the scroll view.
            scrollView?.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ -> applyScrollOffset(scrollY, child) })
            listenerAttached = true
        }

        // Returning true tells CoordinatorLayout that this behavior has laid out the child.
        return true
    }
}
