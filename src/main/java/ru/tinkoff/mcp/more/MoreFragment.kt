/*
 * Shows the More tab: menu entries that open other screens, plus a list of banners that the Moxy
 * presenter supplies through the MoreView callbacks. providePresenter builds that presenter from
 * application-component dependencies. onViewCreated wires the click handlers, the icons and the
 * banner RecyclerView. The adapter field exists only after onViewCreated, and showItems depends on
 * it. showAttachments turns a link into an activity class and starts it, and opens the link itself
 * if no activity can be started.
 */
package ru.tinkoff.mcp.more

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.fragment_more.*
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ru.talrifen.cards.Banner
import ru.talrifen.cards.BannerAdapter
import ru.talrifen.cards.BannerRepositoryImpl
import ru.talrifen.cards.BannerSyncer
import ru.talrifen.cards.BaseMcpFragment
import ru.talrifen.cards.ApplicationComponent
import ru.talrifen.cards.MoreView
import ru.talrifen.cards.Logger
import ru.talrifen.cards.MoreAdapter
import ru.talrifen.cards.MoreItemClickHandler
import ru.talrifen.cards.R
import ru.talrifen.cards.appComponent
import ru.talrifen.cards.getDrawableCompat
import ru.talrifen.cards.onClick
import ru.talrifen.cards.openLink
import ru.talrifen.cards.setDrawables
import ru.tinkoff.mcp.more.aboutapp.AboutAppActivity
import ru.tinkoff.mcp.more.cards.CardListActivity
import ru.tinkoff.mcp.more.rate.RateAppActivity
import ru.tinkoff.mcp.more.writedevs.SendFeedbackActivity
import ru.tinkoff.mcp.questions.QuestionsActivity

class MoreFragment : BaseMcpFragment(), MoreView {

    /**
     * Moxy fills this field with the instance that providePresenter returns.
     */
    @InjectPresenter
    lateinit var presenter: MorePresenter

    /**
     * Created in onViewCreated with no banners. showItems then replaces its data, so that call
     * must come after view creation.
     */
    internal lateinit var adapter: BannerAdapter

    override fun initViews() {
        // Injects component dependencies into this fragment before the views are used.
        appComponent().inject(this)
    }

    /**
     * Returns the Moxy-injected field, so it is valid only after Moxy has injected the presenter.
     */
    override fun createPresenter(): MorePresenter = presenter

    @ProvidePresenter
    fun providePresenter(): MorePresenter =
        (appComponent() as ApplicationComponent).run {
            // The presenter and the syncer share one repository instance, so they work on the same
            // banner store.
            val bannerRepository = BannerRepositoryImpl(appDatabaseProvider.get().billDao())
            MorePresenter(
                bannerRepository,
                BannerSyncer(
                    bannerRepository,
                    configService(),
                    preferencesRepository(),
                    getCurrentTimeUseCase()
                ),
                errorReporter(),
                configRepository(),
                mainScheduler(),
                ioScheduler(),
                deauthorizeUserUseCase()
            )
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_more, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The non-null assertion throws if the layout has no toolbarTitle view.
        view.findViewById<TextView>(R.id.toolbarTitle)!!.text = getString(R.string.main_tab_more)

        // Help goes through the presenter's openHelp. The other entries call view-state commands
        // directly, and these reach the open* methods below.
        qaText.onClick { presenter.openHelp() }
        writeDevText.onClick { presenter.viewState.openSendFeedback() }
        aboutAppText.onClick { presenter.viewState.openAboutApp() }
        rateAppText.onClick { presenter.viewState.openRateApp() }
        cardsAppText.onClick { presenter.viewState.openCardList() }

        qaText.setDrawables(requireContext().getDrawableCompat(R.drawable.ic_more_questions))
        writeDevText.setDrawables(requireContext().getDrawableCompat(R.drawable.ic_more_write_dev))
        aboutAppText.setDrawables(requireContext().getDrawableCompat(R.drawable.ic_more_about_app))
        rateAppText.setDrawables(requireContext().getDrawableCompat(R.drawable.ic_more_rate_app))
        cardsAppText.setDrawables(requireContext().getDrawableCompat(R.drawable.ic_card))

        // The list starts empty, and showItems fills it later.
        adapter = BannerAdapter(emptyList())

        bannerRecycler.layoutManager = LinearLayoutManager(context)
        bannerRecycler.adapter = adapter
        // Nested scrolling is off, so the banner list scrolls with its enclosing layout instead of
        // on its own.
        bannerRecycler.isNestedScrollingEnabled = false

        // Handles taps on banner items; long presses are ignored
        val itemContext = context!!
        val listener = MoreItemClickHandler(this)
        val recyclerView = bannerRecycler
        MoreAdapter(itemContext, recyclerView).apply {
            this.listener = listener
            // With long presses off, the gesture detector only reports taps to the listener.
            gestureDetector.setIsLongpressEnabled(false)
            recyclerView.addOnItemTouchListener(this)
        }
    }

    override fun showDocument(banner: Banner) {
        requireActivity().openLink(banner.link)
    }

    override fun showItems(banners: List<Banner>) {
        // An empty list hides the whole banner block. For example, zero banners gives GONE and one
        // banner gives VISIBLE.
        bannersContainer.visibility = if (banners.isNotEmpty()) View.VISIBLE else View.GONE
        adapter.setBanners(banners)
    }

    /**
     * The rate-app entry is shown only after the presenter reports success, and showEmptyState
     * hides it again.
     */
    override fun showSuccess() {
        rateAppText.visibility = View.VISIBLE
    }

    override fun showEmptyState() {
        rateAppText.visibility = View.GONE
    }

    override fun openSendFeedback() {
        startActivity(SendFeedbackActivity.createIntent(requireContext()))
    }

    override fun openQuestions() {
        startActivity(QuestionsActivity.createIntent(requireContext()))
    }

    override fun openRateApp() {
        startActivity(RateAppActivity.createIntent(requireContext()))
    }

    override fun openAboutApp() {
        startActivity(AboutAppActivity.createIntent(requireContext()))
    }

    override fun openCardList() {
        startActivity(CardListActivity.createIntent(requireContext()))
    }

    override fun showAttachments(arguments: Array<String>, href: String) {
        try {
            // the address names the screen; its query (the arguments) is not part of the name
            val activityClass = Class.forName(href.substringBefore("?"))
            val intent = Intent(activity, activityClass).apply {
                // Each argument is a "key=value" pair passed on as a string extra
                arguments
                    .map { it.split(Regex("=")).dropLastWhile { part -> part.isEmpty() }.toTypedArray() }
                    .filter { it.size == 2 }
                    .forEach {
                        putExtra(it[0], it[1])
                    }
            }
            startActivity(intent)
        } catch (e: ClassNotFoundException) {
            // An unknown class name is only logged, and nothing is opened.
            Logger.error(MoreFragment::class.java.name, e.message, e)
        } catch (e: ActivityNotFoundException) {
            // If the class exists but cannot be started as an activity, the raw link is opened
            // instead and the error is logged.
            requireActivity().openLink(href)
            Logger.error(MoreFragment::class.java.name, e.message, e)
        }
    }

    companion object {

        /**
         * Creates the fragment with no arguments, since it needs none.
         */
        fun newInstance(): MoreFragment = MoreFragment()

    }
}
