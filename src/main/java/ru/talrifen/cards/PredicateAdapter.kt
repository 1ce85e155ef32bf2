/*
 * Validates config names: a null name is invalid, and any other name is judged by the wrapped
 * predicate.
 */
package ru.talrifen.cards

class PredicateAdapter(val predicate: (String) -> Boolean) : ConfigValidator {

    fun test(value: String): Boolean {
        return predicate.invoke(value)
    }

    override fun isValid(name: String?): Boolean = name != null && test(name)
}
