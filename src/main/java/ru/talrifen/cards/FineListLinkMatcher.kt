package ru.talrifen.cards

/**
 * Matches links under the fines/home/ path of the app scheme.
 */
object FineListLinkMatcher : LinkMatcher("exampleapp://fines/home/")
