/*
 * Pairs a name with an integer code, exposed as plain Java fields.
 */
package ru.talrifen.cards

class NamedCode(@JvmField val name: String, @JvmField val code: Int)
