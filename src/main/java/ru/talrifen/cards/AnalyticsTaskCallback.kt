/*
 * Passes each event it receives on to the common spec's send.
 */
package ru.talrifen.cards

class AnalyticsTaskCallback(private val commonSpec: CommonSpec) {

    fun onEvent(event: FineAnalyticsEvent) = commonSpec.send(event)
}
