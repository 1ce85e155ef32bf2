/*
 * Hosts the start flow in one FrameLayout made in code. It answers RedirectView commands by
 * swapping fragments in that container, or by starting another activity and finishing itself.
 * Subclasses provide the presenter and may override the fragment factories and navigation steps.
 */
package ru.talrifen.cards

import android.os.Bundle
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import moxy.MvpAppCompatActivity
import ru.tinkoff.mcp.domain.start.Redirect
import ru.tinkoff.mcp.onboarding.BaseOnboardingFragment
import ru.tinkoff.mcp.onboarding.OnboardingFragment
import ru.tinkoff.mcp.start.error.CommonErrorActivity
import ru.tinkoff.mcp.start.error.NetworkErrorActivity
import ru.tinkoff.mcp.ui.activity.MainActivity

/**
 * Start screen: shows the start fragment while StartupPresenter runs the start-up, then onboarding,
 * the main screen, a redirect or an error screen as the result says.
 */
abstract class BaseStartActivity : MvpAppCompatActivity(), RedirectView, BaseOnboardingFragment.Listener {

    abstract val presenter: StartupPresenter<*>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = R.id.startContainer })
        // After recreation the fragment manager restores the fragment already in the container, so
        // the start fragment is added only on a fresh launch.
        if (savedInstanceState == null) {
            showStart()
        }
    }

    open fun createStartFragment(): Fragment = StartFragment.create()

    open fun createOnboardingFragment(): Fragment = OnboardingFragment.newInstance(firstLaunch = true, showKeyboard = false)

    /**
     * finishScreen uses this order, finish before starting MainActivity; onAuthRequired uses
     * finishThenOpenMain, which starts it first.
     */
    open fun openMainThenFinish() {
        finishStartScreen()
        startActivity(MainActivity.createIntent(this))
    }

    open fun finishThenOpenMain() {
        startActivity(MainActivity.createIntent(this))
        finishStartScreen()
    }

    open fun openRedirect(redirect: Redirect) {
        redirect.redirect()
        finishStartScreen()
    }

    override fun onAuthRequired() = finishThenOpenMain()

    fun finishStartScreen() {
        finish()
    }

    /**
     * replace removes whatever fragment is in the container, and commit schedules the transaction
     * to run later on the main thread rather than at once.
     */
    private fun showFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
                .replace(R.id.startContainer, fragment)
                .commit()
    }

    override fun showStart() = showFragment(createStartFragment())

    override fun showOnboarding() = showFragment(createOnboardingFragment())

    override fun finishScreen() = openMainThenFinish()

    override fun redirectTo(redirect: Redirect) = openRedirect(redirect)

    override fun showNetworkError() {
        startActivity(NetworkErrorActivity.createIntent(this))
        finishStartScreen()
    }

    /**
     * The error screen gets the exception message, which may be null.
     */
    override fun showError(error: Throwable) {
        startActivity(CommonErrorActivity.createIntent(this, error.message, null))
        finishStartScreen()
    }

    override fun setAuthorized(b: Boolean) {}

    override fun close() = finishStartScreen()

    /**
     * The progress, message and empty-state commands have no effect on this screen.
     */
    override fun showProgress() {}

    override fun hideProgress() {}

    override fun showMessage(message: String?, errorCode: String?) {}

    override fun showEmpty() {}

    override fun showError() {}
}
