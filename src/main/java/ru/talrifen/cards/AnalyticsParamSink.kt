/*
 * Copies analytics parameters onto a FineAnalyticsEvent, storing null values as empty strings.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.data.analytic.AnalyticsSpec

class AnalyticsParamSink : AnalyticsSpec.EventEditor<FineAnalyticsEvent> {
    override fun setParam(event: FineAnalyticsEvent, key: String, param: Any?) {
        event.addParam(key, param ?: "")
    }
}
