/*
 * Upper-case text field whose action button also serves as a scan button. While scanning is
 * supported and the field is empty, the button shows the scan icon and calls scanClickListener.
 * Otherwise it shows the clear icon and runs the parent's action. Styled attributes set the
 * starting flags, and a text watcher recomputes the icon on every edit.
 */
package ru.tinkoff.mcp.widget

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.view.View
import ru.talrifen.cards.R.attr as AttrIds
import ru.talrifen.cards.DrawableIds
import ru.talrifen.cards.R.styleable as McpAttrs
import ru.talrifen.cards.baseInputType

class ActEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = AttrIds.ActEditTextStyle
) : McpEditText(
    context,
    attrs,
    defStyleAttr
) {

    /**
     * Changing this switches the button between always visible and shown depending on focus and
     * content, then refreshes the icon at once.
     */
    var supportScanButton: Boolean = true
        set(value) {
            field = value

            actionBtnMode = if (field) {
                McpEditText.ActionBtnMode.ALWAYS_VISIBLE
            } else {
                McpEditText.ActionBtnMode.DEPENDS_ON_FOCUS_AND_CONTENT
            }
            handleTextChange(this)
        }

    /**
     * Setting this refreshes the icon immediately, so a new icon appears without waiting for an
     * edit.
     */
    var scanIconRes: Int? = null
        set(value) {
            field = value
            handleTextChange(this)
        }

    var scanClickListener: (() -> Unit)? = null

    init {
        val a = context.theme.obtainStyledAttributes(
            attrs, McpAttrs.ActEditText, defStyleAttr, 0
        )

        try {
            // The attribute default is false, so a field that omits it starts with scanning off
            // even though the property itself defaults to true.
            supportScanButton = a.getBoolean(
                McpAttrs.ActEditText_supportsScanButton, false
            )

            if (a.hasValue(McpAttrs.ActEditText_scanBtnIcon)) {
                scanIconRes = a.getResourceId(McpAttrs.ActEditText_scanBtnIcon, 0)
            }

        } finally {
            a.recycle()
        }

        setInputType(baseInputType())
        inputFilters = (
            listOf(
                InputFilter.AllCaps()
            )
        )

        actionBtnMode = if (supportScanButton) {
            McpEditText.ActionBtnMode.ALWAYS_VISIBLE
        } else {
            McpEditText.ActionBtnMode.DEPENDS_ON_FOCUS_AND_CONTENT
        }

        handleTextChange(this)

        addTextWatcher { handleTextChange(this) }
    }

    override fun performActionButtonAction(view: View) {
        if (text.isEmpty() && supportScanButton) {
            scanClickListener?.invoke()
        } else {
            super.performActionButtonAction(view)
        }
    }

    /**
     * Example: with scanning on, an empty field gets scanIconRes, and typing one letter swaps in
     * the clear button icon.
     */
    private fun handleTextChange(text: ActEditText) {
        val isTextEmpty = text.text.isEmpty()
        actionBtnIconRes = (
            if (supportScanButton && isTextEmpty) scanIconRes else DrawableIds.clear_button
        )
    }
}
