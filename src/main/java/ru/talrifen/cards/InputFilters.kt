package ru.talrifen.cards

import android.content.Context
import android.text.InputType
import android.text.Spanned
import android.util.TypedValue

/**
 * toInt truncates the scaled value. For example, 8 dp at density 1.5 gives 12 px.
 */
fun dpToPx(context: Context, dp: Int): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics).toInt()

/**
 * InputFilter body that drops emoji (surrogate pairs and other symbols); null keeps the input as
 * typed.
 */
fun emojiSymbolsFilter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
    val kept = StringBuilder()
    var i = start
    while (i < end) {
        val codePoint = Character.codePointAt(source, i)
        val type = Character.getType(codePoint)
        // Keeps only code points that are one char long and are neither surrogates nor other
        // symbols. Any supplementary code point is dropped, even a letter.
        if (type != Character.SURROGATE.toInt() && type != Character.OTHER_SYMBOL.toInt() && Character.charCount(codePoint) == 1) {
            kept.appendCodePoint(codePoint)
        }
        // Steps by charCount so that a surrogate pair is skipped as a whole.
        i += Character.charCount(codePoint)
    }
    // Null tells InputFilter to accept the source unchanged. For example, "a😀b" spans 4 chars and
    // the kept "ab" is 2, so "ab" replaces it.
    return if (kept.length == end - start) null else kept
}

/**
 * Text input without suggestions, so typed document numbers are not auto-corrected.
 */
fun baseInputType(): Int =
    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD

/**
 * The text without the spaces that a mask puts in.
 */
fun stripFormatting(text: String): String = text.replace(" ", "")
