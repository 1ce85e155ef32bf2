/*
 * Shows the screen that follows a completed INN check and opens a deep link when the user taps the
 * go-abroad button. The binder assigns the `presenter` field from `providePresenter()`. A button
 * click is passed to the presenter, which later calls back into `showUri` with the link to open.
 * `showUri` closes this screen and then starts an external view of that link.
 */
package ru.tinkoff.mcp.inn.complete

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import kotlinx.android.synthetic.main.activity_inn_check_complete.*
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ru.talrifen.cards.AppGraphHolder
import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.BaseMvpActivity
import ru.talrifen.cards.BasePresenter
import ru.talrifen.cards.ApplicationComponent
import ru.talrifen.cards.FileOpenView
import ru.talrifen.cards.AuthorizeUseCaseFactory
import ru.talrifen.cards.SwitchUseCaseFactory
import ru.talrifen.cards.R

class InnCheckCompleteActivity : BaseMvpActivity(), FileOpenView {

    /**
     * Assigned by the presenters binder; being `lateinit`, reading it before binding throws.
     */
    @InjectPresenter
    lateinit var presenter: InnCheckCompletePresenter

    /**
     * Pulls this activity's dependencies from the global app graph held by `AppGraphHolder`.
     */
    override fun injectDependencies() {
        AppGraphHolder.instance.appGraph.inject(this)
    }

    // Builds the presenter from the current screen component's providers
    @ProvidePresenter
    fun providePresenter(): InnCheckCompletePresenter {
        // The cast throws `ClassCastException` if the current activity component is of any other
        // type.
        val component = AppUtils.getActivityComponent() as ApplicationComponent.ActivityComponentImpl
        // The search use case comes from the activity component, and the other dependencies come
        // from its app component.
        return InnCheckCompletePresenter(
            component.appComponent.configRepository(),
            component.innSearchUseCaseProvider.get(),
            component.appComponent.goAbroadOfferUseCaseProvider.get(),
            AuthorizeUseCaseFactory.provide(component.appComponent.appModule),
            SwitchUseCaseFactory.provide(component.appComponent.appModule),
            component.appComponent.deauthorizeUseCaseProvider.get()
        )
    }

    /**
     * Returns the bound presenter, so it can only be called after the binder has set `presenter`.
     */
    override fun createPresenter(): BasePresenter<*> = presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_inn_check_complete)

        // Shows a close icon in place of the usual back arrow for up navigation.
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close_blue)
        toolbar?.clearToolbarBackground()
        // The click only notifies the presenter; the link arrives later through `showUri`.
        innGoAbroadButton.setOnClickListener {
            presenter.clickGoAbroadButton()
        }
    }

    /**
     * `FLAG_ACTIVITY_NEW_TASK` starts the target in its own task. `navigateUp()` runs first, so
     * this screen is already leaving when the link opens.
     */
    override fun showUri(deepLink: Uri) {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = deepLink
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        navigateUp()
        startActivity(intent)
    }

    companion object {
        /**
         * Builds a plain explicit intent with no extras.
         */
        fun createIntent(context: Context): Intent = Intent(context, InnCheckCompleteActivity::class.java)
    }
}
