/*
 * Provides a phone field that formats input with a decoro mask "+7 (XXX) XXX-XX-XX" on the inner
 * editText. The mask's callback runs before and after each formatting pass. beforeFormatting only
 * records a correction, which is either dropping a leading 8 or replacing the text with a pasted
 * number. onTextFormatted then applies that correction with setText once the mask has written its
 * output. The two flags carry each correction from the first call to the second.
 */
package ru.tinkoff.mcp.widget

import android.content.Context
import android.telephony.PhoneNumberUtils
import android.text.InputType
import android.util.AttributeSet
import ru.talrifen.cards.R.attr as AttrIds
import ru.tinkoff.decoro.MaskImpl
import ru.tinkoff.decoro.watchers.FormatWatcher
import ru.tinkoff.decoro.watchers.FormattedTextChangeListener
import ru.tinkoff.decoro.watchers.MaskFormatWatcher
import ru.tinkoff.decoro.slots.PredefinedSlots
import ru.tinkoff.decoro.slots.Slot

/**
 * Three of the mask's hardcoded characters are decoration, followed by ten digit slots.
 */
class PhoneEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = AttrIds.McpEditTextStyle
) : McpEditText(context, attrs, defStyleAttr) {

    // Маска вида "+7 (XXX) XXX-XX-XX"
    val maskFormatter: MaskFormatWatcher = MaskFormatWatcher(
        MaskImpl.createTerminated(
            arrayOf(
                PredefinedSlots.hardcode('+').withTags(Slot.TAG_DECORATION),
                PredefinedSlots.hardcode('7').withTags(Slot.TAG_DECORATION),
                PredefinedSlots.hardcode(' ').withTags(Slot.TAG_DECORATION),
                PredefinedSlots.hardcode('(').withTags(Slot.TAG_DECORATION),
                PredefinedSlots.digit(),
                PredefinedSlots.digit(),
                PredefinedSlots.digit(),
                PredefinedSlots.hardcode(')').withTags(Slot.TAG_DECORATION),
                PredefinedSlots.hardcode(' ').withTags(Slot.TAG_DECORATION),
                PredefinedSlots.digit(),
                PredefinedSlots.digit(),
                PredefinedSlots.digit(),
                PredefinedSlots.hardcode('-').withTags(Slot.TAG_DECORATION),
                PredefinedSlots.digit(),
                PredefinedSlots.digit(),
                PredefinedSlots.hardcode('-').withTags(Slot.TAG_DECORATION),
                PredefinedSlots.digit(),
                PredefinedSlots.digit()
            )
        )
    )

    init {
        maskFormatter.installOn(editText, false)
        maskFormatter.callback = object : FormattedTextChangeListener {
            var removeLastChar = false
            var pendingText: String? = null

            override fun beforeFormatting(oldValue: String?, newValue: String?): Boolean {
                // An 8 typed into an empty field lands in the first digit slot, as in "+7 (8". The
                // flag drops that 8 after formatting.
                if (oldValue.isNullOrEmpty() && newValue == "8") {
                    // Ввод '8' в пустое поле: удаляем последний символ после форматирования.
                    removeLastChar = true
                }

                // Removing the old text leaves only the inserted part. Pasting "8 (912) 345-67-89"
                // after "+7 (" strips to "89123456789" and yields "79123456789".
                if (oldValue != null && newValue != null) {
                    // Пользователь вставляет номер телефона. Заполняем поле руками.
                    val filtered: String = PhoneNumberUtils.stripSeparators(newValue.replaceFirst(oldValue, "", false))
                    val match = PHONE_PATTERN.matchEntire(filtered)
                    if (match != null) {
                        val normalizedPhone = "7${match.groupValues[2]}"
                        // Skipping a value equal to the current text stops setText from queuing
                        // the same number again when it re-triggers formatting.
                        if (normalizedPhone != text) {
                            pendingText = normalizedPhone
                        }
                    }
                }
                return false
            }

            override fun onTextFormatted(result: FormatWatcher, newInput: String?) {
                if (newInput == "+7 (") {
                    // Устанавливаем начальное значение поля ввода телефона
                    maskFormatter.refreshMask("+7 (")
                }
                if (removeLastChar) {
                    removeLastChar = false
                    // Cuts the trailing 8 from "+7 (8", which leaves just the prefix.
                    setText(text.substring(0, text.length - 1))
                }
                pendingText?.let {
                    // The flag is cleared before setText because setText runs these callbacks
                    // again.
                    pendingText = null
                    setText(it)
                }
            }
        }
        setInputType(InputType.TYPE_CLASS_PHONE)
    }

    /**
     * Group 2 holds the ten national digits. "+79123456789" gives "9123456789".
     */
    companion object {
        @JvmField
        val PHONE_PATTERN = Regex("^(8|\\+7|7)(\\d{10})$")
    }
}
