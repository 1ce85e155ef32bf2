/*
 * Mutable pair of a logo file and a name, exposed as Java fields.
 */
package ru.talrifen.cards

class LogoInfo(@JvmField var logoFile: String, @JvmField var name: String)
