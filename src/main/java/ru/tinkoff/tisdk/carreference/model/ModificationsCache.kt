/*
 * Keeps the last modifications list together with the model id and year it belongs to, so callers
 * can reuse it until either key changes.
 */
package ru.tinkoff.tisdk.carreference.model

internal class ModificationsCache {

    var modifications: List<Modification>? = null
        private set

    private var cachedModelId: String? = null
    private var cachedYear: Int = 0

    fun cacheModifications(cachedModifications: List<Modification>, modelId: String, year: Int) {
        modifications = cachedModifications
        cachedModelId = modelId
        cachedYear = year
    }

    fun invalidateModifications(modelId: String, year: Int) {
        // Clears only the list and leaves the old keys. For example, with "A"/2015 cached, a call
        // with "A"/2016 sets modifications to null.
        if (cachedModelId != modelId || year != cachedYear) {
            modifications = null
        }
    }

}
