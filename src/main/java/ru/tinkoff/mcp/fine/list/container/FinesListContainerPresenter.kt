/*
 * Drives a paged carousel of fine lists, built from a fines search on first attach. The search
 * result is turned into a list of pages off the main thread, one page per document, plus one
 * aggregate page when there are several documents. The result is handed back on the main thread.
 * onPagesLoaded stores the pages, shows them, and restores or picks the selected page. Page icons
 * are cached in pageIcons for the current page and its two wrap-around neighbours only. Refresh is
 * enabled only while the screen is visible and no pages exist.
 */
package ru.tinkoff.mcp.fine.list.container

import android.graphics.drawable.Drawable

import moxy.InjectViewState

import io.reactivex.android.schedulers.AndroidSchedulers
import ru.talrifen.cards.BasePresenter
import androidx.core.content.ContextCompat
import ru.talrifen.cards.DialogListener
import ru.talrifen.cards.ErrorLogger
import ru.talrifen.cards.FlakesCheckErrorHandler
import ru.talrifen.cards.FinesListBannerVisibilityConsumer
import ru.talrifen.cards.VehicleImageErrorConsumer
import ru.talrifen.cards.FinesListContainerAcceptor
import ru.talrifen.cards.FinesListItemConsumer
import ru.talrifen.cards.FinesMapCallable
import ru.talrifen.cards.DocumentsLoadErrorHandler
import ru.talrifen.cards.DocumentListMapper
import ru.talrifen.cards.R.drawable as DrawableIds
import ru.talrifen.cards.FineListPage
import ru.talrifen.cards.VehiclePickerNavHelper
import ru.talrifen.cards.FinesListContainerView
import ru.talrifen.cards.DeauthorizeUserUseCase
import ru.talrifen.cards.RestoreVehicleUseCase
import io.reactivex.schedulers.Schedulers
import ru.talrifen.cards.SyncDocumentsUseCase
import ru.talrifen.cards.VehicleDisplayModel
import ru.talrifen.cards.VehicleImageLoader
import ru.talrifen.cards.DriverLicenseUi
import ru.talrifen.cards.FineUi
import ru.talrifen.cards.AppContextHolder
import ru.talrifen.cards.SnowFlakesUseCase
import ru.talrifen.cards.Util
import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.openFineDetails
import io.reactivex.Single
import ru.talrifen.cards.SearchFinesWithLoadRulesUseCase

