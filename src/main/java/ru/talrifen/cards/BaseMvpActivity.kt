/*
 * Abstract base activity for Moxy MVP screens. It wires dependency injection, a presenter whose
 * child states are saved to the bundle, toolbar setup and dialogs looked up by tag. onCreate
 * relies on injectDependencies having set the lateinit helpers, then creates the presenter and
 * restores its child states from the "presenter_state" key. onSaveInstanceState writes that key
 * only when the activity is not changing configuration. Activity results are posted through a
 * Handler to handleActivityResult, which subclasses override.
 */
package ru.talrifen.cards

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.app.NavUtils
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import moxy.MvpAppCompatActivity
import ru.tinkoff.mcp.domain.common.State
import ru.tinkoff.mcp.dialog.McpAlertDialog
import java.util.HashMap
import ru.talrifen.cards.R.id as McpViewIds
import ru.talrifen.cards.R.string as McpStrings

abstract class BaseMvpActivity : MvpAppCompatActivity(), AuthorizationView {

    /**
     * Called in onCreate before anything else uses the helpers; implementations must assign
     * loaderDialogProvider, confirmationHelper and navigationHelper, because reading an unset
     * lateinit field throws.
     */
    abstract fun injectDependencies()

    lateinit var loaderDialogProvider: LoaderDialogProvider

    lateinit var confirmationHelper: ConfirmationLauncher

    lateinit var navigationHelper: NavigationHelper

    /**
     * Stays null unless setContentView finds a view with the toolbar id; setToolbarTitle then does
     * nothing.
     */
    var toolbar: Toolbar? = null

    val presenterStore = DisposableBag()

    /**
     * May return null, and then no presenter state is saved or restored and finish notifies
     * nothing.
     */
    abstract fun createPresenter(): BasePresenter<*>?

    private var basePresenter: BasePresenter<*>? = null

    /**
     * The framework super call is made later from handleActivityResult rather than here, hence the
     * suppression.
     */
    @SuppressLint("MissingSuperCall")
    public final override fun onActivityResult(requestCode : Int, resultCode : Int, data : Intent ?) {
        // Posting to a Handler on the calling thread's looper runs the result handling after the
        // current callback returns, not inside it.
        Handler().post{
            handleActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Overrides should call super so the framework still gets the result.
     */
    open fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        injectDependencies()
        // Needs injectDependencies above to have run first, since confirmationHelper is lateinit.
        confirmationHelper.attach(this)
        basePresenter = createPresenter()?.apply {
            // A missing bundle, or a value that is not a HashMap, gives null here.
            restoreChildStates(savedInstanceState?.getSerializable("presenter_state") as? HashMap<String, State>)
        }
    }

    override fun onDestroy() {
        presenterStore.disposeAll()
        // Drops the activity reference that attach set in onCreate.
        confirmationHelper.activity = null
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Nothing is written on a configuration change, so onCreate then restores from null.
        if (!isChangingConfigurations) {
            basePresenter?.let {
                outState.putSerializable("presenter_state", it.collectChildStates())
            }
        }
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)

        // Any layout containing a view with the toolbar id gets the action bar setup
        // automatically.
        toolbar = findViewById(McpViewIds.toolbar)

        toolbar?.let { setupToolbar(it) }
    }

