package ru.talrifen.cards

/**
 * Wraps a plain lambda so it can be used where a ConfigValidator is expected.
 */
class PredicateAdapter(val predicate: (String) -> Boolean) : ConfigValidator {

    override fun test(value: String): Boolean {
        return predicate.invoke(value)
    }
}
