package ru.talrifen.cards

class Passport(fields: Map<String, FieldValue>) : DocParsedResult(fields) {

    companion object {
        @JvmStatic
        fun getFieldNames(): Set<String> = setOf("surname", "name", "patronymic", "birthdate", "birthplace", "authority", "authority_code", "issue_date", "series", "number", "mrz_line1", "mrz_line2")
    }
}
