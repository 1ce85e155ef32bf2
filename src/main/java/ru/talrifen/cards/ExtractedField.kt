/*
 * Wraps a recognition engine StringField, reading its name, UTF-8 text and confidence once at
 * construction; the checks depend on whether text is present and whether the engine accepted it.
 */
package ru.talrifen.cards

import biz.garretec.smartid.swig.StringField

/**
 * One text field the recognition engine read from a document.
 */
class ExtractedField(val status: StringField) {

    val name: String = status.GetName()

    val value: String? = status.GetUtf8Value()

    val confidence: Double = status.GetConfidence()

    fun displayValue(): String? = value

    fun isMissing(): Boolean = value.isNullOrEmpty()

    fun isRecognized(): Boolean = !isMissing()

    fun isSuccessful(): Boolean = status.IsAccepted()

    fun isFilled(): Boolean = !isMissing()

    fun isInvalid(): Boolean = !status.IsAccepted()
}
