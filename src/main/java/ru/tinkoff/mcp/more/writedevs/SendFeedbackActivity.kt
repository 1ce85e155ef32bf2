/*
 * A feedback form screen with three inputs for email, a topic chosen from a popup list, and a
 * message, each of which forwards every text change to the presenter. The presenter drives the
 * screen back through the view callbacks below, which set field text, set or clear field errors,
 * fill the topic list and update a description counter. Choosing the send menu item starts the use
 * case's submit stream and hands it to the presenter, which subscribes to it once under the key
 * "send".
 */
package ru.tinkoff.mcp.more.writedevs

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import android.widget.Toast
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ru.talrifen.cards.AppGraphHolder
import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.BaseMvpActivity
import ru.talrifen.cards.ApplicationComponent
import ru.talrifen.cards.SendFeedbackView
import ru.talrifen.cards.R
import ru.talrifen.cards.SendFeedbackDoneAction
import ru.talrifen.cards.SendFeedbackStartAction
import ru.talrifen.cards.TextUtils2
import ru.talrifen.cards.R.id as ViewIds
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import ru.tinkoff.mcp.domain.feedback.SendFeedbackUseCaseImpl
import ru.tinkoff.mcp.widget.EmailEditText
import ru.tinkoff.mcp.widget.McpEditText
import ru.tinkoff.mcp.widget.McpPopupEditText

class SendFeedbackActivity : BaseMvpActivity(), SendFeedbackView {

    companion object {
        /**
         * Passes the context and the literal key "context" to TextUtils2.createIntent, with this
         * activity's class as the target.
         */
        fun createIntent(context: Context): Intent {
            return TextUtils2.createIntent(context, "context", context, SendFeedbackActivity::class.java)
        }
    }

    @InjectPresenter
    lateinit var presenter: SendFeedbackPresenter

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the findViewById calls below; otherwise they return null
        // and the !! operators throw.
        setContentView(R.layout.activity_send_feedback)
        // Only the message field allows emoji input.
        findViewById<McpEditText>(ViewIds.message)!!.setEmojiSymbolsInputAllowed(true)
        findViewById<EmailEditText>(ViewIds.email)!!.addTextWatcher { presenter.enterEmail(it) }
        findViewById<McpPopupEditText>(ViewIds.topic)!!.addTextWatcher { presenter.selectTopic(it) }
        findViewById<McpEditText>(ViewIds.message)!!.addTextWatcher { presenter.enterMessage(it) }
    }

    public override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.menu_send, menu)
        return true
    }

    public override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.menuSend) {
            // The submit work runs on the io scheduler and its results come back on the main
            // thread so the handlers can touch views. The start and done actions run around the
            // subscription, and the complete and error functions receive the outcome.
            presenter.subscribeOnce(
                (presenter.sendFeedbackUseCase as SendFeedbackUseCaseImpl).submit()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(SendFeedbackStartAction(presenter))
                    .doFinally(SendFeedbackDoneAction(presenter)),
                "send",
                SendCompleteFunction(presenter),
                SendErrorFunction(presenter)
            )
            // Returning true marks the send item as handled, so the item does not reach the
            // superclass.
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * A true value shows the invalid-value error on the message field, and false clears it.
     */
    override fun setProgressVisible(visible: Boolean) {
        if (visible) {
            findViewById<McpEditText>(ViewIds.message)!!.showInvalidValueError()
        } else {
            findViewById<McpEditText>(ViewIds.message)!!.clearError()
        }
    }

    override fun showCategories(topics: List<CharSequence>) {
        findViewById<McpPopupEditText>(ViewIds.topic)!!.setData(topics)
    }

    /**
     * Returns the lateinit field that Moxy fills, so a call made before injection throws
     * UninitializedPropertyAccessException.
     */
    override fun createPresenter(): SendFeedbackPresenter {
        return presenter
    }

    @ProvidePresenter
    fun providePresenter(): SendFeedbackPresenter {
        // Moxy uses this instance as the presenter and assigns it to the @InjectPresenter field.
        return (AppUtils.getComponent() as ApplicationComponent).sendFeedbackPresenter()
    }

    override fun showText(topicName: String) {
        findViewById<McpPopupEditText>(ViewIds.topic)!!.setTextSilently(topicName)
    }

    override fun showTitle(emailText: String) {
        findViewById<EmailEditText>(ViewIds.email)!!.setTextSilently(emailText)
    }

    override fun showMessage(messageText: String) {
        findViewById<McpEditText>(ViewIds.message)!!.setTextSilently(messageText)
    }

    override fun showProgress(current: Int, max: Int) {
        // The two numbers are format arguments, so current 12 and max 500 are placed into the
        // feedback_message_description string.
        findViewById<TextView>(ViewIds.description)!!.text = getString(R.string.feedback_message_description, current, max)
    }

    override fun setCorrectionRequired(required: Boolean) {
        if (required) {
            findViewById<EmailEditText>(ViewIds.email)!!.showInvalidValueError()
        } else {
            findViewById<EmailEditText>(ViewIds.email)!!.clearError()
        }
    }

    /**
     * A true value shows the invalid-value error on the topic field, and false clears it.
     */
    override fun setButtonEnabled(enabled: Boolean) {
        if (enabled) {
            findViewById<McpPopupEditText>(ViewIds.topic)!!.showInvalidValueError()
        } else {
            findViewById<McpPopupEditText>(ViewIds.topic)!!.clearError()
        }
    }

    override fun injectDependencies() {
        AppGraphHolder.instance.appGraph.inject(this)
    }

    /**
     * Shows the send success string as a long toast.
     */
    override fun hideKeyboard() {
        Toast.makeText(this, R.string.send_email_send_success, Toast.LENGTH_LONG).show()
    }
}
