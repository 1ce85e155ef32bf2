package ru.talrifen.cards

/**
 * Matches links under the fines/driver/ path of the app scheme.
 */
object AddDriverLinkMatcher : LinkMatcher("exampleapp://fines/driver/")
