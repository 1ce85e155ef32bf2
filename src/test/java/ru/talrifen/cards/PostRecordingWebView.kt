package ru.talrifen.cards

import android.webkit.WebView
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWebView

/** Robolectric's WebView drops what a page posts; this one keeps the last post, for a test that plays the browser. */
@Implements(WebView::class)
class PostRecordingWebView : ShadowWebView() {

    /**
     * Only the last post is kept; a later one replaces it.
     */
    var posted: Pair<String, ByteArray>? = null

    @Implementation
    protected fun postUrl(url: String, postData: ByteArray) {
        posted = url to postData
    }
}
