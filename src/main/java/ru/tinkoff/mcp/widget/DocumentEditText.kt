/*
 * Field for a capitalised document number. Input is upper-cased, capped at 12 characters and
 * passed through DocumentFormatWatcher on the inner edit text. The text property returns the entry
 * with every space removed.
 */
package ru.tinkoff.mcp.widget

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import com.google.android.material.textfield.TextInputEditText
import ru.talrifen.cards.R.attr as AttrIds
import ru.talrifen.cards.DocumentFormatWatcher
import ru.talrifen.cards.R.id as McpViewIds
import ru.talrifen.cards.baseInputType

class DocumentEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = AttrIds.McpEditTextStyle
) : McpEditText(
    context,
    attrs,
    defStyleAttr
) {

    init {
        setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS or baseInputType())
        inputFilters = (
            listOf(
                InputFilter.AllCaps(),
                InputFilter.LengthFilter(12)
            )
        )

        findViewById<TextInputEditText>(McpViewIds.editText)!!.addTextChangedListener(
            DocumentFormatWatcher()
        )
    }

    override val text: String get() {
        // For example, "AB 12" reads back as "AB12".
        return super.text.replace(" ", "")
    }
}
