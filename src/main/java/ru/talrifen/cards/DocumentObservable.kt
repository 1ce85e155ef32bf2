package ru.talrifen.cards

interface DocumentObservable {

    fun loadImageNames(): CachedImageNames?
}
