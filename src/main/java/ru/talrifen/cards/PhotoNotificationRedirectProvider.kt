/*
 * A single-method interface, usable as a lambda, that builds a fine-details Redirect from fineUin.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.start.Redirect

fun interface PhotoNotificationRedirectProvider {

    fun createFineDetailsRedirect(fineUin: String): Redirect
}
