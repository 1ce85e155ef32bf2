/*
 * Builds the Redirect for the fine with the given UIN.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.start.Redirect

interface RedirectFactory {

    fun createFineDetailsRedirect(fineUin: String): Redirect
}
