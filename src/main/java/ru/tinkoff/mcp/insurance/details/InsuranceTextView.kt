/*
 * A labelled two-line row: a vertical LinearLayout that inflates a title and a description into
 * itself, fills both from XML attributes at construction, and lets callers replace either text
 * later.
 */
package ru.tinkoff.mcp.insurance.details

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import kotlinx.android.synthetic.main.insurance_text_view.view.*
import ru.talrifen.cards.R
import ru.talrifen.cards.R.styleable as StyleableAttrs

class InsuranceTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = LinearLayout.VERTICAL
        LayoutInflater.from(context).inflate(R.layout.insurance_text_view, this, true)
        val array = context.obtainStyledAttributes(attrs, StyleableAttrs.InsuranceTextView, defStyleAttr, 0)
        try {
            // Index 1 supplies the title and index 0 the description; a missing attribute gives
            // null, which leaves that text empty.
            setTitle(array.getString(1))
            setDescription(array.getString(0))
        } finally {
            array.recycle()
        }
    }


    fun setDescription(text: CharSequence?) {
        description.text = text

    }

    fun setTitle(text: CharSequence?) {
        title.text = text
    }
}
