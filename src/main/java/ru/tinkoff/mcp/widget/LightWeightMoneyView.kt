/*
 * Single-line text view that applies android:fontFamily and android:textStyle from the MoneyView
 * styleable. It loads a font resource when one is referenced, and otherwise creates a typeface
 * from the family name and style.
 */
package ru.tinkoff.mcp.widget

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import ru.talrifen.cards.R.styleable as MoneyStyleableIds

class LightWeightMoneyView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    init {
        var a: TypedArray? = null
        try {
            a = context.obtainStyledAttributes(attrs, MoneyStyleableIds.MoneyView, 0, 0)
            val fontRes = a.getResourceId(MoneyStyleableIds.MoneyView_android_fontFamily, 0)
            val stringFontFamily = a.getString(MoneyStyleableIds.MoneyView_android_fontFamily)
            val style = a.getInt(MoneyStyleableIds.MoneyView_android_textStyle, 0)
            // A non-zero resource id means fontFamily points to a font resource; otherwise the
            // attribute is read as a family name string.
            val font = if (fontRes != 0) {
                ResourcesCompat.getFont(context, fontRes)
            } else Typeface.create(stringFontFamily, style)
            // A null font keeps the default typeface.
            if (font != null) typeface = font
        } finally {
            // Recycling in finally releases the TypedArray even if loading the font throws.
            a?.recycle()
        }
        isSingleLine = true
    }
}