@InjectViewState
class FinesListContainerPresenter(
    private val searchFinesWithLoadRulesUseCase: SearchFinesWithLoadRulesUseCase,
    private val restoreVehicleUseCase: RestoreVehicleUseCase,
    private val syncDocumentsUseCase: SyncDocumentsUseCase,
    private val resourceProvider: AppContextHolder,
    private val vehicleImageLoader: VehicleImageLoader,
    private val pagesFactory: DocumentListMapper,
    val vehiclePickerNavHelper: VehiclePickerNavHelper,
    private val snowFlakesUseCase: SnowFlakesUseCase,
    deauthorizeUserUseCase: DeauthorizeUserUseCase
) : BasePresenter<FinesListContainerView>(deauthorizeUserUseCase), DialogListener {
    /**
     * Set by start and stop, and seeded from syncDocumentsUseCase.isShown() in onFirstViewAttach;
     * read only by updateRefreshEnabled.
     */
    private var isScreensVisible = false

    /**
     * Index into pages that centres the icon window; changed by setCurrentPage and by
     * onPagesLoaded when a selection arrives.
     */
    var currentPage = 0

    /**
     * Assigned only while still null, so the first selected page is kept across later reloads and
     * shown again in detachView.
     */
    private var selectedPage: FineListPage? = null

    /**
     * Volatile because createPagesData reads it on the computation scheduler while onPagesLoaded
     * writes it on the main thread.
     */
    @Volatile
    private var selectedPosition = 0

    /**
     * Starts true and is recomputed after each load; with isScreensVisible it gates the filter
     * control.
     */
    private var noPages: Boolean = true

    private var pages: List<FineListPage> = emptyList()

    /**
     * Icon cache keyed by page; loadPageIcons evicts entries outside the current window before it
     * fetches missing ones.
     */
    val pageIcons: MutableMap<FineListPage, Drawable> = mutableMapOf()

    /**
     * A null selectedIndex means the load carries no selection, so currentPage and
     * selectedPosition stay as they are.
     */
    class PagesData(val pages: List<FineListPage>, var selectedIndex: Int?)

    override fun start() {
        isScreensVisible = true

        updateRefreshEnabled()
    }

    override fun stop() {
        isScreensVisible = false

        updateRefreshEnabled()
    }

    override fun detachView(view: FinesListContainerView) {
        super.detachView(view)

        // Sends the retained page with the current index through viewState after the view
        // detaches.
        selectedPage?.let {
            viewState.showItem(currentPage, it)
        }
    }

    /**
     * Window wraps around: with 5 pages and currentPage 0, last is 4 and next is 1, giving
     * {4,0,1}. With one page all three are 0, and an empty list covers nothing.
     */
    fun loadPageIcons() {
        val coveredPages = if (pages.isEmpty()) {
            emptyList()
        } else {
            val last = (if (currentPage == 0) pages.size else currentPage) - 1
            val next = if (currentPage == pages.size - 1) 0 else currentPage + 1
            val usedIndices = setOf(last, currentPage, next)
            pages.filterIndexed { index, _ -> index in usedIndices }
        }
        val icons =
            coveredPages.filter { it !in pageIcons }

        // Evicts before loading, so the cache holds at most the three window pages plus the
        // missing icons still being fetched.
        val unused = pageIcons.keys.filter { it !in coveredPages }
        unused.forEach { pageIcons.remove(it) }

        // Only pages with no cached icon are loaded, on the io scheduler, and the results come
        // back on the main thread.
        val disposable = Single.fromCallable(FinesMapCallable<Any>(this, icons))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                FinesListContainerAcceptor(this),
                VehicleImageErrorConsumer<Any>(this)
            )

        disposable.addToDisposables("imagesLoading")
    }

    fun onCheckFinesClick() {
        val disposable = Util.appGraph().modificationDocumentUseCase()
            .addVehicle()
            .subscribe(viewState::hideErrorState)
        addToDisposables(disposable)
    }

    fun showPageIcons() {
        // Sends the total page count and only the indices whose icon is cached. Null entries are
        // filtered out before the cast to non-null drawables.
        viewState.showIcons(pages.size, pages.withIndex()
            .associate {
                it.index to pageIcons[it.value]
            }
            .filterValues { it != null } as Map<Int, Drawable>)
    }

    private fun updateRefreshEnabled() {
        // Enabled only when the screen is visible and no pages have loaded yet.
        viewState.setFilterEnabled(isScreensVisible && noPages)
    }

    override fun onDestroy() {
        // Releases what onFirstViewAttach set up, including the listener registered there.
        searchFinesWithLoadRulesUseCase.dispose()
        syncDocumentsUseCase.removeListener(this)
        super.onDestroy()
    }

    override fun onFirstViewAttach() {
        // Search runs on io and page mapping on computation, because createPagesData does the list
        // building. Results are delivered on the main thread.
        val fineListItemsDisposable = searchFinesWithLoadRulesUseCase
            .searchFinesOnAllDocuments()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .map(this::createPagesData)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(FinesListItemConsumer<Any>(this), DocumentsLoadErrorHandler<Any>(this))

        addToDisposables(fineListItemsDisposable)

        val disposable = searchFinesWithLoadRulesUseCase.unpaidFinesCount()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                this::onUnpaidFinesCounterUpdated,
                this::onUnpaidFinesCounterError
            )

        addToDisposables(disposable)

        val subscription = snowFlakesUseCase.needShow()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                FinesListBannerVisibilityConsumer<Any>(this),
                FlakesCheckErrorHandler(this)
            )
        addToDisposables(subscription)

        // Registered here and removed in onDestroy.
        syncDocumentsUseCase.addListener(this)
        // The visibility flag starts from the dialog's current state, because start may not
        // fire for an already visible screen.
        isScreensVisible = syncDocumentsUseCase.isShown()

        updateRefreshEnabled()
    }

    private fun onUnpaidFinesCounterUpdated(it: Int) {
        // Zero or a negative count shows the success message; any positive count goes into the
        // title.
        if (it < 1) {
            viewState.showSuccessMessage()
        } else {
            viewState.showTitle(it)
        }
    }

    fun addFineToDocuments(
        fine: FineUi,
        vehicle: VehicleDisplayModel?,
        driverLicense: DriverLicenseUi?
    ) {
        // Throws IllegalStateException when the fine has neither a vehicle nor a driver licence to
        // open it with.
        check(vehicle != null || driverLicense != null)

        val vehicleDocument = AppUtils.appComponent().getFineDetailsPresenterProvider().router

        openFineDetails(vehicleDocument, fine.fine, vehicle?.asset, driverLicense?.driverLicense, false)

        // The list is cleared after navigation to the fine details starts.
        viewState.clearList()
    }

    private fun onUnpaidFinesCounterError(e: Throwable) {
        ErrorLogger.log(FinesListContainerPresenter::class.java.simpleName, "Unable to load unpaid fines count", e)
    }

    fun restoreVehicle(vehicleAsset: VehicleDisplayModel) {
        restoreVehicleUseCase.restoreRemotely(vehicleAsset.asset, true)
    }

    fun onCarouselItemClick(position: Int) {
        // The shown car's picture opens the picker of its make and model; another page's picture selects that page.
        val page = pages.getOrNull(position)
        if (position == currentPage && page?.hasSingleVehicle == true) {
            // After the vehicle edit completes, CarouselItemClickAction attaches the picker view.
            addToDisposables(Util.appGraph().modificationDocumentUseCase().editVehicle(page.vehicles.first().asset)
                .subscribe(CarouselItemClickAction(this)))
        } else {
            onCarouselTitleClick(position)
        }
    }

    fun onCarouselTitleClick(position: Int) {
        // Out-of-range positions are ignored silently.
        pages.getOrNull(position)?.let { viewState.showItem(position, it) }
    }

    /**
     * Exposed to Java as selectPage; changing the page shifts the icon window, so icons are
     * recomputed at once.
     */
    @JvmName("selectPage")
    fun setCurrentPage(j: Int) {
        currentPage = j

        loadPageIcons()
    }

    /**
     * Maps each UI document to a page, in order, before any aggregate page is inserted.
     */
    private fun createPagesData(documentsRequestParams: SearchFinesWithLoadRulesUseCase.Data): PagesData {
        val portionsPages = documentsRequestParams.documentsForUI.map(pagesFactory::mapDocuments)
            .toMutableList()

        if (documentsRequestParams.documents.hasMultipleDocuments()) {
            // Without an unpaid count, the aggregate page goes one before the previous selection:
            // selectedPosition 3 gives index 2, and 0 stays 0.
            val selectedPosIfLastWasSelected = if (selectedPosition == 0) {
                0
            } else {
                selectedPosition - 1
            }

            val index = documentsRequestParams.unpaidFinesCount ?: selectedPosIfLastWasSelected

            portionsPages.add(index, pagesFactory.mapAllDocuments(documentsRequestParams.documents, documentsRequestParams.isPayAllFinesEnabled))
        }

        // The returned selection skips past the inserted aggregate page when one exists: a count
        // of 2 with several documents gives index 3, and a null count gives null.
        val selectedPosition = documentsRequestParams.unpaidFinesCount?.let {
            if (documentsRequestParams.documents.hasMultipleDocuments()) {
                it + 1
            } else {
                it
            }
        }

        return PagesData(portionsPages, selectedPosition)
    }

    fun loadPageIcon(page: FineListPage): Drawable {
        // Branch order decides the icon when flags overlap: drivers-only first, then mixed, then
        // single vehicle. A page matching none throws. Missing resources fail at the non-null
        // assertion.
        return when {
            page.hasDriversOnly -> ContextCompat.getDrawable(
                this@FinesListContainerPresenter.resourceProvider.context,
                DrawableIds.ic_list_drivers
            )!!
            page.isMixed -> ContextCompat.getDrawable(this@FinesListContainerPresenter.resourceProvider.context, DrawableIds.all)!!
            page.hasSingleVehicle -> vehicleImageLoader.loadVehicleImage(page.vehicles.first().asset.vehicle)
            else -> throw IllegalArgumentException("Unknown page type: $page")
        }
    }

    fun onPagesLoaded(pagesData: PagesData) {
        val pages = pagesData.pages
        val selectedIndex = pagesData.selectedIndex

        this.pages = pages

        // The list, the cached icons and the titles are shown before selection, so the view has
        // pages to select from.
        viewState.showItems(pages)

        showPageIcons()

        viewState.showNames(this.pages.map { it.title })

        if (pages.isNotEmpty()) {
            if (selectedIndex != null) {
                if (this.selectedPage == null) {
                    this.selectedPage = pages[selectedIndex]
                }

                // A selection from the load always moves both indices, even when selectedPage
                // keeps an older page.
                selectedPosition = selectedIndex
                currentPage = selectedIndex
            }

            val selectedPage = this.selectedPage
            if (selectedPage != null) {
                // In both branches the retained page is shown at currentPage.
                if (selectedPosition == currentPage) {
                    viewState.showItem(selectedPosition, selectedPage)
                } else {
                    viewState.showItem(currentPage, selectedPage)
                }
            }
        }

        // The loading state stays on while the result is empty.
        viewState.setLoading(pages.isEmpty())

        noPages = pages.isEmpty()
        updateRefreshEnabled()

        // Runs after pages is replaced, so the window and the evictions use the new list.
        loadPageIcons()
    }
}
