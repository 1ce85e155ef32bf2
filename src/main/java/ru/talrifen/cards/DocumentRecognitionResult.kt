/*
 * Wraps a smart-ID recognition result and copies all of its string fields into a list of
 * ExtractedField when it is built. That list can later be narrowed by name, replaced outright, or
 * exported as a map keyed by field name. Filtering works on the current list and never goes back
 * to the recognition result, so a field removed by one filter cannot come back through a wider
 * one. The selectedIndex value is stored and exposed, but no method here reads it.
 */
package ru.talrifen.cards

import biz.garretec.smartid.swig.RecognitionResult
import biz.garretec.smartid.swig.StringField

class DocumentRecognitionResult(val recognitionResult: RecognitionResult) {

    var selectedIndex = 0
        private set

    val documentType: String = recognitionResult.GetDocumentType()

    var fields = emptyList<ExtractedField>()
        private set

    init {
        // Passing an empty set makes getFields keep every field. When the result has no string
        // fields, fields stays the initial empty list.
        val fields = getFields(valuableFieldNames = emptySet())

        if (fields.isNotEmpty()) {
            this.fields = fields.map(::ExtractedField)
        }
    }

    fun setSelectedIndex(selectedIndex: Int) {
        this.selectedIndex = selectedIndex
    }

    fun applyFilter(valuableFieldNames: Set<String>) {
        fields = filterFields(valuableFieldNames)
    }

    fun setFields(fields: List<ExtractedField>) {
        this.fields = fields
    }

    // An empty set of names keeps every field
    private fun getFields(valuableFieldNames: Set<String>): List<StringField> = ArrayList<StringField>().apply {
        val fieldNames = recognitionResult.GetStringFieldNames()

        // The loop counter is a Long to match size(), and it is narrowed to Int for get().
        for (i in 0L until fieldNames.size()) {
            val stringField = fieldNames.get(i.toInt())
            val filterEmpty = valuableFieldNames.isEmpty()
            if (filterEmpty || valuableFieldNames.contains(stringField)) {
                val field = recognitionResult.GetStringField(stringField)
                add(field)
            }
        }
    }

    fun toFieldMap(): Map<String, FieldValue> {
        val result = HashMap<String, FieldValue>()
        for (field in fields) {
            // When two fields share a name, the later one overwrites the earlier entry.
            result[field.name] = FieldValue(field.name, field.value, field.displayValue(), field.status)
        }
        return result
    }

    fun filterFields(valuableFieldNames: Set<String>): List<ExtractedField> {
        val result = mutableListOf<ExtractedField>()

        for (field in fields) {
            val filterEmpty = valuableFieldNames.isEmpty()
            // For example, {"number"} keeps only fields named number, while an empty set keeps
            // them all.
            if (!filterEmpty && !valuableFieldNames.contains(field.name)) continue
            result += field
        }

        return result
    }
}
