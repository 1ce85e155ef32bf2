/*
 * Declares an abstract DelegatingPresenter that only passes its delegate up to the superclass.
 */
package ru.talrifen.cards

abstract class DelegatingPresenterBase<J : PresenterDelegate> : DelegatingPresenter<J> {

    constructor(delegate: J) : super(delegate)
}
