/*
 * Base numeric EditText for card form fields, plus its three concrete fields. The base watcher
 * records the previous text, restores the normal colour after every edit and reports the old and
 * new text to fieldListener. Losing focus with non-empty invalid content paints the text in the
 * error colour. Subclasses set a length limit and input type in their own init blocks, which run
 * after the base one, and supply isValid.
 */
package ru.talrifen.cards

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * One field of the card form: number, expiry date or CVC.
 */
abstract class EditCardField @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatEditText(context, attrs) {

    interface FieldListener {
        fun onFieldChanged(field: EditCardField, selectionStart: Int, oldFieldValue: String, newFieldValue: String)
    }

    var fieldListener: FieldListener? = null
    private var errorColor = Color.RED
    /**
     * Captured once at construction, so it holds the colour from the layout attributes, and every
     * edit restores it.
     */
    private val normalColor = currentTextColor
    private var oldValue = ""

    init {
        inputType = InputType.TYPE_CLASS_NUMBER
        maxLines = 1
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                oldValue = s?.toString() ?: ""
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                setTextColor(normalColor)
                fieldListener?.onFieldChanged(this@EditCardField, selectionStart, oldValue, s?.toString() ?: "")
            }
        })
        setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus && value.isNotEmpty() && !isValid()) setTextColor(errorColor)
        }
    }

    /**
     * The digits of the field without separators.
     */
    open val value: String
        get() = text?.toString()?.filter { it.isDigit() } ?: ""

    abstract fun isValid(): Boolean

    fun setErrorColor(color: Int) {
        errorColor = color
    }

    protected fun setMaxLength(length: Int) {
        // Assigning replaces every existing input filter with this single length limit.
        filters = arrayOf(InputFilter.LengthFilter(length))
    }
}

class CardNumberEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : EditCardField(context, attrs) {

    var openAnimation: CardNumberOpenAnimation? = null
        private set
    var cardImageLoader: CardImageLoader? = null
        private set

    init {
        setMaxLength(19)
    }

    fun setOpenAnimation(animation: CardNumberOpenAnimation) {
        openAnimation = animation
    }

    fun setCardImageLoader(loader: CardImageLoader) {
        cardImageLoader = loader
    }

    /**
     * Luhn check over 13 to 19 digits.
     */
    override fun isValid(): Boolean {
        // Luhn check: starting from the rightmost digit, every second digit is doubled, minus 9
        // when the double exceeds 9. For 4111111111111111 the doubled positions give 7 times 2
        // plus 8 and the others give 8, a total of 30, so it passes. Twelve digits fail before any
        // summing.
        val digits = value
        if (digits.length !in 13..19) return false
        val sum = digits.reversed().mapIndexed { i, c ->
            val d = c - '0'
            if (i % 2 == 1) (if (d * 2 > 9) d * 2 - 9 else d * 2) else d
        }.sum()
        return sum % 10 == 0
    }
}

class DateEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : EditCardField(context, attrs) {

    init {
        setMaxLength(5)
        inputType = InputType.TYPE_CLASS_DATETIME or InputType.TYPE_DATETIME_VARIATION_DATE
        addTextChangedListener(object : TextWatcher {
            // Set before each change: true when more characters are inserted than removed, so
            // deleting back to two digits does not re-add the slash.
            private var growing = false

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                growing = after > count
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Appending re-enters both watchers, and the nested call sees length 3 and stops, so
            // typing "1" then "2" yields "12/".
            override fun afterTextChanged(s: Editable?) {
                // The slash between month and year is typed for the user.
                if (growing && s != null && s.length == 2 && s.all { it.isDigit() }) s.append('/')
            }
        })
    }

    /**
     * The date as entered, MM/YY.
     */
    override val value: String
        get() = text?.toString() ?: ""

    override fun isValid(): Boolean {
        // Accepts exactly MM/YY, with a month of 1..12 and two year characters that parse as an
        // integer. "05/27" passes, while "13/27" and "5/27" fail.
        val parts = value.split('/')
        if (parts.size != 2 || parts[0].length != 2 || parts[1].length != 2) return false
        val month = parts[0].toIntOrNull() ?: return false
        return month in 1..12 && parts[1].toIntOrNull() != null
    }
}

class CvcEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : EditCardField(context, attrs) {

    init {
        setMaxLength(3)
        inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
    }

    /**
     * Checks only the digit count of value, which must be exactly three; characters other than
     * digits are not counted.
     */
    override fun isValid(): Boolean = value.length == 3
}
