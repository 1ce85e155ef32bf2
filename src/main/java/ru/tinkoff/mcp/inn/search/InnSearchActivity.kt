/*
 * Runs the INN search screen. It puts input masks on the passport issue date, birth date and
 * passport series-and-number fields, and sends each formatted change to the matching presenter
 * input method. Full-name changes go to the presenter too. Each InnSearchView error callback turns
 * an invalid-value error on one field on or off, and showLoading closes the screen. A button click
 * combines the input use case's three validation streams into one triple. That triple goes to
 * onInnDataUpdate, or any error goes to showError.
 */
package ru.tinkoff.mcp.inn.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ru.talrifen.cards.AppGraphHolder
import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.AuthorizeUseCaseFactory
import ru.talrifen.cards.BaseMvpActivity
import ru.talrifen.cards.BasePresenter
import ru.talrifen.cards.ApplicationComponent
import ru.talrifen.cards.InnSearchView
import ru.tinkoff.decoro.watchers.FormatWatcher
import ru.tinkoff.decoro.watchers.MaskFormatWatcher
import ru.tinkoff.decoro.MaskImpl
import io.reactivex.Observable
import ru.tinkoff.decoro.slots.PredefinedSlots
import ru.talrifen.cards.R
import ru.talrifen.cards.SwitchUseCaseFactory
import ru.talrifen.cards.TextUtils2
import ru.talrifen.cards.R.id as ViewIds
import ru.tinkoff.mcp.domain.inn.InputInnDataUseCaseImpl
import ru.tinkoff.mcp.widget.McpEditText

class InnSearchActivity : BaseMvpActivity(), InnSearchView {

    /**
     * Moxy sets this through the binder's bind method; reading it earlier, for example from
     * createPresenter, throws UninitializedPropertyAccessException.
     */
    @InjectPresenter lateinit var presenter: InnSearchPresenter

    override fun injectDependencies() {
        AppGraphHolder.instance.appGraph.inject(this)
    }

    override fun createPresenter(): BasePresenter<*> = presenter

    /**
     * True shows the invalid-value error on the passport issue date field and false clears it; the
     * !! throws if the layout has no such view.
     */
    override fun setSubmitEnabled(enabled: Boolean) {
        val view = findViewById<McpEditText>(ViewIds.innPassportIssueDateView)
        if (enabled) {
            view!!.showInvalidValueError()
        } else {
            view!!.clearError()
        }
    }

    /**
     * Same on/off pattern, applied to the birth date field.
     */
    override fun setBackEnabled(enabled: Boolean) {
        val view = findViewById<McpEditText>(ViewIds.innBirthDateView)
        if (enabled) {
            view!!.showInvalidValueError()
        } else {
            view!!.clearError()
        }
    }

    /**
     * Same on/off pattern, applied to the full-name field.
     */
    override fun setCancelEnabled(enabled: Boolean) {
        val view = findViewById<McpEditText>(ViewIds.innFullNameView)
        if (enabled) {
            view!!.showInvalidValueError()
        } else {
            view!!.clearError()
        }
    }

    /**
     * Same on/off pattern, applied to the passport series-and-number field.
     */
    override fun setDetailsVisible(enabled: Boolean) {
        val view = findViewById<McpEditText>(ViewIds.innPassportSeriesNumberView)
        if (enabled) {
            view!!.showInvalidValueError()
        } else {
            view!!.clearError()
        }
    }

    /**
     * Calls close(), so any loading request ends this screen.
     */
    override fun showLoading() {
        close()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_inn_search)

        val innPassportIssueDateView = findViewById<McpEditText>(ViewIds.innPassportIssueDateView)
        val innPassportIssueDateFormatter = createFormatter(createDateMask(), presenter::inputPassportIssueDate)
        innPassportIssueDateFormatter.installOn(innPassportIssueDateView!!.editTextField, false);

        val innBirthDateView = findViewById<McpEditText>(ViewIds.innBirthDateView)
        val innBirthDateFormatter = createFormatter(createDateMask(), presenter::inputBirthDate)
        innBirthDateFormatter.installOn(innBirthDateView!!.editTextField, false);

