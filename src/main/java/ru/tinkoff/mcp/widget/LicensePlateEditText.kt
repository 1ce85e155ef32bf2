/*
 * Text field for vehicle license plates that formats input with the masks of the chosen
 * LicensePlate set. Assigning supportedLicensePlates swaps the MaskTextWatcher on the inner
 * editText and replaces the input filters. The init block assigns car, motorcycle and taxi plates
 * as the default. Reading text strips spaces from the entered value.
 */
package ru.tinkoff.mcp.widget

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import com.google.android.material.textfield.TextInputEditText
import ru.talrifen.cards.baseInputType
import ru.talrifen.cards.R.attr as AttrIds
import ru.talrifen.cards.R.id as McpViewIds
import ru.talrifen.cards.MaskTextWatcher
import ru.tinkoff.mcp.domain.document.licenseplate.LicensePlate

/**
 * Поле ввода государственного номера транспортного средства
 */
class LicensePlateEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = AttrIds.McpEditTextStyle
) : McpEditText(context, attrs, defStyleAttr) {

    private lateinit var supportedPlates: Set<LicensePlate>
    private var maskWatcher: MaskTextWatcher? = null

    /**
     * Поддерживаемые маски ввода номеров ТС
     */
    var supportedLicensePlates: Set<LicensePlate>
        get() = supportedPlates
        set(value) {
            supportedPlates = value
            // Removes the previous watcher, so reassigning plates does not leave two masks
            // formatting the same text.
            maskWatcher?.let { findViewById<TextInputEditText>(McpViewIds.editText)!!.removeTextChangedListener(it) }
            val masks = supportedPlates.map { it.mask }.toTypedArray()
            val watcher = MaskTextWatcher(*masks)
            // The longest mask sets the length limit: masks of 9 and 10 characters give a limit of
            // 10, and an empty set gives 0.
            val maskLength = masks.maxByOrNull(String::length)?.length ?: 0
            // Replaces the whole filter list, with the watcher also used as an InputFilter next to
            // upper-casing and the length limit.
            inputFilters = (
                listOf(
                    InputFilter.AllCaps(),
                    InputFilter.LengthFilter(maskLength),
                    watcher,
                )
            )
            findViewById<TextInputEditText>(McpViewIds.editText)!!.addTextChangedListener(watcher)

            maskWatcher = watcher
        }

    /**
     * Returns the entered value without spaces, whatever spaces the displayed text contains.
     */
    override val text: String
        get() = super.text.replace(" ", "")

    init {
        setInputType(baseInputType() or InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS)
        setMaxLines(1)
        // This goes through the setter above, so the watcher and filters are installed during
        // construction; maskWatcher is already null, so nothing is removed on this first call.
        supportedLicensePlates = setOf(
            LicensePlate.CAR,
            LicensePlate.MOTORCYCLE,
            LicensePlate.TAXI,
        )
    }
}
