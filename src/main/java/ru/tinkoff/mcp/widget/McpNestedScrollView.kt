package ru.tinkoff.mcp.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.core.widget.NestedScrollView

/**
 * Кастомный контейнер, который не позволяет менять скролл при добавлении фокуса
 */
class McpNestedScrollView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr) {

    /**
     * Super is not called, so a child gaining focus never scrolls the container.
     */
    override fun requestChildFocus(child: View, focused: View) {
        // need to override the method with blank realisation, to prevent the scrolling
    }

    /**
     * Reporting true marks the request as handled without moving the scroll position.
     */
    override fun requestChildRectangleOnScreen(child: View, rectangle: Rect, immediate: Boolean): Boolean {
        // need to override the method with blank realisation, to prevent the scrolling
        return true
    }
}
