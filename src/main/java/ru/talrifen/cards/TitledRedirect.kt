/*
 * Pairs a title string with a Redirect; both are set once in the constructor.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.start.Redirect

class TitledRedirect {

    val title: String
    val redirect: Redirect

    constructor(title: String, redirect: Redirect) {
        this.title = title
        this.redirect = redirect
    }
}
