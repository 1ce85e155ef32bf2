package ru.talrifen.cards

import io.reactivex.functions.Function

/**
 * Wraps a document address so it opens in the Google Docs embedded viewer.
 */
internal object GoogleDocsUrlMapper : Function<String, String> {

    override fun apply(s: String): String {
        // The address's own '&' is encoded, so its parameters are not read as the viewer's.
        return "https://docs.google.com/gview?embedded=true&url=" + s.replace("&", "%26")
    }
}
