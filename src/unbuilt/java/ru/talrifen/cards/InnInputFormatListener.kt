package ru.talrifen.cards

import ru.tinkoff.mcp.inn.input.InnInputActivity

class InnInputFormatListener(private val activity: InnInputActivity) : InputFormatListener {

    /**
     * Returning false leaves formatting to go ahead for every change.
     */
    override fun beforeFormatting(oldValue: String, newValue: String): Boolean {
        return false
    }

    /**
     * Each formatted value is sent to the presenter, not the raw input.
     */
    override fun onTextFormatted(formatter: TextFormatter, newFormattedText: String) {
        activity.presenter.onInnInputChanged(newFormattedText)
    }
}
