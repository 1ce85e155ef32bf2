/*
 * Shows the insurance reminder screen, where the user picks a month from a list and types a day,
 * and renders what the presenter pushes through its view state. Month taps go straight to the
 * input use case, and typed day text goes through the presenter. Both save buttons run saveVehicle
 * on the io scheduler, observe on the main thread, and finish through the small close and error
 * function classes. The presenter comes from the app graph, with a flag read from the intent that
 * createIntent builds.
 */
package ru.tinkoff.mcp.document.insurance

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.view.animation.AnimationUtils
import kotlinx.android.synthetic.main.activity_insurance_remind.*
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import ru.talrifen.cards.R.anim as AnimRes
import ru.talrifen.cards.AnimationEndListener
import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.R.array as ArrayRes
import ru.talrifen.cards.BaseMvpActivity
import ru.talrifen.cards.R.drawable as DrawableIds
import ru.talrifen.cards.HideLoaderConsumer
import ru.talrifen.cards.InsuranceReminderView
import ru.talrifen.cards.R.layout as LayoutIds
import ru.talrifen.cards.MonthPickerAdapter
import ru.talrifen.cards.ReminderViewStateConsumer
import io.reactivex.schedulers.Schedulers
import ru.talrifen.cards.ShowLoaderConsumer
import ru.talrifen.cards.click
import io.reactivex.rxkotlin.subscribeBy
import ru.tinkoff.mcp.domain.document.modification.InputInsuranceReminderUseCaseImpl
import ru.tinkoff.mcp.domain.document.modification.ModificationDocumentUseCaseImpl

class InsuranceReminderActivity : BaseMvpActivity(), InsuranceReminderView {

    companion object {
        /**
         * providePresenter reads this flag back, defaulting to true when the extra is absent.
         */
        fun createIntent(context: Context, shouldReleaseGraphOnClose: Boolean): Intent {
            return Intent(context, InsuranceReminderActivity::class.java)
                .putExtra("should_release_graph_on_close", shouldReleaseGraphOnClose)
        }
    }

    @InjectPresenter
    lateinit var presenter: InsuranceReminderPresenter

    private lateinit var adapter: MonthPickerAdapter

    override fun injectDependencies() {
        AppUtils.appComponent().inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_insurance_remind)

        supportActionBar?.setHomeAsUpIndicator(DrawableIds.back)

        adapter = MonthPickerAdapter(this).apply {
            // The tapped list position is passed unchanged to selectMonth; the cast requires the
            // Impl class.
            onMonthSelected = { i ->
                (presenter.inputInsuranceReminderUseCase as InputInsuranceReminderUseCaseImpl).selectMonth(i)
            }
        }
        monthsRecycler.adapter = adapter
        // With no item animator, selection changes redraw rows without the default change
        // animation.
        monthsRecycler.itemAnimator = null

        // At most two characters fit, so "31" is accepted and a third digit is rejected; the
        // presenter turns the text into an Int or null.
        reminderDay.editText.filters = arrayOf(InputFilter.LengthFilter(2))
        reminderDay.addTextWatcher { text -> presenter.setDayText(text) }

        // Shows the keyboard for the day field, then opens the month list with animation through
        // the view state.
        reminderMonth.click {
            AppUtils.showKeyboard(reminderDay)
            presenter.viewState.setMonthsVisible(true, true)
        }

        // The loader shows on subscribe and hides on completion or error; then the screen closes
        // or the error is handled.
        addRemind.click {
            (presenter.modificationDocumentUseCase as ModificationDocumentUseCaseImpl).saveVehicle()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(ShowLoaderConsumer(presenter))
                .doOnEvent(HideLoaderConsumer(presenter))
                .subscribeBy(onComplete = SaveClickClose(presenter), onError = SaveClickError(presenter))
        }

        // Stores the first day as the selection before saving, so a reminder can be saved without
        // a typed day.
        addRemindWithoutDay.click {
            (presenter.inputInsuranceReminderUseCase as InputInsuranceReminderUseCaseImpl).selectFirstDay()

            (presenter.modificationDocumentUseCase as ModificationDocumentUseCaseImpl).saveVehicle()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(ReminderViewStateConsumer(presenter))
                    .doOnEvent(HideLoaderConsumer(presenter))
                    .subscribeBy(onComplete = SaveWithoutDayClose(presenter), onError = SaveWithoutDayError(presenter))
        }
    }

    override fun setAddRemindEnabled(enabled: Boolean) {
        addRemind.isEnabled = enabled
    }

    override fun setMonthsVisible(visible: Boolean, animate: Boolean) {
        val visibility = monthsRecycler.visibility
        // This parses as (currently visible) == visible, so a request for the current state
        // returns early, e.g. a visible list with visible = true.
        if (visibility == View.VISIBLE == visible) {
            return
        }

        if (animate) {
            // The list is made visible first so that a slide-out can be seen when hiding; the end
            // listener receives the target state.
            monthsRecycler.visibility = View.VISIBLE
            val anim = AnimationUtils.loadAnimation(this,
                    if (visible)
                        AnimRes.slide_in_top
                    else
                        AnimRes.slide_out_bottom)
            anim.setAnimationListener(AnimationEndListener(this, visible))
            monthsRecycler.startAnimation(anim)
        } else {
            monthsRecycler.visibility = if (visible)
                View.VISIBLE
            else
                View.GONE
        }

        // Showing moves focus to the list, and hiding closes the keyboard opened for the day
        // field.
        if (visible) {
            monthsRecycler.requestFocus()
        } else {
            AppUtils.hideKeyboard(reminderDay)
        }
    }


    override fun setReminderDay(day: Int?) {
        // A null day clears the field, and the cursor then moves to the end of the text.
        reminderDay.setText(day?.toString())
        reminderDay.editText.setSelection(reminderDay.editText.length())
    }

    override fun onMonthSelected(month: Int) {
        adapter.setSelectedMonth(month)

        // month is a zero-based index into the names array, so month 0 shows its first entry,
        // lowercased.
        val monthName = resources.getStringArray(ArrayRes.month_names_genetive)[month]
        reminderMonth.text = monthName.toLowerCase()
    }

    override fun createPresenter(): InsuranceReminderPresenter {
        return presenter
    }

    @ProvidePresenter
    fun providePresenter(): InsuranceReminderPresenter {
        val graph = AppUtils.graph()
        return graph.insuranceReminderPresenter().apply {
            // If the extra is missing this is true, and the presenter then releases the graph once
            // it is ready.
            shouldReleaseGraphOnClose = intent.getBooleanExtra("should_release_graph_on_close", true)
        }
    }
}
