package ru.talrifen.cards

class DrivingLicense(fields: Map<String, FieldValue>) : DocParsedResult(fields) {

    companion object {
        @JvmStatic
        fun getFieldNames(): Set<String> = setOf("surname", "name", "patronymic", "birth_date", "birth_place", "issue_date", "expiry_date", "authority", "number", "residence")
    }
}
