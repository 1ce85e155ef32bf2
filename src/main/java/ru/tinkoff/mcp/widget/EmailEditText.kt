/*
 * Input field whose only customisation is the email address input type. It is styled through the
 * McpEditTextStyle theme attribute unless another default style is passed.
 */
package ru.tinkoff.mcp.widget

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import ru.talrifen.cards.R.attr as AttrIds

class EmailEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = AttrIds.McpEditTextStyle
) : McpEditText(
    context, attrs, defStyleAttr
) {

    init {
        setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
    }
}
