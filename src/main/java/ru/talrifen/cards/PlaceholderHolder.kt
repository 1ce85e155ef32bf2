/*
 * Declares an empty class with no members or constructor parameters.
 */
package ru.talrifen.cards

class PlaceholderHolder
