/*
 * Shows an endless horizontal carousel of adapter items, with three item slots across the width
 * and one spare view on each side. setAdapter must be called once and creates five views from the
 * adapter. After that, onMeasure sets each item's width and layout places the views around the
 * scroll offset. Each scrollTo moves views that fall off one edge to the other edge and rebinds
 * them. A view's x coordinate alone decides which data position it shows, wrapped modulo the item
 * count, so positioning and binding must stay in step; scrolling also refreshes dimming, selection
 * and visibility.
 */
package ru.tinkoff.mcp.fine.list.container.adapter.carousel

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import java.util.IdentityHashMap
import kotlin.math.roundToInt
import ru.talrifen.cards.ItemAdapter

class CarouselView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ItemAdapter.DataChangeListener {

    private var adapterSet = false
    private var populated = false
    private var itemWidth = 0
    private val visibleCount = 3
    private var sideCount = 1
    /**
     * Maps each created item view, by identity, to the holder that bindView passes to the adapter.
     */
    private var holders = IdentityHashMap<View, ItemAdapter.ViewHolder>()
    private var dimEnabled = false

    private lateinit var adapter: ItemAdapter

    /**
     * Scroll offset in item widths, e.g. scrollX 600 with itemWidth 300 gives 2.0; it is 0 before
     * the first measure.
     */
    private val currentScrollPosition: Float
        get() = if (itemWidth <= 0) 0f else scrollX.toFloat() / itemWidth

    private val itemsCount: Int
        get() = if (adapterSet) adapter.getItemCount() else 0

    private val selectedChild: View?
        get() {
            if (width == 0) {
                return null
            }
            val center = scrollX + width / 2
            // Only a child whose center lies less than one item width from the viewport center can
            // be chosen; otherwise the result is null.
            var minDistance = itemWidth.toFloat()
            return (0 until childCount)
                .map { getChildAt(it) }
                .fold<View, View?>(null) { prev, child ->
                    val distance = Math.abs(child.x + child.width / 2 - center)
                    if (distance < minDistance) {
                        minDistance = distance
                        child
                    } else {
                        prev
                    }
                }
        }

    private val alphaInterpolator: AccelerateInterpolator by lazy {
        AccelerateInterpolator()
    }

    val selectedView: View?
        get() = selectedChild

