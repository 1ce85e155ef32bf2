/*
 * Holds a mutable, nullable list of question categories that stays null until something assigns
 * it.
 */
package ru.talrifen.cards

internal class CategoriesHolder {

    var categories: List<QuestionCategory>? = null
}
