/*
 * Implements RedirectFactory by wrapping the given fineUin, unchanged and unchecked, in a
 * FineDetailsDownloadedPhotoNotificationRedirect.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.start.Redirect
import ru.tinkoff.mcp.fine.FineDetailsDownloadedPhotoNotificationRedirect

class FineRedirectFactory : RedirectFactory {

    override fun createFineDetailsRedirect(fineUin: String): Redirect = FineDetailsDownloadedPhotoNotificationRedirect(fineUin)
}
