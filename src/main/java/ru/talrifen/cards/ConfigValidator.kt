/*
 * Checks a name for validity, and the parameter type allows null.
 */
package ru.talrifen.cards

interface ConfigValidator {

    fun isValid(name: String?): Boolean
}
