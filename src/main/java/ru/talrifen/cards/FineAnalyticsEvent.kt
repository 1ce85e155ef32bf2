/*
 * Analytics event that keeps a mutable copy of its parameters without null values, so {a=1,
 * b=null} becomes {a=1}; sendEvent logs a null name as an empty one.
 */
package ru.talrifen.cards

open class FineAnalyticsEvent(val name: String?, params: Map<String, Any?>? = null, val broadcast: Boolean = false) {

    val params: MutableMap<String, Any> = params.orEmpty().filterValues { it != null }.mapValues { it.value!! }.toMutableMap()

    fun addParam(key: String, value: Any) {
        params[key] = value
    }

    open fun sendEvent(tracker: AnalyticsTracker) {
        tracker.logEvent(name ?: "", params, broadcast)
    }

    companion object {

        @JvmStatic
        fun create(name: String, params: Map<String, Any?>?, broadcast: Boolean) = FineAnalyticsEvent(name, params, broadcast)
    }
}
