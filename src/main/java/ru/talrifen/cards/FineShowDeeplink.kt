/*
 * Single shared UinDeepLink for the fine screen, with a fixed URI.
 */
package ru.talrifen.cards

object FineShowDeeplink : UinDeepLink("tinkoffmcp://fines/fine/show")
