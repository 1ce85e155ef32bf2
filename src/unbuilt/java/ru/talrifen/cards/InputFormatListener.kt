package ru.talrifen.cards

interface InputFormatListener {

    fun beforeFormatting(oldValue: String, newValue: String): Boolean

    fun onTextFormatted(formatter: TextFormatter, newFormattedText: String)
}
