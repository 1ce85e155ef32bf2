/*
 * Base fragment for the onboarding form where a license plate and a vehicle license are entered.
 * Text typed into either field goes to the presenter on each change. The check-fines button either
 * saves through the presenter's modification use case, with a loader shown during the call, or
 * marks the incomplete fields. Results come back through OnboardingView methods, some of which
 * forward to a Listener picked up on attach. Subclasses supply the presenter and may replace the
 * layout.
 */
package ru.tinkoff.mcp.onboarding

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import ru.talrifen.cards.AppGraphHolder
import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.BaseMcpFragment
import ru.talrifen.cards.BaseOnboardingPresenter
import ru.talrifen.cards.R.id as IdRes
import ru.talrifen.cards.R.layout as LayoutIds
import io.reactivex.android.schedulers.AndroidSchedulers
import ru.talrifen.cards.PresenterHideAction
import ru.talrifen.cards.ShowLoaderConsumer
import io.reactivex.schedulers.Schedulers
import ru.talrifen.cards.OnboardingView
import ru.tinkoff.mcp.domain.document.modification.InputVehicleLicenseUseCaseImpl
import ru.tinkoff.mcp.domain.document.modification.ModificationDocumentUseCaseImpl
import ru.tinkoff.mcp.widget.DocumentEditText
import ru.tinkoff.mcp.widget.LicensePlateEditText
import ru.tinkoff.mcp.widget.McpEditText

abstract class BaseOnboardingFragment : BaseMcpFragment(), OnboardingView {

    /**
     * Set in onAttach from the parent fragment or the host context. It stays null when neither
     * implements Listener, and showError then does nothing.
     */
    var listener: Listener? = null

    abstract val presenter: BaseOnboardingPresenter<*>

    /**
     * A replacement layout must still contain licensePlateView, vehicleLicense and checkFinesBtn,
     * because the lookups below use !! and throw otherwise.
     */
    open val layoutId: Int = LayoutIds.fragment_onboarding

    override fun initViews() {
        AppGraphHolder.instance.appGraph.inject(this)
    }

    override fun showError() {
        // Forwarded as an auth request to the listener. CheckFinesCompleteCallback and
        // FullOnboardingFragment both reach this path on first launch.
        listener?.onAuthRequired()
    }

    override fun showEmpty() = showProgress()

    override fun close() = navigateToAuth()

    override fun showSuccess() {
        startActivity(navigationHelper.createVehicleLicenseHelpIntent(requireContext()))
    }

    override fun setButtonEnabled(isEnabled: Boolean) {
        // When enabled, the field's action button is always visible; when disabled, always hidden.
        // Its click is wired in onViewCreated to showSuccess.
        requireView().findViewById<DocumentEditText>(IdRes.vehicleLicense)!!.actionBtnMode =
            if (isEnabled) McpEditText.ActionBtnMode.ALWAYS_VISIBLE else McpEditText.ActionBtnMode.ALWAYS_INVISIBLE
    }

    override fun setProgressVisible(isVisible: Boolean) {
        // Despite the name, true puts the invalid-value error on the plate field and false clears
        // it.
        if (isVisible) {
            requireView().findViewById<LicensePlateEditText>(IdRes.licensePlateView)!!.showInvalidValueError()
        } else {
            requireView().findViewById<LicensePlateEditText>(IdRes.licensePlateView)!!.clearError()
        }
    }

    override fun setFormEnabled(isEnabled: Boolean) {
        // Likewise, true shows the invalid-value error on the vehicle license field and false
        // clears it.
        if (isEnabled) {
            requireView().findViewById<DocumentEditText>(IdRes.vehicleLicense)!!.showInvalidValueError()
        } else {
            requireView().findViewById<DocumentEditText>(IdRes.vehicleLicense)!!.clearError()
        }
    }

    override fun onAttach(context: Context) {
        // The parent fragment takes precedence over the host context when both implement Listener.
        if (parentFragment is Listener) {
            listener = parentFragment as Listener
        } else if (context is Listener) {
            listener = context
        }

        super.onAttach(context)
    }

    override fun createPresenter(): BaseOnboardingPresenter<*> = presenter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(layoutId, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each text change in either field is pushed to the presenter at once, with no debounce.
        requireView().findViewById<LicensePlateEditText>(IdRes.licensePlateView)!!.addTextWatcher {
            presenter.submitLicensePlate(it)
        }
        requireView().findViewById<DocumentEditText>(IdRes.vehicleLicense)!!.addTextWatcher {
            presenter.submitVehicleLicense(it)
        }

        // Tapping the action button reaches showSuccess through the view state, which starts the
        // vehicle license help screen.
        requireView().findViewById<DocumentEditText>(IdRes.vehicleLicense)!!.setActionBtnClickListener {
            (presenter.viewState as OnboardingView).showSuccess()
        }

        AppUtils.setClickListener(requireView().findViewById<Button>(IdRes.checkFinesBtn)!!) {
            // Both casts throw ClassCastException if the presenter holds other use case
            // implementations.
            val useCase = presenter.onboardingUseCase.modificationDocumentsUseCase as ModificationDocumentUseCaseImpl
            val inputVehicleLicenseUseCase =
                useCase.inputVehicleLicenseUseCase as InputVehicleLicenseUseCaseImpl
            // On an invalid form, the plate error is shown when isRegionalPlateIncomplete()
            // returns false and cleared when it returns true. The license error likewise follows
            // isSeriesNumberComplete().
            if (inputVehicleLicenseUseCase.isFormValid()) {
                // The save runs on the io scheduler and delivers on the main thread. The loader
                // shows on subscribe and hides in doFinally, whether the save succeeds, fails or
                // is disposed.
                AppUtils.subscribeBy(
                    useCase.save()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(ShowLoaderConsumer(presenter))
                        .doFinally(PresenterHideAction(presenter)),
                    CheckFinesCompleteCallback(presenter),
                    CheckFinesErrorCallback(presenter)
                )
            } else {
                (presenter.viewState as OnboardingView).setProgressVisible(!inputVehicleLicenseUseCase.isRegionalPlateIncomplete())
                (presenter.viewState as OnboardingView).setFormEnabled(!inputVehicleLicenseUseCase.isSeriesNumberComplete())
            }
        }

        // A missing argument bundle or a missing key leaves the keyboard closed.
        if (arguments?.getBoolean("key_show_keyboard", false) == true) {
            AppUtils.showKeyboard(requireView().findViewById<LicensePlateEditText>(IdRes.licensePlateView)!!.editTextField)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface Listener {

        fun onAuthRequired()
    }
}
