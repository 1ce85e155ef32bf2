/*
 * Shows the INN entry screen, where the user types the INN into a masked digit field. The continue
 * button defers to the presenter. The presenter drives the view back through `setInnError`,
 * `setSavedInn` and `openInnCheckComplete`, and the last of these moves on to the completion
 * screen. The "don't remember" button bypasses the presenter and opens INN search directly.
 */
package ru.tinkoff.mcp.inn.input

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import kotlinx.android.synthetic.main.activity_inn_input.*
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ru.talrifen.cards.AppGraphHolder
import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.BaseMvpActivity
import ru.talrifen.cards.BasePresenter
import ru.talrifen.cards.ApplicationComponent
import ru.talrifen.cards.InnInputFormatListener
import ru.talrifen.cards.InnInputView
import ru.talrifen.cards.AuthorizeUseCaseFactory
import ru.talrifen.cards.SwitchUseCaseFactory
import ru.talrifen.cards.R
import ru.tinkoff.decoro.MaskImpl
import ru.tinkoff.decoro.slots.PredefinedSlots
import ru.tinkoff.decoro.watchers.MaskFormatWatcher
import ru.tinkoff.mcp.inn.complete.InnCheckCompleteActivity
import ru.tinkoff.mcp.inn.search.InnSearchActivity

class InnInputActivity : BaseMvpActivity(), InnInputView {

    /**
     * Set by the presenters binder before Moxy attaches the view.
     */
    @InjectPresenter
    lateinit var presenter: InnInputPresenter

    companion object {
        fun createIntent(context: Context): Intent = Intent(context, InnInputActivity::class.java)
    }

    override fun injectDependencies() {
        AppGraphHolder.instance.appGraph.inject(this)
    }

    /**
     * Must not be called before the binder has bound `presenter`.
     */
    override fun createPresenter(): BasePresenter<*> = presenter

    // Builds the presenter from the current screen component's providers
    @ProvidePresenter
    fun providePresenter(): InnInputPresenter {
        // Throws `ClassCastException` if the current activity component has another implementation
        // type.
        val component = AppUtils.getActivityComponent() as ApplicationComponent.ActivityComponentImpl
        return InnInputPresenter(
            component.innSearchUseCaseProvider.get(),
            component.inputInnUseCaseProvider.get(),
            AuthorizeUseCaseFactory.provide(component.appComponent.appModule),
            SwitchUseCaseFactory.provide(component.appComponent.appModule),
            component.appComponent.deauthorizeUseCaseProvider.get()
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_inn_input)

        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close_blue)
        toolbar?.clearToolbarBackground()

        // Navigates straight to the search screen without consulting the presenter.
        innDontRememberButton.setOnClickListener {
            startActivity(InnSearchActivity.createIntent(this))
        }
        innContinueButton.setOnClickListener {
            presenter.continueButtonClicked()
        }

        // Requests a numeric keyboard without changing how the field displays its text.
        innInputView.editTextField.setRawInputType(InputType.TYPE_CLASS_NUMBER)

        // Twelve-slot mask for the INN input
        Array(12) { PredefinedSlots.digit() }
            .let { MaskImpl.createTerminated(it) }
            .let { MaskFormatWatcher(it) }
            .apply { callback = InnInputFormatListener(this@InnInputActivity) }
            .installOn(innInputView.editTextField, false)
    }

    /**
     * `true` clears any error shown on the field, and `false` shows the invalid-value error.
     */
    override fun setInnError(isValid: Boolean) {
        if (isValid) {
            innInputView.clearError()
        } else {
            innInputView.showInvalidValueError()
        }
    }

    /**
     * An empty saved value opens the keyboard so the user can start typing. A prefilled value
     * drops focus instead.
     */
    override fun setSavedInn(value: String) {
        innInputView.setText(value)
        if (value.isEmpty()) {
            AppUtils.showKeyboard(innInputView.editTextField)
        } else {
            innInputView.editTextField.clearFocus()
        }
    }

    /**
     * Opens the completion screen on top of this one, leaving this activity in the back stack.
     */
    override fun openInnCheckComplete() {
        startActivity(InnCheckCompleteActivity.createIntent(this))
    }
}