    /**
     * New data keeps the view positions and only rebinds the views and refreshes their visibility.
     */
    override fun onDataChanged() {
        bindAllChildren()
        updateChildVisibility()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Positions and bindings are redone only when the bounds change, since x positions depend
        // on the measured item width.
        if (changed) {
            layoutChildren()
            bindAllChildren()
            updateChildVisibility()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Each item takes a third of the width, e.g. 900 px gives 300 px; children are measured
        // again only when that width changes.
        val width = measuredWidth / visibleCount
        if (width != itemWidth) {
            itemWidth = width
            for (i in 0 until childCount) {
                val view = getChildAt(i)
                view.layoutParams.width = itemWidth
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    override fun scrollTo(x: Int, y: Int) {
        val oldX = scrollX
        super.scrollTo(x, y)
        // After a jump of more than one item, the edge wrapping below cannot catch up, so all
        // views are repositioned and rebound first.
        if (itemWidth > 0 && Math.abs(x - oldX) > itemWidth) {
            layoutChildren()
            bindAllChildren()
        }
        val count = childCount
        var dirty: MutableList<View>? = null
        for (i in 0 until count) {
            val view = getChildAt(i)
            // A view more than two item widths left of the scroll offset moves five widths to the
            // right end and is rebound.
            if (view.x + (sideCount + 1) * itemWidth < scrollX) {
                view.x = view.x + count * itemWidth
                if (dirty == null) {
                    dirty = ArrayList()
                }
                dirty!!.add(view)
            }
        }
        for (i in 0 until count) {
            val view = getChildAt(i)
            // A view more than one item width past the right edge moves five widths back to the
            // left end.
            if (view.x - itemWidth * sideCount > scrollX + width) {
                view.x = view.x - count * itemWidth
                if (dirty == null) {
                    dirty = ArrayList()
                }
                dirty!!.add(view)
            }
        }
        if (dirty != null) {
            for (view in dirty) {
                bindView(view)
            }
        }
        updateDimming()

        val selected = selectedChild
        for (i in 0 until count) {
            getChildAt(i).isSelected = getChildAt(i) == selected
        }
        updateChildVisibility()
    }

    fun setAdapter(adapter: ItemAdapter) {
        // The adapter can be set only once, since the item views are created from it.
        check(!adapterSet) { "Change adapter is not supported" }
        this.adapter = adapter
        this.adapter.listener = this
        adapterSet = true
        check(!populated)
        if (adapterSet) {
            // Three visible slots plus one spare on each side gives five views; their width stays
            // 0 until measure sets it.
            val count = visibleCount + sideCount * 2
            for (i in 0 until count) {
                val holder = this.adapter.onCreateViewHolder(this)
                val view = holder.itemView
                holders.put(view, holder)
                addView(view, LayoutParams(itemWidth, LayoutParams.MATCH_PARENT))
            }
            populated = true
        }
        if (adapter.getItemCount() != 0) {
            bindAllChildren()
        }
    }

    fun setDimEnabled(enabled: Boolean) {
        dimEnabled = enabled
        updateDimming()
    }

    fun scrollToPosition(position: Int, fraction: Float = 0f) {
        var position = position
        if (itemsCount != 0) {
            position = wrapPosition(position)
            val target = currentScrollPosition
            // Picks the copy of the wrapped position nearest the current scroll, so the carousel
            // takes the short way: with 4 items, current position 9.0 and target 1, shift is -2
            // and the target becomes 9.
            val shift = ((position - target) / itemsCount).roundToInt()
            position -= shift * itemsCount
        }

        scrollTo(((position + fraction) * itemWidth).toInt(), 0)
    }

    fun wrapPosition(position: Int): Int {
        var position = position
        val itemsCount = itemsCount
        if (itemsCount > 0) {
            // Kotlin's % keeps the sign of the dividend, so -1 with 4 items gives -1 and then 3;
            // with no items the position is returned unchanged.
            position %= itemsCount
            if (position < 0) {
                position += itemsCount
            }
        }
        return position
    }

    fun layoutChildren() {
        val count = childCount
        for (i in 0 until count) {
            val view = getChildAt(i)
            // Child i starts one slot left of the truncated scroll position: with position 2 and
            // width 300, the children sit at 300, 600, up to 1500.
            view.x = ((i - sideCount + currentScrollPosition.toInt()) * itemWidth).toFloat()
        }
    }

    fun bindView(view: View) {
        // Subtracting one slot maps the middle visible slot to the scroll position: with width
        // 300, a view at x 900 shows position 2, which is the centered item when scrollX is 600.
        val dataPosition = if (itemWidth == 0) 0 else view.x.toInt() / itemWidth - visibleCount / 2
        val wrappedPosition = wrapPosition(dataPosition)
        // wrapPosition leaves a value negative only when there are no items, and then nothing is
        // bound.
        if (wrappedPosition < 0) {
            return
        }

        val holder = holders[view]!!
        adapter.onBindViewHolder(holder, wrappedPosition)
    }

    fun updateDimming() {
        if (width == 0) {
            return
        }
        val center = scrollX + width / 2
        val count = childCount
        val maxDist = Math.max(1, itemWidth)
        for (i in 0 until count) {
            val view = getChildAt(i)
            if (dimEnabled) {
                val distance = Math.abs(view.x + view.width / 2 - center)
                // Alpha falls from 1 at the center to 0 one item width away, and the accelerating
                // curve then squares it: a view 150 of 300 px off center gets 0.25.
                val alphaFactor = Math.max(0f, Math.min((maxDist - distance) / maxDist, 1f))
                val interpolatedAlpha = alphaInterpolator.getInterpolation(Math.max(0f, alphaFactor))
                view.alpha = interpolatedAlpha
            } else {
                view.alpha = 1f
            }
        }
    }

    fun bindAllChildren() {
        // Binding needs itemWidth to turn x into a data position, so nothing is bound before the
        // first measure or when there are no items.
        if (itemWidth == 0) {
            return
        }
        if (itemsCount == 0) {
            return
        }
        val count = childCount
        for (i in 0 until count) {
            val view = getChildAt(i)
            bindView(view)
        }
    }

    /**
     * When the scroll is aligned to an item, shows the selected child only if there are items
     * and the other children only if there are at least two items.
     */
    fun updateChildVisibility() {
        if (itemWidth > 0 && scrollX % itemWidth == 0) {
            // Nothing changes when no child is close enough to the center to be selected.
            val selected = selectedChild ?: return
            val hasAtLeastOneItem = itemsCount > 0
            val hasAtLeastTwoItems = itemsCount > 1
            val count = childCount
            for (i in 0 until count) {
                val view = getChildAt(i)
                if (view == selected) {
                    view.visibility = if (hasAtLeastOneItem) View.VISIBLE else View.GONE
                } else {
                    view.visibility = if (hasAtLeastTwoItems) VISIBLE else View.GONE
                }
            }
        }
    }
}
