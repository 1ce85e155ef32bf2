/*
 * Full onboarding screen: the base plate and license form plus a button that opens a bottom sheet
 * for choosing SMS or email sign-in. The chosen item starts the matching subscription activity
 * with request code 1. An OK result on first launch goes through showError to the listener's auth
 * request. The presenter comes from the application component, with its first-launch flag read
 * from the arguments that newInstance writes.
 */
package ru.tinkoff.mcp.onboarding

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.BaseOnboardingPresenter
import ru.talrifen.cards.BottomSheetDialog
import ru.talrifen.cards.ApplicationComponent
import ru.talrifen.cards.FullOnboardingView
import ru.talrifen.cards.R
import ru.talrifen.cards.R.id as ViewIds
import ru.tinkoff.mcp.subscription.email.EmailSubscriptionActivity
import ru.tinkoff.mcp.subscription.sms.SmsSubscriptionActivity

class FullOnboardingFragment : BaseOnboardingFragment(), FullOnboardingView,
    BottomSheetDialog.BottomSheetListener {

    @InjectPresenter
    lateinit var fullPresenter: FullOnboardingPresenter

    /**
     * This feeds the base class's presenter. Reading it before Moxy binds fullPresenter throws
     * UninitializedPropertyAccessException.
     */
    override val presenter: BaseOnboardingPresenter<*>
        get() = fullPresenter

    override val layoutId: Int
        get() = R.layout.fragment_onboarding_full

    @ProvidePresenter
    fun providePresenter(): FullOnboardingPresenter {
        val presenter: FullOnboardingPresenter = (AppUtils.appComponent() as ApplicationComponent).fullOnboardingPresenter()
        // The flag is true when there are no arguments at all. A bundle without the key gives
        // false; newInstance always writes the key.
        presenter.firstLaunch = arguments?.getBoolean("transition_fine_list_screen") ?: true
        return presenter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        AppUtils.setClickListener(requireView().findViewById<Button>(ViewIds.docsAlreadyEnteredBtn)!!) {
            fullPresenter.viewState.showAuthModeDialog()
        }
        if (savedInstanceState != null) {
            // After recreation from saved state, an auth-mode dialog that is still showing is
            // dismissed by its tag.
            dismissDialogByTag("dialog_auth_mode")
        }
    }

    override fun openEmailAuth() {
        // SMS and email share request code 1, so onActivityResultHandled treats an OK result from
        // either one the same way.
        startActivityForResult(EmailSubscriptionActivity.createAuthIntent(requireContext()), 1)
    }

    override fun showAuthModeDialog() {
        showDialog(
            (BottomSheetDialog.BottomSheetBuilder(requireContext())).run {
                // Item ids 1 and 2 must match the branches in onItemSelected.
                addItemWithLabelId(1L, R.string.login_sms)
                addItemWithLabelId(2L, R.string.login_email)
                build()
            },
            "dialog_auth_mode"
        )
    }

    override fun openSmsAuth() {
        startActivityForResult(SmsSubscriptionActivity.createAuthIntent(requireContext()), 1)
    }

    override fun onActivityResultHandled(requestCode: Int, resultCode: Int, data: Intent?) {
        when {
            // Cancelled results and any other request code do nothing.
            requestCode == 1 && resultCode == Activity.RESULT_OK -> {
                if (fullPresenter.isFirstLaunch()) {
                    fullPresenter.viewState.showError()
                }
            }
        }
    }

    override fun setDocsAlreadyEnteredVisible(isVisible: Boolean) {
        requireView().findViewById<Button>(ViewIds.docsAlreadyEnteredBtn)!!.visibility =
            if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * Other dialog tags and item ids are ignored.
     */
    override fun onItemSelected(dialogTag: String, itemId: Long) {
        when (dialogTag) {
            "dialog_auth_mode" -> when (itemId) {
                1L -> {
                    // SMS choice goes through openSmsAuth, email through openEmailAuth.
                    fullPresenter.viewState.openSmsAuth()
                }
                2L -> {
                    fullPresenter.viewState.openEmailAuth()
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(
            transition_fine_list_screen: Boolean,
            key_show_keyboard: Boolean
        ) = FullOnboardingFragment().also {
            it.arguments = Bundle().apply {
                putBoolean("transition_fine_list_screen", transition_fine_list_screen)
                putBoolean("key_show_keyboard", key_show_keyboard)
            }
        }
    }

}
