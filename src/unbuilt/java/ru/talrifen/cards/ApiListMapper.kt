package ru.talrifen.cards

import io.reactivex.functions.Function

class ApiListMapper<T, R> : Function<T, R> {
    override fun apply(t: T): R {
        // The input must be a List of SavedCardItem, or the cast fails. The output keeps the input
        // order and size.
        val tList = t as List<SavedCardItem>
        val rList = ArrayList<Any>(tList.size)
        for(api in tList) {
            rList.add(api.toDomain())
        }
        return rList as R
    }

    companion object {
        /**
         * There is a single shared instance, and it holds no state.
         */
        val instance: ApiListMapper<Any, Any> = ApiListMapper()
    }
}
