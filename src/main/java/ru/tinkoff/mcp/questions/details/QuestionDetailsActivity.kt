/*
 * Shows one help question's HTML content in a web view and sends every tapped link to the
 * presenter, which either calls showErrorMessage to open the link in WebActivity or calls
 * showPaymentUrl to fire an ACTION_VIEW intent limited to this app's package. The presenter comes
 * from AppUtils.questionDetailsComponent and receives the "should_release_graph_on_close" flag
 * from the launching intent, so callers should start this screen through createIntent. While the
 * question loads, the presenter drives setLoading and then showMessage.
 */
package ru.tinkoff.mcp.questions.details

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import kotlinx.android.synthetic.main.activity_help_question_details.*
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ru.talrifen.cards.AppGraphHolder
import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.BaseMvpActivity
import ru.talrifen.cards.R.layout as LayoutIds
import ru.talrifen.cards.QuestionDetailsView
import ru.tinkoff.mcp.web.WebActivity

class QuestionDetailsActivity : BaseMvpActivity(), QuestionDetailsView {

    @InjectPresenter lateinit var presenter: QuestionDetailsPresenter

    override fun injectDependencies() {
        AppGraphHolder.instance.appGraph.inject(this)
    }

    @ProvidePresenter
    fun providePresenter(): QuestionDetailsPresenter {
        val component = AppUtils.questionDetailsComponent
        val presenter = component.questionDetailsPresenter()
        // A missing extra reads as false, so the presenter keeps the component and only clears the
        // selected question when the screen closes.
        presenter.shouldReleaseGraphOnClose = intent.getBooleanExtra("should_release_graph_on_close", false)
        return presenter
    }

    override fun createPresenter(): QuestionDetailsPresenter = presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_help_question_details)
        // Every link in the content is handed to the presenter instead of being opened in place
        questionContent.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                presenter.handleUrl(request.url.toString())
                // Returning true stops the WebView from navigating by itself, so the presenter's
                // routing is the only effect of a tap.
                return true
            }

            // This older String-based overload routes to the same handleUrl, so links behave alike
            // whichever overload the platform calls.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                presenter.handleUrl(url)
                return true
            }
        }
        // Consuming every long press means the WebView's own long-press handling never runs.
        questionContent.setOnLongClickListener { true }
        // A transparent background lets the activity layout show behind the HTML.
        questionContent.setBackgroundColor(Color.TRANSPARENT)
    }

    override fun showMessage(content: String) {
        // A null base URL and null MIME type make the WebView treat content as text/html under
        // about:blank, so relative links in the content have no origin to resolve against.
        questionContent.loadDataWithBaseURL(null, content, null, "UTF-8", null)
    }

    /**
     * Despite its name, this only opens the given https URL in WebActivity.
     */
    override fun showErrorMessage(url: String) {
        val intent = WebActivity.createIntent(this, url)
        startActivity(intent)
    }

    override fun showPaymentUrl(deepLink: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(deepLink))
        // Restricting the intent to this app's package means only this app's activities can
        // resolve the deep link.
        intent.setPackage(packageName)
        startActivity(intent)
    }

    override fun setLoading(loading: Boolean) {
        progress.visibility = if (loading) View.VISIBLE else View.GONE
    }

    companion object {
        /**
         * The flag travels as an intent extra and is read back in providePresenter.
         */
        fun createIntent(context: Context, shouldReleaseGraphOnClose: Boolean): Intent {
            return Intent(context, QuestionDetailsActivity::class.java).putExtra("should_release_graph_on_close", shouldReleaseGraphOnClose)
        }
    }
}
