package ru.talrifen.cards

import ru.tinkoff.mcp.domain.start.Redirect
import ru.tinkoff.mcp.fine.FineDetailsDownloadedPhotoNotificationRedirect

/**
 * Redirects that notifications of downloaded violation photos open.
 */
object RedirectProviders {

    @JvmStatic
    fun provide(): PhotoNotificationRedirectProvider = object : PhotoNotificationRedirectProvider {
        override fun createFineDetailsRedirect(fineUin: String): Redirect = FineDetailsDownloadedPhotoNotificationRedirect(fineUin)
    }
}
