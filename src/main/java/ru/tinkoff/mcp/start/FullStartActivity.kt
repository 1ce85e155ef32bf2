/*
 * Startup screen that decides where the app goes after launch: createPresenter builds a
 * FullStartPresenter and recovers a Redirect from the launching Intent. It tries three sources in
 * order: a "redirect" extra, then a "shortcut_type" extra unpacked by the matching packager, then
 * an ACTION_VIEW deep link resolved by DeepLinkResolver. The result, which may be null, is stored
 * on the presenter. The presenter then calls back through the view methods to open the main
 * screen, follow the redirect or show the what's-new dialog. The Launcher companion writes intents
 * in the same format createPresenter reads, so the extra keys and shortcut type strings on both
 * sides must match.
 */
package ru.tinkoff.mcp.start

import android.content.Context
import android.content.Intent
import android.net.Uri

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import ru.talrifen.cards.BaseStartActivity
import ru.talrifen.cards.ApplicationComponent
import ru.talrifen.cards.DeepLinkResolver
import ru.talrifen.cards.R
import ru.talrifen.cards.ShortcutPackager
import ru.talrifen.cards.StartFragment
import ru.talrifen.cards.StartupView
import ru.talrifen.cards.WhatsNewDialog
import ru.talrifen.cards.appComponent
import ru.talrifen.cards.withTaskFlags
import ru.tinkoff.mcp.document.redirect.AddVehicleShortcutRedirect
import ru.tinkoff.mcp.document.redirect.SubscriptionsShortcutRedirect
import ru.tinkoff.mcp.domain.start.Redirect
import ru.tinkoff.mcp.domain.start.WhatsNewRequirementUseCase
import ru.tinkoff.mcp.fine.FineListShortcutRedirect
import ru.tinkoff.mcp.fine.GroupPayVehicleFinesShortcutRedirect
import ru.tinkoff.mcp.onboarding.FullOnboardingFragment
import ru.tinkoff.mcp.shortcuts.ShortcutRedirect
import ru.tinkoff.mcp.ui.activity.MainActivity

/**
 * Стартовый экран с полным онбордингом и экраном новинок. Достаёт редирект из интента:
 * из экстры, из ярлыка или из диплинка.
 */
class FullStartActivity : BaseStartActivity(), StartupView, WhatsNewDialog.Listener {

    @InjectPresenter
    override lateinit var presenter: FullStartPresenter

    override fun createOnboardingFragment(): FullOnboardingFragment {
        return FullOnboardingFragment.newInstance(true, true)
    }

    override fun createStartFragment(): StartFragment {
        return StartFragment.create()
    }

    /**
     * Finishes the start screen before launching MainActivity; finishThenOpenMain below does the
     * same two steps in the opposite order.
     */
    override fun openMainThenFinish() {
        finishStartScreen()
        startActivity(MainActivity.createIntent(this))
    }

    override fun finishThenOpenMain() {
        startActivity(MainActivity.createIntent(this))
        finishStartScreen()
    }

    /**
     * Delegates to the startup use case exposed by FullStartPresenter.startup.
     */
    override fun updateView() {
        presenter.startup.updateView()
    }

    /**
     * Runs the redirect's own navigation first and only then closes the start screen.
     */
    override fun openRedirect(redirect: Redirect) {
        redirect.redirect()
        finishStartScreen()
    }

    @ProvidePresenter
    fun createPresenter(): FullStartPresenter {
        val appComponent = appComponent() as ApplicationComponent
        val presenter
                = FullStartPresenter(appComponent.startupUseCase(), appComponent.deauthorizeUserUseCaseProvider.get())

        val intent: Intent = this.intent
        // An explicit redirect extra wins over shortcuts and deep links; as? gives null when the
        // extra is absent or of another type.
        var redirect: Redirect? = intent.getSerializableExtra("redirect") as? Redirect

        // Возможно, открыты через ярлык
        if (redirect == null) {
            val shortcutType: String? = intent.getStringExtra("shortcut_type")
            // A missing shortcut type leaves redirect null so the deep link check still runs,
            // while an unrecognised non-null type throws IllegalArgumentException and presenter
            // creation fails.
            redirect = when (shortcutType) {
                null -> null
                "shortcut_add_document" -> AddVehicleShortcutRedirect.PACKAGER.unpack(intent)
                "shortcut_subscriptions" -> SubscriptionsShortcutRedirect.packager.unpack(intent)
                "shortcut_fine_list" -> FineListShortcutRedirect.packager.unpack(intent)
                "shortcut_group_pay_fines" -> GroupPayVehicleFinesShortcutRedirect.packager.unpack(intent)
                else -> throw IllegalArgumentException("Unsupported redirect $shortcutType")
            }
        }

        // Возможно, пришли по диплинку
        if (redirect == null) {
            // Only ACTION_VIEW intents are treated as deep links; any other action, including a
            // null one, yields null because the comparison is false.
            val deepLink: Uri? = intent.action.let { action ->
                if (action == Intent.ACTION_VIEW) intent.data else null
            }
            if (deepLink != null) {
                redirect = DeepLinkResolver.resolveRedirect(deepLink)
            }
        }
        // Stays null when the intent matched none of the three sources.
        presenter.redirect = redirect

        return presenter
    }

    override fun showWhatsNewScreen(featureTypeList: List<WhatsNewRequirementUseCase.FeatureType>) {
        // Replaces whatever fragment currently occupies startContainer with the what's-new dialog.
        supportFragmentManager.beginTransaction()
                .replace(R.id.startContainer, WhatsNewDialog.newInstance(featureTypeList))
                .commit()
    }

    companion object Launcher {

        fun createIntent(context: Context, redirect: Redirect): Intent {
            val intent = withTaskFlags(Intent(context, FullStartActivity::class.java))
            // Shortcut redirects get ACTION_MAIN, a shortcut_type string and packager-written
            // extras, which createPresenter decodes with the same packager. Every other redirect
            // goes into the "redirect" extra, which createPresenter checks first.
            when (redirect) {
                is ShortcutRedirect -> {
                    intent.action = Intent.ACTION_MAIN
                    when (redirect) {
                        is AddVehicleShortcutRedirect -> {
                            intent.putExtra("shortcut_type", "shortcut_add_document")
                            AddVehicleShortcutRedirect.PACKAGER.pack(intent, redirect)
                        }
                        is FineListShortcutRedirect -> {
                            intent.putExtra("shortcut_type", "shortcut_fine_list")
                            FineListShortcutRedirect.packager.pack(intent, redirect)
                        }
                        is GroupPayVehicleFinesShortcutRedirect -> {
                            intent.putExtra("shortcut_type", "shortcut_group_pay_fines")
                            GroupPayVehicleFinesShortcutRedirect.packager.pack(intent, redirect)
                        }
                        is SubscriptionsShortcutRedirect -> {
                            intent.putExtra("shortcut_type", "shortcut_subscriptions")
                            SubscriptionsShortcutRedirect.packager.pack(intent, redirect)
                        }
                        else -> throw IllegalArgumentException("Unsupported redirect $redirect")
                    }

                }
                else -> {
                    intent.putExtra("redirect", redirect)
                }
            }
            return intent
        }
    }
}
