package ru.talrifen.cards

class Sts(fields: Map<String, FieldValue>) : DocParsedResult(fields) {

    companion object {
        @JvmStatic
        fun getFieldNames(): Set<String> = setOf("number", "plate", "vin")
    }
}
