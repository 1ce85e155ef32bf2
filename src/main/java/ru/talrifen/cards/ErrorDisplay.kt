/*
 * Contract for a screen that can show an error text, which may be null.
 */
package ru.talrifen.cards

interface ErrorDisplay {

  fun showError(error: String?)

}
