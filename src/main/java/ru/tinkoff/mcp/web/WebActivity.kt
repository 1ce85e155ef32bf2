/*
 * Shows a URL in a WebView by giving the base activity its layout, the view with id web and
 * dependency injection; createIntent builds the intent that starts it.
 */
package ru.tinkoff.mcp.web

import android.content.Context
import android.content.Intent
import android.webkit.WebView
import ru.talrifen.cards.BaseWebActivity
import ru.talrifen.cards.R.id as IdRes
import ru.talrifen.cards.R.layout as LayoutIds
import ru.talrifen.cards.appComponent

class WebActivity : BaseWebActivity() {

    override fun injectDependencies() {
        appComponent().inject(this)
    }

    override fun getLayoutResId() = LayoutIds.activity_web

    override fun getWebView(): WebView {
        // The !! throws if the layout has no view with this id.
        return findViewById(IdRes.web)!!
    }

    companion object {

        fun createIntent(context: Context, url: String): Intent {
            return BaseWebActivity.createIntent(context, WebActivity::class.java, url, null)
        }
    }
}
