/*
 * Authorization view that can also show a network error.
 */
package ru.talrifen.cards

interface BaseThreeDSView : AuthorizationView {

    fun showNetworkError()
}
