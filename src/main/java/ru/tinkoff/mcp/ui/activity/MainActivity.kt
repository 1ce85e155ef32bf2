/*
 * Keeps a bottom navigation bar and a non-swipeable pager in step: each Tab maps to a menu item id
 * through tabId and to a pager page through its ordinal, and picking a menu item moves the pager.
 * The presenter drives the screen through the view methods that set badges and select tabs, and
 * asks it to open the rate screen. onCreate picks the first tab from the launch intent. A layout
 * listener, added in onCreate and removed in onDestroy, hides the bar and divider while the
 * visible window is much shorter than the decor view.
 */
package ru.tinkoff.mcp.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import kotlinx.android.synthetic.main.activity_main.*
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.FineAnalyticsReporter
import ru.talrifen.cards.AuthorizeUseCaseFactory
import ru.talrifen.cards.BaseMvpActivity
import androidx.core.content.ContextCompat
import ru.talrifen.cards.ApplicationComponent
import ru.talrifen.cards.MainView
import ru.talrifen.cards.ReceiptProgressView
import ru.talrifen.cards.ErrorStateView
import ru.talrifen.cards.FinesBadgeView
import ru.talrifen.cards.R
import ru.talrifen.cards.SwitchUseCaseFactory
import ru.talrifen.cards.TabsPagerAdapter
import ru.tinkoff.mcp.data.analytic.AnalyticsSpec
import ru.tinkoff.mcp.more.rate.RateAppActivity

class MainActivity : BaseMvpActivity(), MainView, ReceiptProgressView, ErrorStateView, FinesBadgeView {

    companion object {
        /**
         * The tab is stored under the "tab" key that onCreate reads back; with no argument the
         * activity opens on FINES.
         */
        fun createIntent(context: Context, tab: Tab = Tab.FINES): Intent = Intent(context, MainActivity::class.java).apply {
            putExtra("tab", tab)
        }

        fun selectPagerTab(activity: MainActivity, tab: Tab) {
            // The page index is the enum ordinal, so FINES is page 0, DOCS 1, INSURANCE 2 and MORE
            // 3; false jumps there without a scroll animation.
            activity.mainPager.setCurrentItem(tab.ordinal, false)
        }
    }

    @InjectPresenter
    lateinit var presenter: MainPresenter

    override fun injectDependencies() = AppUtils.app().inject(this)
    override fun createPresenter(): MainPresenter = presenter
    @ProvidePresenter
    fun providePresenter(): MainPresenter {
        // The application object must implement ApplicationComponent, or this cast throws.
        val component = AppUtils.app() as ApplicationComponent
        return MainPresenter(
                component.uiAnalyticRepository(),
                component.rateAppUseCase(),
                SwitchUseCaseFactory.provide(component.appModule),
                AuthorizeUseCaseFactory.provide(component.appModule),
                component.deauthorizeUserUseCaseProvider.get(),
        )
    }

    override fun setFinesBadge(count: Int) = setTabBadge(Tab.FINES, count)
    override fun showFinesTab() = selectTab(Tab.FINES)

    override fun setDocsBadge(count: Int) = setTabBadge(Tab.DOCS, count)
    override fun showDocsTab() = selectTab(Tab.DOCS)
    override fun showInsuranceTabWithoutBadge() = setTabBadge(Tab.INSURANCE, 0)
    override fun selectInsuranceTab() = selectTab(Tab.INSURANCE)

    override fun openRateApp() = startActivity(RateAppActivity.createIntent(this))

    // The tabs' fragments report to their host through these; showError and hideProgress are BaseMvpActivity's.
    override fun showStep(step: Int) {}
    override fun removeFinesBadge() = navigationBar.removeBadge(tabId(Tab.FINES)) // the fines tab has no unpaid fine
    override fun hideError() {}

    /**
     * The when covers every Tab, so a new enum value won't compile until it gets a menu id; the
     * listener in onCreate maps these ids back to tabs.
     */
    fun tabId(tab: Tab): Int = when (tab) {
        Tab.FINES -> R.id.action_nav_fines
        Tab.DOCS -> R.id.action_nav_docs
        Tab.MORE -> R.id.action_nav_more
        Tab.INSURANCE -> R.id.action_nav_insurance
    }

