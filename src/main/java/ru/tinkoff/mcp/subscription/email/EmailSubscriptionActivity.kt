/*
 * Hosts the email variant of the subscription screen: the companion builds launch intents through
 * the base activity's shared intent factory, Moxy injects an EmailSubscriptionPresenter built from
 * the activity component, and the overrides hand the base activity this screen's layout, views,
 * hint and presenter. The views are looked up by id, so they can only be reached once the layout
 * from getLayoutId has been set.
 */
package ru.tinkoff.mcp.subscription.email

import android.content.Context
import android.widget.Button
import android.widget.TextView
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.AuthorizeUseCaseFactory
import ru.talrifen.cards.BaseSubscriptionPresenter
import ru.talrifen.cards.ApplicationComponent
import ru.talrifen.cards.R
import ru.talrifen.cards.SubscriptionView
import ru.talrifen.cards.SwitchUseCaseFactory
import ru.talrifen.cards.R.id as ViewIds
import ru.tinkoff.mcp.subscription.BaseSubscriptionActivity
import ru.tinkoff.mcp.widget.EmailEditText
import ru.tinkoff.mcp.widget.McpEditText

class EmailSubscriptionActivity : BaseSubscriptionActivity(), SubscriptionView {

    /**
     * The three builders differ only in the string resources they pass: the reauth intent adds a
     * description string as a fourth argument, and the other two pass a title alone.
     */
    companion object IntentFactory {
        fun createEmailIntent(context: Context) = BaseSubscriptionActivity.intentFactory.createIntent(
            context, EmailSubscriptionActivity::class.java, context.getString(R.string.subscription_email_title)
        )

        fun createAuthIntent(context: Context) = BaseSubscriptionActivity.intentFactory.createIntent(
            context, EmailSubscriptionActivity::class.java, context.getString(R.string.subscription_auth_title)
        )

        fun createReauthIntent(context: Context) = BaseSubscriptionActivity.intentFactory.createIntent(
            context, EmailSubscriptionActivity::class.java, context.getString(R.string.subscription_reauth_title), context.getString(R.string.subscription_email_reauth_description)
        )
    }

    @InjectPresenter
    lateinit var presenter: EmailSubscriptionPresenter

    @ProvidePresenter
    override fun createPresenter(): EmailSubscriptionPresenter {
        // The cast throws ClassCastException if the returned component is a different
        // implementation.
        val component = AppUtils.vehicleDetailsComponent() as ApplicationComponent.ActivityComponentImpl
        val appComponent = component.appComponent
        // Arguments are positional, so the two factory results land in the presenter's ioScheduler
        // and mainScheduler parameters, in that order.
        return EmailSubscriptionPresenter(
            component.switchAuthorizeChannelUseCaseProvider.get(), ApplicationComponent.loadLoginUseCase(appComponent), appComponent.uiAnalyticRepository(), appComponent.deauthorizeUserUseCaseProvider.get(), AuthorizeUseCaseFactory.provide(appComponent.appModule), SwitchUseCaseFactory.provide(appComponent.appModule)
        )
    }

    override fun getLayoutId() = R.layout.activity_email_subscription

    /**
     * The !! makes a layout without this id fail with a NullPointerException instead of returning
     * null.
     */
    override fun getDescriptionView(): TextView = findViewById<TextView>(ViewIds.description)!!

    override fun getLoginHint(): String = getString(R.string.incorrect_email)

    override fun getLoginField(): McpEditText = findViewById<EmailEditText>(ViewIds.emailInput)!!

    override fun getConfirmButton(): Button = findViewById<Button>(ViewIds.continueBtn)!!

    override fun getSubscriptionPresenter(): BaseSubscriptionPresenter<*> = presenter

    fun getBasePresenter(): EmailSubscriptionPresenter = presenter
}
