/*
 * Document-preparation screen. Its presenter decides whether the diagnostic card block is visible,
 * and its action button returns OK to the caller and closes the screen.
 */
package ru.tinkoff.tisdk.common.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import ru.tinkoff.tisdk.R

class PrepareDocsActivity : MvpActivity<PrepareDocsContract.View, PrepareDocsContract.Presenter>(), PrepareDocsContract.View {

    /**
     * Assigned in initContentViews. If setVisibleDiagnosticCard runs before that, the lateinit
     * access throws.
     */
    lateinit var scanDocDcView: View

    override fun getLayoutId(): Int {
        return R.layout.activity_prepare_docs
    }

    override fun initContentViews() {
        scanDocDcView = findViewById<View>(R.id.scan_doc_dc)!!

        findViewById<View>(R.id.action_button)!!.setOnClickListener {
            // The result is set before finish so the caller receives OK. Leaving by other routes
            // does not set it here.
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun setVisibleDiagnosticCard(visible: Boolean) {
        scanDocDcView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun createPresenter(): PrepareDocsPresenter {
        return PrepareDocsPresenter()
    }

    companion object {

        fun getStartIntent(context: Context): Intent {
            return Intent(context, PrepareDocsActivity::class.java)
        }
    }

}
