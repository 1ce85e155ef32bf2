package ru.talrifen.cards

/**
 * Holds the presenter given as its source.
 */
class SessionHolder(val source: BasePresenter2<*>) : SessionContract {

}
