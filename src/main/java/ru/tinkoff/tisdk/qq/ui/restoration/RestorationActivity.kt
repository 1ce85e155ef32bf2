/*
 * Hosts the restoration step. It builds the presenter with a flag read from its own intent, sends
 * the two-option dialog's button clicks to that presenter, and carries out each navigation
 * request. It navigates by launching one or more activities and then finishing itself. The dialog
 * is shown only if no fragment with its tag is already present.
 */
package ru.tinkoff.tisdk.qq.ui.restoration

import android.content.Context
import android.content.Intent

import ru.tinkoff.tisdk.R
import ru.tinkoff.tisdk.common.ui.activity.MvpActivity
import ru.tinkoff.tisdk.common.ui.dialog.DialogBuilder
import ru.tinkoff.tisdk.common.ui.dialog.InsuranceClickableDialog
import ru.tinkoff.tisdk.fq.FQActivity
import ru.tinkoff.tisdk.fq.FQResultActivity
import ru.tinkoff.tisdk.qq.ui.EnterVehicleActivity
import ru.tinkoff.tisdk.qq.ui.QuickQuoteActivity

/**
 * Ui responsible for restoring the last saved process data.
 */
internal class RestorationActivity : MvpActivity<Contract.RestorationView, Contract.RestorationPresenter>(), Contract.RestorationView {

    /**
     * Called when dialog button clicked.
     */
    override fun onClickDialogButton(mcpDialogFragment: InsuranceClickableDialog, buttonIndex: Int, tag: String) {
        // Only clicks from the dialog tagged DIALOG_TAG_RESTORATION are handled here; every other
        // tag goes to the base class.
        when (tag) {
            DIALOG_TAG_RESTORATION -> {
                // Button index 0 means restore; any other index is treated as cancel.
                if (buttonIndex == 0) {
                    presenter.onRestoreClick()
                } else {
                    presenter.onCancelRestoreClick()
                }
            }
            else -> {
                super.onClickDialogButton(mcpDialogFragment, buttonIndex, tag)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_restoration
    }

    override fun initContentViews() {

    }

    override fun createPresenter(): RestorationPresenter {
        val presenter = RestorationPresenter()
        // The extra defaults to false when it is missing, for example when the intent was not
        // built by getStartIntent, so the dialog stays enabled.
        presenter.disableRestorationDialog = intent.getBooleanExtra(EXTRA_DISABLE_RESTORATION_DIALOG, false)

        return presenter
    }

    override fun showEnterVehicleScreen() {
        startActivity(EnterVehicleActivity.getStartIntent(this))
        // Finishing removes this screen from the back stack, so Back does not return to it.
        finish()
    }

    override fun showLastSavedScreen(showFullQuote: Boolean, showFullQuoteResult: Boolean) {
        // startActivities stacks the intents in list order with the last one on top. For example,
        // with showFullQuote true and showFullQuoteResult false the stack is QuickQuote then FQ,
        // FQ is visible, and Back returns to QuickQuote.
        val containerList = mutableListOf<Intent>()
        containerList.add(QuickQuoteActivity.getStartIntent(this@RestorationActivity))
        if (showFullQuote) {
            containerList.add(FQActivity.getStartIntent(this@RestorationActivity))
        }
        if (showFullQuoteResult) {
            containerList.add(FQResultActivity.getStartIntent(this@RestorationActivity))
        }
        startActivities(containerList.toTypedArray())
        finish()
    }

    override fun showRestorationDialog() {
        // Looking the dialog up by tag avoids a second copy, for example when the fragment manager
        // has already restored the dialog after the activity was recreated.
        if (supportFragmentManager.findFragmentByTag(DIALOG_TAG_RESTORATION) == null) {
            // The dialog cannot be cancelled, so the user has to choose one of its two buttons.
            showDialog(
                DialogBuilder(DialogBuilder.Type.TWO_OPTION, this)
                    .setTitleResId(R.string.tisdk_dialog_restore_title)
                    .setMessageResId(R.string.tisdk_dialog_restore_message)
                    .setCancelable(false)
                    .build(),
                DIALOG_TAG_RESTORATION
            )
        }
    }

    companion object {

        /**
         * Keys for putting values into intent extras.
         */
        internal const val EXTRA_DISABLE_RESTORATION_DIALOG = "disable_restoration_dialog"

        /**
         * Tag for restoration dialog.
         */
        internal const val DIALOG_TAG_RESTORATION = "restoration"

        /**
         * Generates intent to start this activity.
         */
        fun getStartIntent(context: Context, disableRestorationDialog: Boolean = false): Intent {
            // When disableRestorationDialog is left at its default of false, the presenter may ask
            // the user before restoring.
            return Intent(context, RestorationActivity::class.java).apply {
                putExtra(EXTRA_DISABLE_RESTORATION_DIALOG, disableRestorationDialog)
            }
        }
    }
}
