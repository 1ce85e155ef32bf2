package ru.talrifen.cards

import io.reactivex.Single

interface ConfigurableWorker {

    /**
     * Answers once through a Single: either one value or an error.
     */
    fun needShow(): Single<Boolean>
}
