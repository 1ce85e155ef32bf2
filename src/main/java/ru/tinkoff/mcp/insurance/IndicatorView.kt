/*
 * Shows an icon and, when active, a title beside it, switching between an icon-only width and an
 * icon-plus-text width. All sizes, margins, colors and the duration are read once from styled
 * attributes in the constructor, and the view starts inactive. setTitle and setInactive choose the
 * state. applyState writes the end values at once, while animateState runs two 0-to-1 animators
 * together that move icon size, margins, tint and container width from their current values. Both
 * paths write the icon's layout params and the container width, and both set the background tint
 * immediately.
 */
package ru.tinkoff.mcp.insurance

import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import kotlin.jvm.JvmOverloads
import ru.talrifen.cards.R.styleable as StyleableAttrs
import ru.talrifen.cards.getDrawableCompat
import ru.talrifen.cards.wrapForTint
import android.view.View.MeasureSpec
import android.view.ViewGroup.MarginLayoutParams

class IndicatorView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attributeSet, defStyleAttr) {

    /**
     * Blends the icon tint between the stored color and the target color during animation.
     */
    private val colorEvaluator = ArgbEvaluator()

    /**
     * Holds the icon and title in one row; its width is set explicitly for each state instead of
     * wrapping its content.
     */
    private val container: LinearLayout = LinearLayout(context)
    private val icon = ImageView(context)
    private val title = TextView(context)

    /**
     * Размер иконки в активном состоянии
     */
    private var activeIconSize: Int = 0

    /**
     * Отступ по гориизонтали иконки в активном состоянии
     */
    private var activeHorizontalMargin: Int = 0

    /**
     * Отступ по вертикали иконки в активном состоянии
     */
    private var activeVerticalMargin: Int = 0
    /**
     * Размер иконки в неактивном состоянии
     */
    private var inactiveIconSize: Int = 0

    /**
     * Отступ по гориизонтали иконки в неактивном состоянии
     */
    private var inactiveHorizontalMargin: Int = 0

    /**
     * Отступ по вертикали иконки в неактивном состоянии
     */
    private var inactiveVerticalMargin: Int = 0

    /**
     * Отступ заголовка от иконки
     */
    private var titleMargin: Int = 0

    /**
     * Animation length in milliseconds from an integer attribute; 0 when unset, so transitions end
     * at once.
     */
    private var animationDuration = 0L
    /**
     * These four colors are ARGB ints read from attributes, with 0 when an attribute is absent.
     */
    private var activeIconColor = 0
    private var inactiveIconColor = 0
    private var activeBackgroundColor = 0
    private var inactiveBackgroundColor = 0

    /**
     * Цвет иконки
     */
    private var iconColor = 0

