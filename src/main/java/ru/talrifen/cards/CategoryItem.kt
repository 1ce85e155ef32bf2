/*
 * Holds a category title as a list item, passing 0 to BaseListItem.
 */
package ru.talrifen.cards

data class CategoryItem(
  val title: String
) : BaseListItem(0)
