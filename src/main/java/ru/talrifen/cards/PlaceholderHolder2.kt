/*
 * An empty class with no members, parameters or supertype.
 */
package ru.talrifen.cards

class PlaceholderHolder2
