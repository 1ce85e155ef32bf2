/*
 * Screen that shows the EULA in the web view that BaseEulaActivity expects. Moxy fills the
 * presenter field with an instance taken from the app component. Once a view attaches, the
 * presenter delivers the loaded EULA URL to showError, which opens that URL in the web view.
 */
package ru.tinkoff.mcp.eula

import android.content.Context
import android.content.Intent
import android.webkit.WebView
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.BaseEulaActivity
import ru.talrifen.cards.R.id as IdRes
import ru.talrifen.cards.R.layout as LayoutIds
import ru.talrifen.cards.TextUtils2
import ru.talrifen.cards.EulaView

class EulaActivity : BaseEulaActivity(), EulaView {
    @InjectPresenter
    lateinit var presenter: EulaPresenter

	override fun showError(url: String) {
		webView.loadUrl(url)
	}

    override fun injectDependencies() {
        AppUtils.component()
                .inject(this)
    }

    override val layoutId: Int
        get() = LayoutIds.activity_web

    override val webView: WebView
        get() = findViewById(IdRes.web)!!

    @ProvidePresenter
    @Suppress("unused")
    fun provideEulaPresenter(): EulaPresenter = AppUtils.component().eulaPresenter()

    /**
     * Reading the lateinit presenter throws if it happens before Moxy has bound the field.
     */
    override fun createPresenter() = presenter

    companion object {
        /**
         * The extra key "context" is passed to TextUtils2 together with the context itself.
         */
        fun createIntent(context: Context): Intent {
            return TextUtils2.createIntent(context, "context", context, EulaActivity::class.java)
        }
    }

}
