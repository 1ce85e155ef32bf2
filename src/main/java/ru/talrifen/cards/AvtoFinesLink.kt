/*
 * Declares a singleton LinkMatcher built with a fixed fines deep-link prefix.
 */
package ru.talrifen.cards

object AvtoFinesLink : LinkMatcher("exampleapp://fines/avto/")
