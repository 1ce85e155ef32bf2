package ru.talrifen.cards

/**
 * Matches links under the fines/notifications/ path of the app scheme.
 */
object FinesNotificationsDeeplink : LinkMatcher("exampleapp://fines/notifications/")
