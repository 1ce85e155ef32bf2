/*
 * Centred phone-keypad field for a confirmation code, masked so that a space sits between
 * characters. Its text property returns the value passed through stripFormatting. setCodeLength
 * must be called with a positive length to install the length limit and the mask.
 */
package ru.tinkoff.mcp.widget

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import ru.talrifen.cards.R.attr as AttrIds
import ru.tinkoff.decoro.slots.PredefinedSlots
import ru.tinkoff.decoro.MaskImpl
import ru.tinkoff.decoro.watchers.MaskFormatWatcher
import ru.talrifen.cards.stripFormatting

class ConfirmationCodeEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = AttrIds.McpEditTextStyle
) : McpEditText(
    context,
    attrs,
    defStyleAttr
) {

    private var codeLength = 0

    init {
        setInputType(InputType.TYPE_CLASS_PHONE)
        setCenterTextAlign(true)
    }

    override val text: String get() {
        return stripFormatting(super.text)
    }

    fun setCodeLength(codeLength: Int) {
        if (codeLength > 0) {
            // one slot per digit with a fixed space between neighbouring digits
            this.codeLength = codeLength + codeLength - 1

            inputFilters = (
                listOf(
                    InputFilter.LengthFilter(this.codeLength)
                )
            )

            // Even positions accept any character, and odd positions hold the fixed space.
            val slots = (0 until this.codeLength).map {
                if (it % 2 == 0) {
                    PredefinedSlots.anySymbol()
                } else {
                    PredefinedSlots.hardcodedSlot(' ').withTags(14779)
                }
            }

            val bf = MaskImpl(slots.toTypedArray(), false)

            val watcher = MaskFormatWatcher(bf)

            watcher.installOn(editText, false)
        } else {
            // A zero or negative length is stored as given and installs neither a filter nor a
            // mask.
            this.codeLength = codeLength
        }
    }
}
