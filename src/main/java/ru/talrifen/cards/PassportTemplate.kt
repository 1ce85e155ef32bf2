package ru.talrifen.cards

/**
 * Puts the recognized passport fields in the order they stand on the passport page.
 */
class PassportTemplate : PostProcessor {

    override fun process(result: DocumentRecognitionResult) {
        val order = Passport.getFieldNames().toList()
        // Stable sort, and unknown names get order.size so they go last in their old order: [x,
        // number, surname] becomes [surname, number, x].
        result.setFields(result.fields.sortedBy { order.indexOf(it.name).let { i -> if (i < 0) order.size else i } })
    }
}
