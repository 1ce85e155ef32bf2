/*
 * Renders the docs-and-fines home-screen widget for one widget id as an UnpaidFinesView. Each
 * state callback builds a fresh RemoteViews from the header layout and toggles which counter and
 * list views are visible. It then rebinds the click and adapter intents from the navigation
 * container and pushes the result to AppWidgetManager, replacing whatever the widget showed
 * before.
 */
package ru.talrifen.cards

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.RemoteViews

internal class DocsAndFinesWidgetUpdater(
    private val context: Context,
    private val appWidgetManager: AppWidgetManager,
    private val navigationContainer: NavigationContainer,
    private val widgetId: Int
) : UnpaidFinesView {

    override fun showNoDocumentsState() {
        RemoteViews(context.packageName, R.layout.widget_docs_and_fines_header).apply {
            setViewVisibility(R.id.fineCounterTextView, GONE)
            setViewVisibility(R.id.fineCounterEmptyTextView, GONE)

            setViewVisibility(R.id.finesWithoutDocs, VISIBLE)

            setViewVisibility(R.id.finesList, GONE)
            setViewVisibility(R.id.finesListEmpty, GONE)

            bindClickIntents()
        }.also {
            appWidgetManager.updateAppWidget(widgetId, it)
        }
    }

    override fun showNoFinesState() {
        RemoteViews(context.packageName, R.layout.widget_docs_and_fines_header).apply {
            setViewVisibility(R.id.fineCounterTextView, GONE)
            setViewVisibility(R.id.fineCounterEmptyTextView, VISIBLE)

            setViewVisibility(R.id.finesWithoutDocs, GONE)

            setViewVisibility(R.id.finesList, GONE)
            setViewVisibility(R.id.finesListEmpty, VISIBLE)

            bindClickIntents()
        }.also {
            appWidgetManager.updateAppWidget(widgetId, it)
        }
    }

    override fun showFineCount(fineCount: Int) {
        RemoteViews(context.packageName, R.layout.widget_docs_and_fines_header).apply {
            setViewVisibility(R.id.fineCounterTextView, VISIBLE)
            setViewVisibility(R.id.fineCounterEmptyTextView, GONE)

            setViewVisibility(R.id.finesWithoutDocs, GONE)

            setViewVisibility(R.id.finesList, VISIBLE)
            setViewVisibility(R.id.finesListEmpty, GONE)

            // Example: a count of 3 sets the counter text to "3". The number is written as is,
            // with no formatting or range check.
            setTextViewText(R.id.fineCounterTextView, fineCount.toString())

            bindClickIntents()
            // The per-item template is set only in this state, the only one where the list is
            // visible. Rows of the list fill in this template when tapped.
            navigationContainer.itemClickTemplate?.also { itemIntent ->
                setPendingIntentTemplate(R.id.finesList, itemIntent)
            }

        }.also {
            appWidgetManager.updateAppWidget(widgetId, it)
            // This comes after updateAppWidget so that the list's adapter reloads its items for
            // the new state; without it the collection can keep showing old rows.
            appWidgetManager.notifyAppWidgetViewDataChanged(widgetId, R.id.finesList)
        }
    }

    /**
     * Runs in every state because each update sends a complete new RemoteViews. A null intent in
     * the navigation container leaves out only that binding.
     */
    private fun RemoteViews.bindClickIntents() {
        navigationContainer.headerClickIntent
            ?.also { pendingIntent -> setOnClickPendingIntent(R.id.headerContainer, pendingIntent) }
        navigationContainer.remoteAdapterIntent
            ?.also { intent -> setRemoteAdapter(R.id.finesList, intent) }
    }
}
