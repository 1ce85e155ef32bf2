/*
 * Hosts the phone (SMS) variant of the subscription screen and mirrors the email screen: companion
 * builders create launch intents through the base activity's shared intent factory, Moxy injects
 * an SmsSubscriptionPresenter wired from the activity component, and the overrides give the base
 * activity this screen's layout, phone input, hint, description, button and presenter.
 */
package ru.tinkoff.mcp.subscription.sms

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
import ru.tinkoff.mcp.widget.McpEditText
import ru.tinkoff.mcp.widget.PhoneEditText

class SmsSubscriptionActivity : BaseSubscriptionActivity(), SubscriptionView {

    /**
     * The four builders share one target class; only the card-save and reauth intents pass a
     * description string after the title.
     */
    companion object IntentFactory {
        fun createSmsIntent(context: Context) = BaseSubscriptionActivity.intentFactory.createIntent(
            context, SmsSubscriptionActivity::class.java, context.getString(R.string.subscription_sms_title)
        )

        fun createAuthIntent(context: Context) = BaseSubscriptionActivity.intentFactory.createIntent(
            context, SmsSubscriptionActivity::class.java, context.getString(R.string.subscription_auth_title)
        )

        fun createCardSaveIntent(context: Context) = BaseSubscriptionActivity.intentFactory.createIntent(
            context, SmsSubscriptionActivity::class.java, context.getString(R.string.card_save_title), context.getString(R.string.card_save_description)
        )
        
        fun createReauthIntent(context: Context) = BaseSubscriptionActivity.intentFactory.createIntent(
            context, SmsSubscriptionActivity::class.java, context.getString(R.string.subscription_reauth_title), context.getString(R.string.subscription_sms_reauth_description)
        )
    }

    /**
     * Moxy fills this from createPresenter; reading it before injection throws
     * UninitializedPropertyAccessException.
     */
    @InjectPresenter
    lateinit var presenter: SmsSubscriptionPresenter

    @ProvidePresenter
    override fun createPresenter(): SmsSubscriptionPresenter {
        // The cast fails with ClassCastException if the component is another implementation.
        val component = AppUtils.vehicleDetailsComponent() as ApplicationComponent.ActivityComponentImpl
        val appComponent = component.appComponent
        // Arguments are positional: the AuthorizeUseCaseFactory and SwitchUseCaseFactory results
        // fill the ioScheduler and mainScheduler parameters respectively.
        return SmsSubscriptionPresenter(
            component.switchAuthorizeChannelUseCaseProvider.get(), ApplicationComponent.loadLoginUseCase(appComponent), appComponent.uiAnalyticRepository(), appComponent.deauthorizeUserUseCaseProvider.get(), AuthorizeUseCaseFactory.provide(appComponent.appModule), SwitchUseCaseFactory.provide(appComponent.appModule)
        )
    }

    override fun getLayoutId() = R.layout.activity_sms_subscription

    /**
     * The view is looked up as PhoneEditText but returned as its McpEditText supertype, and the !!
     * throws if the layout lacks phoneInput.
     */
    override fun getLoginField(): McpEditText = findViewById<PhoneEditText>(ViewIds.phoneInput)!!

    override fun getLoginHint(): String = getString(R.string.incorrect_phone)

    override fun getDescriptionView(): TextView = findViewById<TextView>(ViewIds.description)!!

    override fun getConfirmButton(): Button = findViewById<Button>(ViewIds.continueBtn)!!

    /**
     * The base class sees the presenter through a star projection, while getBasePresenter keeps
     * the concrete SMS type for callers that need it.
     */
    override fun getSubscriptionPresenter(): BaseSubscriptionPresenter<*> = presenter

    fun getBasePresenter(): SmsSubscriptionPresenter = presenter
}
