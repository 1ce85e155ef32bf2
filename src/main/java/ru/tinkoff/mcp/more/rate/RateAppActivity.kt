/*
 * Shows the rate-the-app screen, whose close, like and dislike buttons act through its Moxy
 * presenter. A like records a positive rating, sends the analytics action, closes the screen and
 * opens the store page. A dislike records a negative rating, sends the analytics action, closes
 * the screen and opens the feedback screen. The presenter is built in providePresenter from the
 * application component, and the generated binder assigns it to the presenter field.
 */
package ru.tinkoff.mcp.more.rate

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import ru.talrifen.cards.BaseMvpActivity
import ru.talrifen.cards.BasePresenter
import ru.talrifen.cards.ApplicationComponent
import ru.talrifen.cards.FineAnalyticsReporter
import ru.talrifen.cards.AuthorizeUseCaseFactory
import ru.talrifen.cards.SwitchUseCaseFactory
import ru.talrifen.cards.R
import ru.talrifen.cards.RateAppUseCaseImpl
import ru.talrifen.cards.RateAppView
import ru.talrifen.cards.appComponent
import ru.talrifen.cards.startActivityWithFallback
import ru.tinkoff.mcp.more.writedevs.SendFeedbackActivity

class RateAppActivity : BaseMvpActivity(), RateAppView {

    /**
     * Assigned by the generated presenters binder, so it must not be read before Moxy has bound
     * the activity.
     */
    @InjectPresenter lateinit var presenter: RateAppPresenter

    override fun injectDependencies() {
        appComponent().inject(this)
    }

    fun getBasePresenter(): BasePresenter<*> {
        return presenter
    }

    override fun createPresenter() = presenter

    @ProvidePresenter
    fun providePresenter(): RateAppPresenter {
        val component = appComponent() as ApplicationComponent
        // Arguments are positional and follow the constructor order of RateAppPresenter, so
        // reordering either side changes which object fills each slot.
        return RateAppPresenter(component.rateAppUseCase(),
                component.uiAnalyticRepository(),
                SwitchUseCaseFactory.provide(component.appModule),
                AuthorizeUseCaseFactory.provide(component.appModule),
                component.deauthorizeUserUseCase())
    }

    override fun openStore() {
        // Pinning the package to the Play Store app makes the https store link open there rather
        // than in a browser.
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse("https://play.google.com/store/apps/details?id=${packageName}")
            `package` = "com.android.vending"
        }
        startActivityWithFallback(intent, Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${packageName}")))
    }

    override fun openFeedback() {
        startActivity(SendFeedbackActivity.createIntent(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rate_app)
        findViewById<ImageView>(R.id.rateAppClose)!!.setOnClickListener { presenter.viewState.close() }
        findViewById<ImageView>(R.id.rateAppLike)!!.setOnClickListener {
            // The disposable is added to the presenter's disposables, so the rating call belongs
            // to the presenter rather than to this activity instance.
            presenter.addToDisposables(
                    (presenter.rateAppUseCase as RateAppUseCaseImpl).trackPositiveRate()
                            .subscribeOn(presenter.ioScheduler)
                            .observeOn(presenter.mainScheduler)
                            .subscribe {
                                (presenter.uiAnalyticsRepository as FineAnalyticsReporter).sendRateAction(true)
                                // The screen is closed first and the store is opened right after,
                                // both as commands on the view state.
                                presenter.viewState.close()
                                presenter.viewState.openStore()
                            })
        }
        findViewById<ImageView>(R.id.rateAppDislike)!!.setOnClickListener {
            presenter.addToDisposables(
                    (presenter.rateAppUseCase as RateAppUseCaseImpl).trackNegativeRate()
                            .subscribeOn(presenter.ioScheduler)
                            .observeOn(presenter.mainScheduler)
                            .subscribe {
                                (presenter.uiAnalyticsRepository as FineAnalyticsReporter).sendRateAction(false)
                                presenter.viewState.close()
                                presenter.viewState.openFeedback()
                            })
        }
    }

    companion object {
        fun createIntent(context: Context) = Intent(context, RateAppActivity::class.java)
    }
}
