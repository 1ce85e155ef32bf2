/*
 * Text view that reads a body text, a link text and a link colour from XML attributes and joins
 * them with a line break. It makes the link part clickable, and a tap opens EulaActivity through
 * its createIntent. The styled attributes are read once in init and recycled in finally, even if
 * building the span throws.
 */
package ru.tinkoff.mcp.eula

import android.content.Context
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.View
import androidx.annotation.AttrRes
import androidx.appcompat.widget.AppCompatTextView
import kotlin.jvm.JvmOverloads
import ru.talrifen.cards.R.attr as AttrIds
import androidx.core.content.ContextCompat
import ru.talrifen.cards.R.color as GreyColorRes
import ru.talrifen.cards.LinkClickSpan
import ru.talrifen.cards.R.styleable as ResourceStyleables

class EulaTextView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        @AttrRes defStyleAttr: Int = AttrIds.EulaTextViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        val typedArray = context.theme.obtainStyledAttributes(attrs, ResourceStyleables.EulaTextView, defStyleAttr, 0)
        try {
            val text = typedArray.getText(ResourceStyleables.EulaTextView_etv_text)
            val linkText = typedArray.getText(ResourceStyleables.EulaTextView_etv_link_text)
            // If an attribute is missing, getText returns null and the template renders it as the
            // word null.
            val finalText = "$text \n$linkText"
            // Falls back to the grey_10 colour when no link colour is set in XML.
            val linkTextColor = typedArray.getColor(
                    ResourceStyleables.EulaTextView_etv_link_text_color,
                    ContextCompat.getColor(context, GreyColorRes.grey_10))
            val sb = SpannableString(finalText)
            // indexOf finds the first occurrence, so the span starts there and always runs to the
            // end of the string.
            val linkStartIndex = finalText.indexOf(linkText.toString())
            val linkEndIndex = finalText.length
            sb.apply {
                val closure: (View) -> Unit = {
                    context.startActivity(EulaActivity.createIntent(context))
                }
                setSpan(LinkClickSpan(
                        closure,
                        { it: TextPaint ->
                            it.isUnderlineText = true
                            it.color = linkTextColor
                        }), linkStartIndex, linkEndIndex, 0)
            }
            setText(sb)
            // Without LinkMovementMethod, taps would not reach the click span.
            movementMethod = LinkMovementMethod.getInstance()
        } finally {
            typedArray.recycle()
        }
    }
}
