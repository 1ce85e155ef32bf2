/*
 * Shows an insurance policy card inflated from a layout, filling its title, subtitle, background
 * and text-shape tint from styled attributes. It reports clicks to one optional listener along
 * with the area that was tapped. Child views are found once through findCachedView and kept in a
 * map, so the setters and setLoading reuse them. setLoading swaps the price button for a running
 * shimmer.
 */
package ru.tinkoff.mcp.insurance

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView

import ru.talrifen.cards.R
import ru.talrifen.cards.R.styleable as StyleableAttrs
import ru.talrifen.cards.R.id as ViewIds
import ru.talrifen.cards.onClick
import ru.tinkoff.mcp.widget.ShimmerLayout

/**
 * Виджет для отображения полиса с кнопкой цены
 */
class InsurancePolicyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): CardView(context, attrs, defStyleAttr) {

    enum class ClickArea {
        ALL_AREA, BTN
    }

    /**
     * Maps a view id to the child found for it, filled on first lookup and never cleared.
     */
    private val viewCache: HashMap<Int, View> by lazy { HashMap<Int, View>() }
    var policyNumber: String? = null
        /**
         * The new value goes straight into the subtitle view, replacing any subtitle set from
         * attributes in init.
         */
        set (value) {
            val subtitle = findCachedView(ViewIds.subtitle) as InsuranceSubtitleTextView
            subtitle.text = value
            field = value
        }

    var buttonText: String? = null
        set (value) {
            val btn = findCachedView(ViewIds.button) as Button
            btn.text = value
            field = value
        }

    /**
     * Gets BTN for taps on the price button and ALL_AREA for taps elsewhere on the card. When it
     * is null, clicks do nothing.
     */
    var onPriceBtnClickListener: ((clickArea: ClickArea) -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.insurance_policy_view, this, true)

        cardElevation = resources.getDimension(R.dimen.insurance_policy_view_elevation)

        val typedArray = context.theme.obtainStyledAttributes(attrs, StyleableAttrs.InsurancePolicyView, defStyleAttr, 0)

        // Индексы атрибутов в StyleableAttrs.InsurancePolicyView
        val title = findCachedView(ViewIds.title) as TextView
        title.text = typedArray.getString(3)

        val subtitle = findCachedView(ViewIds.subtitle) as InsuranceSubtitleTextView
        subtitle.text = typedArray.getString(1)

        // A resource id of 0 means the attribute is absent, so the layout's own background stays.
        val background = typedArray.getResourceId(0, 0)
        if (background != 0) findCachedView(ViewIds.policyBackground).setBackgroundResource(background)

        // A color of 0 is treated as unset, so no tint is applied even when transparent is given.
        val textColor = typedArray.getColor(2, 0)
        if (textColor != 0) (findCachedView(ViewIds.textShape) as ImageView).setColorFilter(textColor)
        typedArray.recycle()

        (findCachedView(ViewIds.button) as Button).onClick {
            onPriceBtnClickListener?.invoke(ClickArea.BTN)
        }

        onClick {
            onPriceBtnClickListener?.invoke(ClickArea.ALL_AREA)
        }
    }

    fun setLoading(isLoading: Boolean) {
        val shimmerLayout = findCachedView(ViewIds.shimmer) as ShimmerLayout
        if (isLoading) {
            shimmerLayout.startShimmer()
        } else {
            shimmerLayout.stopShimmer()
        }

        val priceButton = findCachedView(ViewIds.button) as Button
        priceButton.visibility = if (isLoading) View.GONE else View.VISIBLE
    }

    /**
     * The !! throws if the id is not in the inflated layout. Later calls return the cached view
     * without searching the tree.
     */
    private fun findCachedView(id: Int) = viewCache.getOrPut(id) { findViewById(id)!! }
}
