/*
 * Singleton list item marker whose string form is Active.
 */
package ru.talrifen.cards

object ActiveState : ListItemMarker {

  override fun toString(): String = "Active"
}