        val innPassportSeriesNumberView = findViewById<McpEditText>(ViewIds.innPassportSeriesNumberView)
        // Passport series and number use the library's predefined RUS_PASSPORT slots instead of
        // the date mask.
        val innPassportSeriesAndNumberFormatter = createFormatter(MaskImpl.createTerminated(PredefinedSlots.RUS_PASSPORT), presenter::inputPassportSeriesAndNumber)
        innPassportSeriesAndNumberFormatter.installOn(innPassportSeriesNumberView!!.editTextField, false);

        val innFullNameView = findViewById<McpEditText>(ViewIds.innFullNameView)
        // The full name gets no mask and is wired through the view's own addTextWatcher.
        innFullNameView!!.addTextWatcher(presenter::inputFullName)

        findViewById<Button>(ViewIds.innCheckInnButton)!!
            .setOnClickListener {
                // Casting to InputInnDataUseCaseImpl exposes the three validation sources, and any
                // other implementation makes the cast throw ClassCastException. If any source
                // completes before emitting, firstOrError sends NoSuchElementException to
                // showError.
                val inputInnDataUseCase = presenter.inputInnDataUseCase as InputInnDataUseCaseImpl
                // Takes the first combined snapshot of the entered data and hands it to the presenter
                val disposable = Observable.combineLatest(
                    inputInnDataUseCase.fullNameValidation,
                    inputInnDataUseCase.observeBirthDateValidation(),
                    (presenter.inputInnDataUseCase as InputInnDataUseCaseImpl).passportValidation,
                    { t1, t2, t3 -> Triple(t1, t2, t3) }
                ).firstOrError()
                    .subscribeOn(presenter.ioScheduler)
                    .observeOn(presenter.mainScheduler)
                    .subscribe(presenter::onInnDataUpdate, presenter::showError)
                // Every click creates a new subscription and registers it with the presenter.
                presenter.addToDisposables(disposable)
            }
    }

    /**
     * The returned watcher does nothing until the caller installs it on a field; after that, each
     * formatted text goes to function.
     */
    fun createFormatter(mask: MaskImpl, function: (String) -> Unit) : FormatWatcher {
        return MaskFormatWatcher(mask).apply {
            callback = TextFormatListener(function)
        }
    }

    // Date mask in the dd.MM.yyyy form
    fun createDateMask() : MaskImpl {
        // Builds a terminated mask of ten slots, so no input is accepted after the last year
        // digit. Typing 01012000 yields 01.01.2000, with both dots filled in from the hardcoded
        // slots.
        return MaskImpl.createTerminated(
            arrayOf(
                PredefinedSlots.digit(), PredefinedSlots.digit(),
                PredefinedSlots.hardcodedSlot('.'),
                PredefinedSlots.digit(), PredefinedSlots.digit(),
                PredefinedSlots.hardcodedSlot('.'),
                PredefinedSlots.digit(), PredefinedSlots.digit(), PredefinedSlots.digit(),
                PredefinedSlots.digit()
            )
        )
    }

    @ProvidePresenter
    fun providePresenter(): InnSearchPresenter {
        // Throws ClassCastException if the activity component is of another class. The deauthorize use case
        // comes from the app component's provider.
        return with(AppUtils.getActivityComponent() as ApplicationComponent.ActivityComponentImpl) {
            // Arguments are positional and must keep the constructor's order: authorize, switch,
            // input, search and deauthorize use cases.
            InnSearchPresenter(
                AuthorizeUseCaseFactory.provide(appComponent.appModule),
                SwitchUseCaseFactory.provide(appComponent.appModule),
                inputInnDataUseCaseProvider.get(),
                searchInnUseCaseProvider.get(),
                appComponent.deauthorizeUserUseCaseProvider.get()
            )
        }
    }

    companion object Starter {

        /**
         * Builds the launch intent through TextUtils2, passing the key "context", the context and
         * this activity's class.
         */
        fun createIntent(context: Context): Intent = TextUtils2.createIntent(context, "context", context, InnSearchActivity::class.java)

    }

}
