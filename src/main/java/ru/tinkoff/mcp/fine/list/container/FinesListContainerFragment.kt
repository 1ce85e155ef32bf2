/*
 * Hosts a Moxy view made of a pager of fine-list pages, plus an image carousel and a title
 * carousel that follow the pager's scroll. The presenter drives the screen through the
 * FinesListContainerView methods, and many of these start other activities, open the add bottom
 * sheet or toggle overlay views. Page changes flow the other way, because the pager listener
 * pushes each new position into presenter.currentPage and asks for the page icons. The methods
 * share the current page tag, the index last passed to showItem, and the badge host captured in
 * onAttach. Most view commands use requireView and the adapters, so they need onViewCreated to
 * have run first.
 */
package ru.tinkoff.mcp.fine.list.container

import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import javax.inject.Inject
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ru.talrifen.cards.ActivityFinisher
import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.BaseMcpFragment
import ru.talrifen.cards.BottomSheetDialog
import ru.talrifen.cards.FinesBadgeView
import ru.talrifen.cards.ErrorDisplay
import ru.talrifen.cards.ErrorReporter
import ru.talrifen.cards.FineUi
import ru.talrifen.cards.FineListPage
import ru.talrifen.cards.FinesPagerAdapter
import ru.talrifen.cards.R.id as IdRes
import ru.talrifen.cards.R.layout as LayoutIds
import ru.talrifen.cards.Logger
import ru.talrifen.cards.R.id as McpViewIds
import ru.talrifen.cards.R.menu as MenuIds
import ru.talrifen.cards.FinesListContainerView
import ru.talrifen.cards.R.string as StringRes
import ru.talrifen.cards.VehicleTitleCarouselAdapter
import ru.tinkoff.easter_view.ui.widget.SnowView
import ru.tinkoff.mcp.common.ui.dialogs.ProgressView
import ru.tinkoff.mcp.document.carreference.PickBikeActivity
import ru.tinkoff.mcp.document.carreference.PickVehicleActivity
import ru.tinkoff.mcp.document.creation.AddVehicleAssetActivity
import ru.tinkoff.mcp.document.details.EditVehicleAssetActivity
import ru.tinkoff.mcp.fine.details.FineDetailsActivity
import ru.tinkoff.mcp.fine.list.container.adapter.VehicleImageCarouselAdapter
import ru.tinkoff.mcp.fine.list.container.adapter.carousel.CarouselView
import ru.tinkoff.mcp.fine.list.page.FineListFragment
import ru.tinkoff.mcp.onboarding.OnboardingFragment
import ru.tinkoff.mcp.payment.actsearch.ActSearchActivity
import ru.tinkoff.mcp.widget.InfiniteViewPager

/**
 * Besides the presenter's view commands, it receives fine clicks from the child list pages and
 * item picks from the bottom sheet it opens.
 */
