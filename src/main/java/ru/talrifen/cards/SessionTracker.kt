/*
 * Holds one analytics tracker as a public read-only property and nothing else.
 */
package ru.talrifen.cards

class SessionTracker(val analytics: AnalyticsTracker)
