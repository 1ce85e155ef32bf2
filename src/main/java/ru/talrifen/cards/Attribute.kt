/*
 * Immutable pair of a name and a value, both strings.
 */
package ru.talrifen.cards

class Attribute(val name: String, val value: String)
