/*
 * Sets the subclass layout, then loads the url from the intent into the subclass's WebView and
 * takes the window title from an optional extra. createIntent writes the url and title keys that
 * onCreate reads. An intent without a url makes the !! throw NullPointerException.
 */
package ru.talrifen.cards

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView

/**
 * Shows the page whose url the intent carries in the subclass's WebView.
 */
abstract class BaseWebActivity : BaseMvpActivity() {

    abstract fun getLayoutResId(): Int

    abstract fun getWebView(): WebView

    override fun createPresenter(): BasePresenter<*>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutResId())
        intent.getStringExtra("title")?.let { title = it }
        getWebView().loadUrl(intent.getStringExtra("url")!!)
    }

    companion object {

        fun createIntent(context: Context, activityClass: Class<out BaseWebActivity>, url: String, title: String?): Intent =
                Intent(context, activityClass)
                        .putExtra("url", url)
                        .putExtra("title", title)
    }
}