open class FinesListContainerFragment : BaseMcpFragment(),
    FinesListContainerView,
    FineListFragment.FineClickCallback,
    BottomSheetDialog.BottomSheetListener {
    companion object {

        fun create() = FinesListContainerFragment()

    }

    private lateinit var toolbar: Toolbar
    /**
     * Tag of the page last passed to showItem, which applyPageTag hands to ErrorDisplay pages. It
     * stays null until the first showItem.
     */
    private var currentPageTag: String? = null
    /**
     * Stays -1 until showItem has run once, then holds the last index given to showItem.
     */
    private var selectedPageIndex = -1
    private lateinit var fineBadge: FinesBadgeView

    @InjectPresenter
    lateinit var presenter: FinesListContainerPresenter

    /**
     * Only read by clearList, which does nothing unless this is 0.
     */
    private var openState = 0

    @Inject
    lateinit var errorReporter: ErrorReporter

    override fun initViews() {
        // Fills the @Inject fields, such as errorReporter, from the fines component.
        AppUtils.finesComponent().inject(this)
    }
    
    /**
     * Open so a subclass can supply its own adapter. It is built on childFragmentManager, so the
     * page fragments are children of this fragment.
     */
    open fun createPagerAdapter(): FinesPagerAdapter {
        return FinesPagerAdapter(childFragmentManager)
    }

    private lateinit var finesPagerAdapter: FinesPagerAdapter
    private lateinit var titleCarouselAdapter: VehicleTitleCarouselAdapter
    private lateinit var imageCarouselAdapter: VehicleImageCarouselAdapter

    open fun createOnboardingFragment(): BaseMcpFragment {
        return OnboardingFragment.newInstance(
            false, false
        )
    }

    /**
     * Returns the presenter field, which Moxy fills through providePresenter.
     */
    override fun createPresenter() = presenter

    /**
     * Moxy calls this to get the presenter instance from the fines component instead of
     * constructing one itself.
     */
    @ProvidePresenter
    fun providePresenter(): FinesListContainerPresenter = AppUtils.finesComponent().finesListContainerPresenter()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement FinesBadgeView, or this cast throws when the fragment
        // attaches.
        fineBadge = context as FinesBadgeView
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(LayoutIds.fragment_fines_list_container, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbar = view.findViewById(McpViewIds.toolbar)!!
        toolbar.setBackgroundColor(Color.TRANSPARENT)

        toolbar.inflateMenu(MenuIds.menu_add)

        // The add action goes through presenter.viewState, so the bottom sheet is opened by the
        // view-state command rather than by a direct call.
        toolbar.findViewById<View>(IdRes.menu_add)!!.setOnClickListener {
            presenter.viewState.showErrorState()
        }

        finesPagerAdapter = createPagerAdapter()
        // Every value the adapter reports through this listener is forwarded to
        // presenter.restoreVehicle.
        finesPagerAdapter.childFragmentRestoreListener = { presenter.restoreVehicle(it) }

        val finesPager: ViewPager = view.findViewById(IdRes.finesPager)!!

        // Keeps one page on each side of the visible one alive, so neighbouring lists are not
        // rebuilt on each swipe.
        finesPager.offscreenPageLimit = 1

        // This is the same view as finesPager, looked up again with its InfiniteViewPager type so
        // the adapter and listener can be attached.
        val infiniteFinesPager = view.findViewById<InfiniteViewPager>(IdRes.finesPager)!!
        infiniteFinesPager.adapter = finesPagerAdapter
        infiniteFinesPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            // The order matters: the new page gets its tag first, then the presenter learns the
            // position before it loads icons for that position.
            override fun onPageSelected(position: Int) {
                applyPageTag(position)
                presenter.currentPage = position
                presenter.loadPageIcons()
            }

            // Both carousels mirror the pager's fractional scroll. For example, position 2 with
            // offset 0.5 puts them halfway between items 2 and 3.
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                requireView().findViewById<CarouselView>(IdRes.vehiclesCarousel)!!
                    .scrollToPosition(position, positionOffset)
                requireView().findViewById<CarouselView>(IdRes.titlesCarousel)!!
                    .scrollToPosition(position, positionOffset)
            }
        })

        // Carousel taps go straight to the presenter, which decides which page to show.
        imageCarouselAdapter = VehicleImageCarouselAdapter(requireContext(), presenter::onCarouselItemClick)
        val vehiclesCarousel = view.findViewById<CarouselView>(IdRes.vehiclesCarousel)!!
        vehiclesCarousel.setDimEnabled(true)
        vehiclesCarousel.setAdapter(imageCarouselAdapter)

        titleCarouselAdapter = VehicleTitleCarouselAdapter(requireContext(), presenter::onCarouselTitleClick)
        view.findViewById<CarouselView>(IdRes.titlesCarousel)!!.setAdapter(titleCarouselAdapter)

        // On recreation, the presenter's current page, the icons and the page tag are synced here
        // from the pager's current item, without waiting for a page-selected event.
        if (savedInstanceState != null) {
            presenter.currentPage =
                view.findViewById<InfiniteViewPager>(IdRes.finesPager)!!.currentItem
            presenter.loadPageIcons()
            applyPageTag(view.findViewById<InfiniteViewPager>(IdRes.finesPager)!!.currentItem)
        }
    }

    override fun close() {
        // Finishes the host activity with RESULT_OK.
        ActivityFinisher.finishWithResult(requireActivity(), Activity.RESULT_OK)
    }

    override fun showEmptyState() = startActivity(
        EditVehicleAssetActivity.createIntent(requireContext())
    )

    override fun clearList() {
        if (openState != 0) return

        val intent = FineDetailsActivity.createCustomTransitionIntent(requireContext())

        var options: ActivityOptions? = null

        // Scene transition options exist only from Lollipop on. Below that, options stays null and
        // the details screen opens without them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val navigationBarBackground = requireActivity().findViewById<View>(android.R.id.navigationBarBackground)
            val statusBarBackground = requireActivity().findViewById<View>(android.R.id.statusBarBackground)

            // The status bar background is shared under its standard window transition name. The
            // navigation bar background is added only when its view exists.
            if (statusBarBackground != null) {
                options = if (navigationBarBackground != null) {
                    ActivityOptions.makeSceneTransitionAnimation(activity!!,
                        Pair<View, String>(navigationBarBackground, Window.NAVIGATION_BAR_BACKGROUND_TRANSITION_NAME),
                        Pair<View, String>(statusBarBackground, Window.STATUS_BAR_BACKGROUND_TRANSITION_NAME)
                    )
                } else {
                    ActivityOptions.makeSceneTransitionAnimation(activity!!,
                        Pair<View, String>(statusBarBackground, Window.STATUS_BAR_BACKGROUND_TRANSITION_NAME)
                    )
                }
            } else {
                // Without a status bar background view no options are built, so the activity still
                // starts, just without the transition.
                Logger.log(Log.WARN, "FinesListContainerFragment", "Unable to play fine details open animation")
            }
        }

        startActivity(intent, options?.toBundle())
    }

    override fun showErrorState() {
        // The item ids 1 and 2 and the "add" tag are matched again in onItemSelected, so changing
        // them here requires changing them there too.
        showDialog(
            BottomSheetDialog.BottomSheetBuilder(requireContext())
                .also {
                    it.addItemWithLabelId(1, StringRes.fragment_fine_list_container_check_fines)
                    it.addItemWithLabelId(2, StringRes.fragment_fine_list_container_act_search)
                }
                .build(),
            "add"
        )
    }

    override fun hideErrorState() = startActivity(
        AddVehicleAssetActivity.createSearchIntent(requireContext())
    )

    override fun hideEmptyState() = startActivity(
        ActSearchActivity.createIntent(requireContext())
    )

    override fun openBikePicker() = startActivityForResult(
        PickBikeActivity.createIntent(requireContext()), 3
    )

    override fun openCarPicker() = startActivityForResult(
        PickVehicleActivity.createIntent(requireContext()), 4
    )

    /**
     * Clears the badge on the host activity captured in onAttach.
     */
    override fun showSuccessMessage() = fineBadge.removeFinesBadge()

    override fun showNames(titles: List<String>) {
        titleCarouselAdapter.setItems(titles)
    }

    override fun showIcons(position: Int, itemsImages: Map<Int, Drawable>) {
        imageCarouselAdapter.setItems(position, itemsImages)
    }

    override fun showItems(newItems: List<FineListPage>) {
        finesPagerAdapter.addAll(newItems)
        // With 1 page the divider is visible without a selection indicator, with 3 pages it shows
        // both, and with 0 pages the divider is gone.
        requireView().findViewById<FineListDividerView>(IdRes.fineListDivider)!!.showSelectionIndicator =
            finesPagerAdapter.count > 1
        requireView().findViewById<View>(IdRes.fineListDivider)!!.visibility = when {
            finesPagerAdapter.count > 0 -> View.VISIBLE
            else -> View.GONE
        }
    }

    override fun showCount(index: Int) {
        // Scrolls with animation, unlike the jump in showItem.
        requireView().findViewById<InfiniteViewPager>(IdRes.finesPager)!!.setCurrentItem(index, true)
    }

    override fun showTitle(index: Int) {
        fineBadge.setFinesBadge(index)
    }

    override fun showItem(userDataId: Int, page: FineListPage) {
        // Stored before applyPageTag runs, so the page receives this tag.
        currentPageTag = page.tag

        // The tag is applied up front in two cases: the pager already shows the target item and no
        // showItem has run yet, or the title carousel holds a single item and the target is 0. All
        // other cases rely on the page-change listener.
        if (requireView().findViewById<InfiniteViewPager>(IdRes.finesPager)!!.currentItem == userDataId
            && selectedPageIndex == -1) {
            applyPageTag(requireView().findViewById<InfiniteViewPager>(IdRes.finesPager)!!.currentItem)
        } else if (titleCarouselAdapter.getItemCount() == 1 && userDataId == 0) {
            applyPageTag(requireView().findViewById<InfiniteViewPager>(IdRes.finesPager)!!.currentItem)
        }

        selectedPageIndex = userDataId

        // Jumps without animation, and the two carousels are snapped to the same index.
        requireView().findViewById<InfiniteViewPager>(IdRes.finesPager)!!.setCurrentItem(userDataId, false)
        requireView().findViewById<CarouselView>(IdRes.vehiclesCarousel)!!.scrollToPosition(userDataId)
        requireView().findViewById<CarouselView>(IdRes.titlesCarousel)!!.scrollToPosition(userDataId)
    }

    override fun setLoading(loading: Boolean) {
        if (loading) {
            // While loading, the onboarding fragment fills the placeholder container and the
            // toolbar is hidden.
            childFragmentManager.beginTransaction().add(
                IdRes.emptyPlaceholderContainer,
                createOnboardingFragment()
            ).commit()
        } else {
            // Removes the fragment currently found in the container. Nothing happens when the
            // container is empty.
            val placeholder = childFragmentManager.findFragmentById(IdRes.emptyPlaceholderContainer)
            placeholder?.let {
                childFragmentManager.beginTransaction().remove(it).commit()
            }
        }

        toolbar.visibility = when {
            loading -> View.GONE
            else -> View.VISIBLE
        }

        requireView().findViewById<FrameLayout>(IdRes.emptyPlaceholderContainer)!!.visibility = when {
            loading -> View.VISIBLE
            else -> View.GONE
        }
    }

    override fun setFilterEnabled(enabled: Boolean) {
       // The progress view is shown while enabled is true and hidden otherwise.
       requireView().findViewById<ProgressView>(IdRes.progress)!!.visibility = when {
           enabled -> View.VISIBLE
           else -> View.GONE
       }
    }

    override fun setRefreshing(refreshing: Boolean) {
        // The snow view is shown only while refreshing.
        requireView().findViewById<SnowView>(IdRes.snowView)!!.visibility = when {
            refreshing -> View.VISIBLE
            else -> View.GONE
        }
    }

    override fun onItemSelected(tag: String, id: Long) {
        // Picks from any other sheet tag are ignored. Ids 1 and 2 match the items added in
        // showErrorState.
        if (tag == "add") {
            when (id) {
                1L -> presenter.onCheckFinesClick()
                // Goes through the view state, which ends in hideEmptyState starting the act
                // search screen.
                2L -> presenter.viewState.hideEmptyState()
            }
        }
    }

    override fun onFineClicked(fine: FineUi) {
        // The page data comes from the adapter's created items at the pager's current index.
        val page = finesPagerAdapter.createdItems[requireView().findViewById<InfiniteViewPager>(IdRes.finesPager)!!.currentItem]

        // The vehicle and the driver are matched separately by subscription persistent id, so
        // both, one or neither can be found.
        val v = page.vehicles.find {
            it.asset.vehicleLicense.subscription?.persistentId == fine.fine.subscriptionId
        }

        val d = page.drivers.find {
            it.driverLicense.subscription?.persistentId == fine.fine.subscriptionId
        }

        // When nothing matches, the report maps each page tag to its vehicle and driver ids. A
        // page with one vehicle id 7 and no drivers maps to "[v:7] and []". Pages sharing a tag
        // collapse to the last one in toMap.
        if (v == null && d == null) {
            val dump = finesPagerAdapter.createdItems.map { page ->
                page.tag to listOf(
                    page.vehicles.map { "v:${it.asset.vehicleLicense.subscription?.persistentId}" },
                    page.drivers.map { "d:${it.driverLicense.subscription?.persistentId}" }
                ).joinToString(separator = " and ")
            }.toMap()

            errorReporter.report(
                "fine uin: ${fine.fine.uin} p:${fine.fine.isPaid} " +
                    "subPid:${fine.fine.subscriptionId} " +
                    "curPageTag: ${page.tag} " +
                    "dump:${dump}"
            )
        }

        // This runs even when the lookup failed, so the presenter may receive null for both the
        // vehicle and the driver.
        presenter.addFineToDocuments(fine, v, d)
    }

    override fun onActivityResultHandled(requestCode: Int, resultCode: Int, data: Intent?) {
        // 3 and 4 are the request codes of the bike and vehicle pickers
        if (requestCode == 3
            || requestCode == 4
        ) {
            // Rebuilds the fines component from the app component after either picker returns,
            // whatever the result code.
            AppUtils.initFinesComponent(AppUtils.appComponent())
        }
    }

    /**
     * Gives outside callers direct access to the presenter.
     */
    fun getMvpPresenter(): FinesListContainerPresenter = presenter

    private fun applyPageTag(position: Int) {
        // The fragment at this position gets currentPageTag only if it implements ErrorDisplay.
        // Other pages are left untouched, and the tag may still be null.
        val p = finesPagerAdapter.fragments.get(position)
        if (p is ErrorDisplay) {
            (p as ErrorDisplay).showError(currentPageTag)
        }
    }
}