    /**
     * The badge is created on first use and reused after that. A count below 1, such as the 0 from
     * showInsuranceTabWithoutBadge, clears its number, while a count of 3 shows 3.
     */
    fun setTabBadge(tab: Tab, count: Int) {
        val id = tabId(tab)

        navigationBar.getOrCreateBadge(id).apply {
            if (count < 1) {
                clearNumber()
            } else {
                number = count
            }
            setBadgeTextColor(ContextCompat.getColor(this@MainActivity, R.color.white))
            backgroundColor = ContextCompat.getColor(this@MainActivity, R.color.red_1)
        }
    }

    fun selectTab(tab: Tab) {
        // Setting the selected item also runs the item-selected listener from onCreate, which
        // moves the pager.
        navigationBar.selectedItemId = tabId(tab)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        mainPager.setAdapter(TabsPagerAdapter(supportFragmentManager))
        // With the page limit equal to the adapter's page count, every tab's page stays alive
        // while another tab is shown.
        mainPager.setOffscreenPageLimit(mainPager.getAdapter()!!.getCount())
        mainPager.setSwipeEnabled(false)

        navigationBar.setOnNavigationItemSelectedListener { item ->
            when (item.itemId) {
                R.id.action_nav_fines -> selectPagerTab(this, Tab.FINES)
                R.id.action_nav_docs -> selectPagerTab(this, Tab.DOCS)
                R.id.action_nav_insurance -> selectPagerTab(this, Tab.INSURANCE)
                R.id.action_nav_more -> selectPagerTab(this, Tab.MORE)
            }
            // Returning true marks the tapped item as selected.
            true
        }

        // A missing extra, or one that isn't a Tab, falls back to FINES.
        val firstTab = intent.getSerializableExtra("tab") as? Tab ?: Tab.FINES
        if (firstTab == Tab.DOCS) {
            // The event is logged only when the app starts on DOCS. The repository must be a
            // FineAnalyticsReporter or the cast throws, and a null handler drops the event.
            val spec = (presenter.uiAnalyticRepository as FineAnalyticsReporter).finesSpec
            spec.eventFactory.create(AnalyticsSpec.EventType.EVENT, "Docs_Shown").let {
                spec.handler?.onEvent(it)
            }
        }

        // This runs after the listener is attached, so the first selection also moves the pager.
        navigationBar.selectedItemId = tabId(firstTab)
        // The listener is declared below, but as a property initializer it is already built when
        // onCreate runs.
        container.getViewTreeObserver().addOnGlobalLayoutListener(containerOnGlobalLayoutListener)
    }

    /**
     * Workarounds to hide bottom navigation view when keyboard is open
     */
    private val containerOnGlobalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        private val keyboardHeight: Int
            get() {
                val decorView = window.decorView
                val rect = Rect()
                decorView.getWindowVisibleDisplayFrame(rect)

                val navigationView = decorView.findViewById<View>(android.R.id.navigationBarBackground)
                val navigationBarHeight = if (navigationView != null) navigationView.getHeight() else 0

                // This is the height hidden below the visible frame, less the system navigation
                // bar (0 when that view is absent). For example, decor 2400, frame bottom 1500 and
                // bar 120 give 780. With no keyboard, a frame bottom of 2280 gives 0.
                val realScreenHeight = decorView.getHeight() - rect.bottom - navigationBarHeight

                return realScreenHeight
            }

        override fun onGlobalLayout() {
            // Only a gap taller than 60 dp counts as a keyboard.
            val keyboardMinHeightPx = AppUtils.dpToPx(this@MainActivity, 60)
            if (keyboardHeight > keyboardMinHeightPx) {
                navigationBar.setVisibility(View.GONE)
                divider.setVisibility(View.GONE)
            } else {
                // Showing is posted to the bar's queue, so it runs after the current layout
                // callback returns; hiding happens at once.
                navigationBar.post(object : Runnable {
                    override fun run() {
                        navigationBar.setVisibility(View.VISIBLE)
                        divider.setVisibility(View.VISIBLE)
                    }
                })

            }
        }
    }

    override fun onDestroy() {
        // The listener is removed before super.onDestroy, so the observer stops calling into this
        // activity's views.
        container.getViewTreeObserver().removeOnGlobalLayoutListener(containerOnGlobalLayoutListener)
        super.onDestroy()
    }

}
