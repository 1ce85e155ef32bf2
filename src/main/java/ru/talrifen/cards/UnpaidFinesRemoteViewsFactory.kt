/*
 * Supplies the rows of a collection widget listing unpaid fines. onCreate subscribes to the use
 * case's state stream and keeps the latest value; onDataSetChanged turns that value into a cached
 * item list, and getCount and getViewAt read only that list. onDestroy disposes the subscription.
 */
package ru.talrifen.cards

import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import io.reactivex.disposables.Disposable
import ru.tinkoff.mcp.widget.FineWidgetDataItem
import ru.tinkoff.mcp.widget.UnpaidFinesWidgetProvider

/**
 * Rows of the widget's unpaid fines list, built from the latest state of the use case.
 */
class UnpaidFinesRemoteViewsFactory(
    private val context: Context,
    unpaidFinesUseCase: UnpaidFinesUseCase,
    fineModelTransformer: FineUiMapper,
    documentNameShaper: DefaultNameResolver,
    getCurrentTimeUseCase: StatefulView
) : RemoteViewsService.RemoteViewsFactory {

    /**
     * Groups the injected collaborators; the constructor parameters are kept nowhere else.
     */
    private val dependencies = UnpaidFinesDependencies(unpaidFinesUseCase, fineModelTransformer, documentNameShaper, getCurrentTimeUseCase)

    @Volatile
    private var state: FinesState? = null
    private var subscription: Disposable? = null
    private var items: List<FineWidgetDataItem> = emptyList()

    override fun onCreate() {
        subscription = dependencies.unpaidFinesUseCase.state.subscribe { state = it }
    }

    override fun onDataSetChanged() {
        // Any state that is not HasFines, including null before the first emission, leaves the
        // widget with no rows.
        val current = state as? FinesState.HasFines ?: run {
            items = emptyList()
            return
        }
        // Rows are rebuilt only here, so a new state shows up after the widget's data is next
        // refreshed.
        items = current.list.map { dependencies.fineViewMapper.map(it, current.documents) }
    }

    override fun onDestroy() {
        subscription?.dispose()
    }

    override fun getCount(): Int = items.size

    override fun getViewAt(position: Int): RemoteViews {
        // position lies within getCount's range because items changes only in onDataSetChanged.
        val item = items[position]
        return RemoteViews(context.packageName, R.layout.widget_unpaid_fine_item).apply {
            setTextViewText(R.id.widgetFineVehicleName, item.vehicleName)
            setTextViewText(R.id.widgetFineOffence, item.shortOffence)
            setTextViewText(R.id.widgetFinePrice, item.priceString)
            setTextViewText(R.id.widgetFineStatus, item.status)
            // The fill-in intent carries the whole item under ITEM_EXTRA_KEY and is merged into
            // the widget's click template when the row is tapped.
            setOnClickFillInIntent(R.id.widgetFineItem, Intent().putExtra(UnpaidFinesWidgetProvider.ITEM_EXTRA_KEY, item))
        }
    }

    /**
     * Returning null lets the system show its default loading view.
     */
    override fun getLoadingView(): RemoteViews? = null

    override fun getViewTypeCount(): Int = 1

    /**
     * Ids are positions, which shift when the list changes, so hasStableIds reports false.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun hasStableIds(): Boolean = false
}
