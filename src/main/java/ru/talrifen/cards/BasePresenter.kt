package ru.talrifen.cards

/**
 * BasePresenter is only another name for BasePresenter2, so changing either changes both.
 */
typealias BasePresenter<V> = BasePresenter2<V>
