package ru.talrifen.cards

class CreditCard(fields: Map<String, FieldValue>) : DocParsedResult(fields) {

    companion object {
        @JvmStatic
        fun getFieldNames(): Set<String> = setOf("number", "expiry_date")
    }
}
