/*
 * Vertical LinearLayout that inflates view_info_field into itself and fills its title and
 * description TextViews, either from XML attributes during construction or through the setters
 * afterwards.
 */
package ru.tinkoff.mcp.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.AttrRes
import ru.talrifen.cards.R.id as IdRes
import ru.talrifen.cards.R.layout as LayoutIds
import ru.talrifen.cards.R.styleable as StyleableIds

/**
 * Вью с заголовком
 */
class InfoFieldView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, @AttrRes defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = VERTICAL
        // Inflation must come before the attributes are read, because the setters look up
        // titleView and descriptionView, which exist only after this call.
        LayoutInflater.from(context).inflate(LayoutIds.view_info_field, this)

        context.obtainStyledAttributes(attrs, StyleableIds.InfoFieldView).apply {
            val title = getString(StyleableIds.InfoFieldView_title)
            // An absent attribute leaves the inflated text as it is instead of clearing it.
            if (title != null) setTitle(title)
            val description = getString(StyleableIds.InfoFieldView_description)
            if (description != null) setDescription(description)
        }.recycle()
    }

    fun setDescription(description: String) {
        // The !! throws if the inflated layout has no descriptionView.
        findViewById<TextView>(IdRes.descriptionView)!!.text = description
    }

    fun setTitle(resId: Int) {
        setTitle(context.getString(resId))
    }

    private fun setTitle(title: String) {
        findViewById<TextView>(IdRes.titleView)!!.text = title
    }
}