    fun setupToolbar(toolbar: Toolbar) {
        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            // The framework title is hidden; the text goes into the custom toolbarTitle TextView
            // instead.
            setDisplayShowTitleEnabled(false)
            setToolbarTitle(this@BaseMvpActivity.title)
        }
    }

    /**
     * Both setTitle overrides send the text to the custom title view rather than the framework
     * title.
     */
    override fun setTitle(titleStringRes: Int) {
        setToolbarTitle(getString(titleStringRes))
    }

    override fun setTitle(title: CharSequence?) {
        setToolbarTitle(title)
    }

    override fun finish() {
        super.finish()
        basePresenter?.onPresenterReady()
    }

    override fun close() {
        finish()
    }

    fun showNetworkError() {
        showMessage(getString(McpStrings.common_error_sync_network), null)
    }

    override fun showProgress() {
        // Posted to the UI thread, unlike showEmpty, which calls showDialog on the current thread.
        runOnUiThread { showDialog(loaderDialogProvider.loaderDialog, "loader_dialog") }
    }

    override fun hideProgress() {
        dismissDialog("loader_dialog")
    }

    override fun showEmpty() {
        // Shows the same loader dialog under the same tag as showProgress, so hideProgress also
        // dismisses it.
        showDialog(loaderDialogProvider.loaderDialog, "loader_dialog")
    }

    override fun showMessage(message: String?, errorCode: String?) {
        showError(getString(McpStrings.common_error_title), message, errorCode)
    }

    override fun showError() {
        showError(message = null, errorCode = null)
    }

    fun showErrorScreen() {
        navigationHelper.showErrorScreen(this)
    }

    override fun setAuthorized(stateAuthorized: Boolean) {
        // The caller receives RESULT_OK or RESULT_CANCELED, and this screen closes in both cases.
        setResult(if (stateAuthorized) Activity.RESULT_OK else Activity.RESULT_CANCELED)
        finish()
    }

    fun setToolbarTitle(sequence: CharSequence?) {
        toolbar?.findViewById<TextView>(McpViewIds.toolbarTitle)?.apply {
            text = sequence
        }
    }

    fun showDialog(dialog: DialogFragment, tag: String) {
        // Skips the call when an added AppDialogFragment already has this tag.
        // executePendingTransactions commits the show at once, so an immediate isDialogShown or
        // dismissDialog sees the dialog.
        if (!isDialogShown(tag)) {
            dialog.show(supportFragmentManager, tag)
            supportFragmentManager.executePendingTransactions()
        }
    }

    fun dismissDialog(tag: String) {
        if (isDialogShown(tag)) {
            val dialog = supportFragmentManager
                    .findFragmentByTag(tag)
            // Only AppDialogFragment instances are dismissed; any other fragment with this tag is
            // left alone.
            if (dialog is AppDialogFragment) {
                dialog.dismissAllowingStateLoss()
                supportFragmentManager.executePendingTransactions()
            }
        }
    }

    fun isDialogShown(tag: String): Boolean {
        val frg: Fragment? = supportFragmentManager
                .findFragmentByTag(tag)
        // A fragment that is not an AppDialogFragment, or is not added, counts as not shown.
        return (frg as? AppDialogFragment)?.isAdded ?: false
    }

    fun Toolbar.hideDivider() {
        background = null
    }

    /**
     * Without this JvmName, the extension would compile to the same JVM signature as the
     * one-argument clearToolbarBackground below.
     */
    @JvmName("clearBackgroundOf")
    fun Toolbar.clearToolbarBackground() = hideDivider()

    fun clearToolbarBackground(toolbar: Toolbar) = toolbar.hideDivider()

    fun showError(title: String? = null, message: String?, errorCode: String?, tag: String = "error_dialog") {
        showDialog(McpAlertDialog.Builder(this).let {
            title?.let(it::setTitle)
            // The text is the message, or the default description when null, plus a new line with
            // the formatted code when errorCode is set. For example, message null and code "42"
            // give the default text, then common_error_code formatted with "42".
            it.setDescription("${message ?: getString(McpStrings.common_error_description)}${errorCode?.let { "\n" + getString(McpStrings.common_error_code, it) } ?: ""}")
            it.setPositiveButtonRes(McpStrings.common_ok)
            it.build()
        }, tag)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // Starts the declared parent activity, if any, and then always finishes this
                // screen, so Home closes it even without a parent.
                navigateUp()
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    fun navigateUp() {
        // When no parent activity is declared, getParentActivityIntent returns null and nothing is
        // started.
        NavUtils.getParentActivityIntent(this)?.let {
            it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(it)
        }
    }
}
