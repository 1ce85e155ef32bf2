package ru.talrifen.cards

private val SERIES_NUMBER = Regex("^\\d{2}[0-9А-ЯA-Z]{2}\\d{6}$")

fun String.isValid(): Boolean = SERIES_NUMBER.matches(this)
