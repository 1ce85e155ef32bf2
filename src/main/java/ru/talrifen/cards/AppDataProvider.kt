package ru.talrifen.cards

import io.reactivex.Maybe

interface AppDataProvider {

    val pendingToken: Maybe<String>
}
