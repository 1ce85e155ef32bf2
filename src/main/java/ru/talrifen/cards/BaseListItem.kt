package ru.talrifen.cards

/**
 * An item of a list of several kinds; the view type tells the adapter which view shows it.
 */
abstract class BaseListItem(val viewType: Int)