    /**
     * Children are added before anything else so both the icon and the container have layout
     * params by the time setInactive at the end edits them.
     */
    init {
        // Создаем контейнер
        container.apply {
            val iconLayoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                gravity = Gravity.CENTER_VERTICAL
            }
            // LinearLayout params extend MarginLayoutParams, which the casts in applyIcon and
            // animateState rely on.
            addView(icon, iconLayoutParams)

            val textLayoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                gravity = Gravity.CENTER_VERTICAL
            }
            addView(title, textLayoutParams)
        }

        // Добавляем контейнер
        val layoutParams = LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.CENTER_VERTICAL)
        // Adding with params gives the container the layoutParams object that setContainerWidth
        // edits in place.
        addView(container, layoutParams)

        // Применяем значения кастомных аттрибутов
        context.theme.obtainStyledAttributes(attributeSet, StyleableAttrs.IndicatorView, defStyleAttr, 0).apply {
            // The finally block recycles the TypedArray even when a check below throws.
            try {
                activeIconSize = getDimensionPixelSize(8, 0)
                inactiveIconSize = getDimensionPixelSize(14, 0)

                activeHorizontalMargin = getDimensionPixelSize(7, 0)
                inactiveHorizontalMargin = getDimensionPixelSize(13, 0)

                activeVerticalMargin = getDimensionPixelSize(9, 0)
                inactiveVerticalMargin = getDimensionPixelSize(15, 0)

                titleMargin = getDimensionPixelSize(16, 0)
                animationDuration = getInteger(10, 0).toLong()

                activeIconColor = getColor(6, 0)
                inactiveIconColor = getColor(12, 0)

                activeBackgroundColor = getColor(5, 0)
                inactiveBackgroundColor = getColor(11, 0)

                val imageSrcResId = getResourceId(2, 0)
                // An icon resource is required; without one, check throws IllegalStateException
                // and construction fails.
                check(imageSrcResId != 0)
                // mutate gives this view its own drawable state, so tinting it does not change
                // other drawables loaded from the same resource.
                icon.setImageDrawable(context.getDrawableCompat(imageSrcResId)!!.mutate())

                val titleTextSize = getDimensionPixelSize(0, 0)
                // A title text size is required too; 0 counts as unset and fails the check.
                check(titleTextSize != 0)
                title.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize.toFloat())
                title.setTextColor(getColor(1, 0))
                title.setSingleLine(getBoolean(3, false))

                val titleLineSpace = getDimensionPixelSize(4, 0)
                // Line spacing changes only when a value is given; 0 keeps the TextView default.
                if (titleLineSpace != 0) {
                    title.setLineSpacing(titleLineSpace.toFloat(), 1f)
                }
            } finally {
                recycle()
            }
        }

        // Runs before setInactive below, since both state paths call setTint on the background.
        background = background.wrapForTint()

        // Навчально применяем состояние не анимируя
        setInactive(false)
    }

    /**
     * Switches to the icon-only state, animated or instant; the constructor calls it with false.
     */
    fun setInactive(animate: Boolean) {
        if (animate) {
            animateState(active = false)
        } else {
            applyState(active = false)
        }
    }

    fun animateState(active: Boolean) {
        val animatorSet = AnimatorSet()

        // The starting size comes from the last measure pass, not from the params written by a
        // previous frame.
        val startIconSize = icon.measuredWidth
        val endIconSize = if (active) activeIconSize else inactiveIconSize

        // Only left and top margins are read because applyIcon always sets left equal to right and
        // top equal to bottom.
        val startIconHorizontalMargin = (icon.layoutParams as MarginLayoutParams).leftMargin
        val endIconHorizontalMargin = if (active) activeHorizontalMargin else inactiveHorizontalMargin

        val startIconVerticalMargin = (icon.layoutParams as MarginLayoutParams).topMargin
        val endIconVerticalMargin = if (active) activeVerticalMargin else inactiveVerticalMargin

        val endIconColor = if (active) activeIconColor else inactiveIconColor

        // Each frame recomputes every icon value from the same fraction and writes them all
        // through applyIcon.
        val iconAnimator: ValueAnimator = createAnimator { interpolation ->
            val animateIconSize = interpolate(interpolation, startIconSize, endIconSize)
            val animateHorizontalIconMargin = interpolate(interpolation, startIconHorizontalMargin, endIconHorizontalMargin)
            val animateVerticalIconMargin = interpolate(interpolation, startIconVerticalMargin, endIconVerticalMargin)
            val interpolateColor = colorEvaluator.evaluate(interpolation, iconColor, endIconColor) as Int
            applyIcon(animateIconSize, animateHorizontalIconMargin, animateVerticalIconMargin, interpolateColor)
        }

        val startWidth = container.measuredWidth
        // The active width measures the title with its current text, so the text must be assigned
        // before this call, as setTitle does.
        val endWidth = if (active) getActiveContainerWidth() else getInactiveContainerWidth()

        val widthAnimator = createAnimator { animateValue ->
            val newWidth = interpolate(animateValue, startWidth, endWidth)
            setContainerWidth(newWidth)
        }

        // Both animators play together under one duration, which the set applies to each, so the
        // icon and the width stay in step.
        animatorSet.playTogether(iconAnimator, widthAnimator)
        animatorSet.duration = animationDuration
        animatorSet.start()

        val endBackgroundColor = if (active) activeBackgroundColor else inactiveBackgroundColor
        // The background color is not animated; it jumps to the target tint as the animation
        // starts.
        background.setTint(endBackgroundColor)
    }

    fun setTitle(
        text: String,
        animate: Boolean
    ) {
        // The text is set first because the active width is computed from the title's measured
        // text.
        title.text = text
        if (animate) {
            animateState(active = true)
        } else {
            applyState(active = true)
        }
    }

    /**
     * Применяет состояние котнейнера
     */
    fun applyState(active: Boolean) {
        // Writes the end values with no animation. For example, inactive with icon size 24 and
        // margin 8 gives a container width of 8*2+24 = 40.
        if (active) {
            applyIcon(activeIconSize, activeHorizontalMargin, activeVerticalMargin, activeIconColor)
            setContainerWidth(getActiveContainerWidth())
        } else {
            applyIcon(inactiveIconSize, inactiveHorizontalMargin, inactiveVerticalMargin, inactiveIconColor)
            setContainerWidth(getInactiveContainerWidth())
        }
        val backgroundColor = if (active) activeBackgroundColor else inactiveBackgroundColor
        background.setTint(backgroundColor)
    }

    /**
     * Создает анимацию в диапазоне от 0 до 1
     */
    fun createAnimator(body: (value: Float) -> Unit): ValueAnimator {
        // body receives the animator's interpolated fraction on each frame.
        return ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener {
                body(it.animatedFraction)
            }
        }
    }

    /**
     * Применяет состояние иконки
     */
    fun applyIcon(iconSize: Int, horizontalMargin: Int, verticalMargin: Int, iconColor: Int) {
        // Assigning the params back requests a new layout; changing the fields alone would not.
        icon.layoutParams = (icon.layoutParams as MarginLayoutParams).apply {
            width = iconSize
            height = iconSize

            this.leftMargin = horizontalMargin
            this.rightMargin = horizontalMargin

            this.topMargin = verticalMargin
            this.bottomMargin = verticalMargin
        }
        // Stores the tint so the next animateState starts its color blend from it; with no
        // drawable the tint is skipped but the color is still stored.
        this.iconColor = iconColor
        icon.drawable?.setTint(iconColor)
    }

    /**
     * Устанавливает ширину контейнера
     */
    fun setContainerWidth(width: Int) {
        // Same pattern: reassigning the params makes the container lay out again at the new width.
        val layoutParams = container.layoutParams
        layoutParams.width = width
        container.layoutParams = layoutParams
    }

    // Интерполяция значения в диапазоне [start1, end1]
    fun interpolate(animatorValue: Float, start1: Int, end1: Int): Int {
        // Linear blend truncated toward zero. For example, start 10, end 30 and fraction 0.5 give
        // 10+20*0.5 = 20, and fraction 0.33 gives 16.6, which becomes 16.
        val diff1 = (end1 - start1)
        return (start1 + diff1 * animatorValue).toInt()
    }

    /**
     * Получить ширину контейнера в неактивном состоянии
     */
    private fun getInactiveContainerWidth(): Int {
        // Icon plus equal margins on both sides, matching applyIcon, with no room for the title.
        return inactiveHorizontalMargin * 2 + inactiveIconSize
    }

    /**
     * Получить ширину контейнера в активном состоянии
     */
    private fun getActiveContainerWidth(): Int {
        val textField = title
        // UNSPECIFIED specs let the title report its full text width, not limited by the current
        // container width.
        textField.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        // Sum of icon, title width, titleMargin and both horizontal margins, for example
        // 24+100+8+2*12 = 156.
        return activeIconSize + textField.measuredWidth
            .let {
                it + titleMargin
            }
            .let {
                it + activeHorizontalMargin * 2
            }
    }
}
