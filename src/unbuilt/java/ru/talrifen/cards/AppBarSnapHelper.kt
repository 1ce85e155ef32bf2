/*
 * Tracks drag, fling and scroll-state changes of an AppBarLayout and decides when the delegate
 * should snap it. onDragOffset and onFling record the latest velocity. onStateChanged does nothing
 * but clear isDragging while the helper is locked or idle; otherwise it marks the helper idle and
 * may call snapIfNeeded.
 */
package ru.talrifen.cards

import com.google.android.material.appbar.AppBarLayout
import ru.tinkoff.mcp.fine.details.animation.SnapAppBarBehavior

class AppBarSnapHelper(val delegate: SnapDelegate) {

    var isIdle = true
    var isDragging = false
    var isLocked = false
    var isScrollingDown = false
    var flingVelocity = 0F

    fun onDragOffset(offset: Int) {
        if (offset != 0) {
            flingVelocity = offset.toFloat()
            isIdle = false
        }
    }

    fun onFling(appBarLayout: AppBarLayout, velocityY: Float): Boolean {
        isDragging = true
        flingVelocity = velocityY
        return snapIfNeeded(appBarLayout)
    }

    /**
     * Snaps only when the current offset lies above the delegate's snap offset and is also
     * negative. For example, with snapOffset -200 and offset -50 it snaps, and the sign of
     * flingVelocity picks the direction. onSnapRequested fires whenever the offset exceeds
     * snapOffset, including at offset 0.
     */
    fun snapIfNeeded(appBar: AppBarLayout): Boolean {
        val behavior = (delegate as SnapAppBarBehavior.Delegate).behavior
        val offset = behavior.topAndBottomOffset
        val snapOffset = delegate.getSnapOffset(appBar)

        if (offset > snapOffset) {
            delegate.onSnapRequested(appBar)

            if (offset < 0) {
                // In the middle
                delegate.snapTo(appBar, flingVelocity < 0)
                return true
            }
        }
        return false
    }

    fun onStateChanged(appBarLayout: AppBarLayout, state: Int) {
        when {
            isLocked || isIdle -> isDragging = false
            else -> {
                isIdle = true
                when (state) {
                    0 -> if (!isDragging && !isScrollingDown) {
                        snapIfNeeded(appBarLayout)
                    }

                    1 -> snapIfNeeded(appBarLayout)
                }
                isDragging = false
            }
        }
    }

    interface SnapDelegate
}
