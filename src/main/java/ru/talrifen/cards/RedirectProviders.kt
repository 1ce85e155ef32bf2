package ru.talrifen.cards

import ru.tinkoff.mcp.fine.FineDetailsDownloadedPhotoNotificationRedirect

object RedirectProviders {

    /**
     * The "photo ready" notification opens the fine's details.
     */
    fun provide(): PhotoNotificationRedirectProvider =
        PhotoNotificationRedirectProvider { FineDetailsDownloadedPhotoNotificationRedirect(it) }
}
