package ru.tinkoff.mcp.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import io.reactivex.android.schedulers.AndroidSchedulers
import ru.talrifen.cards.ApplicationComponent
import io.reactivex.functions.Consumer
import ru.talrifen.cards.DocsAndFinesWidgetUpdater
import io.reactivex.schedulers.Schedulers
import ru.talrifen.cards.UnpaidFinesPresenter
import ru.talrifen.cards.UnpaidFinesUseCase
import ru.talrifen.cards.Util
import ru.talrifen.cards.WidgetIntents

/**
 * Drives the unpaid-fines home screen widget. onUpdate creates or reuses one UnpaidFinesPresenter
 * per widget id, stored in a companion map that outlives each provider instance. It then attaches
 * the shared use case and subscribes the presenter to distinct states on the main thread.
 * onReceive resolves the use case before dispatching, and it handles the two click actions by
 * redirecting. onDeleted disposes and forgets the presenters of removed widgets.
 */
internal class UnpaidFinesWidgetProvider : AppWidgetProvider() {

	private lateinit var unpaidFinesUseCase: UnpaidFinesUseCase

	override fun onDeleted(context: Context?, appWidgetIds: IntArray?) {
		appWidgetIds?.forEach {
			val presenter = presenters[it]

			presenter?.disposable?.apply {
				if (!isDisposed) {
					dispose()
				}
			}
			presenters.remove(it)
		}
	}

	override fun onReceive(context: Context?, intent: Intent?) {
		val component = Util.getCachedAccountApi() as ApplicationComponent
		// This field must be set before super.onReceive, because super dispatches update
		// broadcasts to onUpdate, which reads it.
		unpaidFinesUseCase = component.unpaidFinesProvider.get()
		val _context = component.contextProvider.get()
		super.onReceive(context, intent)
		when (intent?.action) {
			ACTION_REDIRECT_DETAILS -> {
				// A missing or wrongly typed item ends handling without any redirect.
				val key = intent?.let { readItem(it) } ?: return
				FineDetailsWidgetRedirect(key).apply { init() }.redirect()
			}
			ACTION_REDIRECT_MAIN -> FinesListWidgetRedirect().apply {
				init()
				redirect()
			}
			else -> return
		}
	}

	private fun readItem(intent: Intent): FineWidgetDataItem? =
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				intent.getSerializableExtra(ITEM_EXTRA_KEY, FineWidgetDataItem::class.java)
			} else {
				@Suppress("DEPRECATION")
				intent.getSerializableExtra(ITEM_EXTRA_KEY) as? FineWidgetDataItem
			}

	override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray?) {
		appWidgetIds?.forEach {
			// An existing presenter is reused as is, so its intents and use case stay as they were
			// when it was first created.
			val presenter = presenters.getOrPut(it) {
				UnpaidFinesPresenter(
						DocsAndFinesWidgetUpdater(
								context, appWidgetManager,
								WidgetIntents(
										serviceIntent = Intent(context, UnpaidFinesService::class.java).apply {
											putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, it)
										},
										pendingIntent = PendingIntent.getBroadcast(
												context,
												it,
												Intent(context, UnpaidFinesWidgetProvider::class.java).apply {
													action = ACTION_REDIRECT_MAIN
													putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, it)
												},
												PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE),
										pendingIntentTemplate = PendingIntent.getBroadcast(
												context,
												0,
												Intent(context, UnpaidFinesWidgetProvider::class.java).apply {
													action = ACTION_REDIRECT_DETAILS
												},
												PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)),
								widgetId = it),
						unpaidFinesUseCase)
			}.apply {
				(this.unpaidFinesUseCase as UnpaidFinesUseCaseImpl).attachIfNeed()
				// distinctUntilChanged drops a state equal to the one before it, so the presenter
				// is not redrawn with the same state.
				val stateObservable = this.unpaidFinesUseCase.state.distinctUntilChanged()
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
				// Repeated updates replace the old subscription instead of stacking a new one each
				// time.
				this.disposable?.apply {
					if (!isDisposed) {
						dispose()
					}
				}
				this.disposable = stateObservable.subscribe(Consumer { this.onEvent(it!!) })
			}
		}
	}

	companion object {

		const val ACTION_REDIRECT_MAIN = "ACTION_REDIRECT_MAIN"
		const val ACTION_REDIRECT_DETAILS = "ACTION_REDIRECT_DETAILS"
		const val ITEM_EXTRA_KEY = "ITEM_EXTRA_KEY"

		/**
		 * Shared by every provider instance in the process and keyed by app widget id.
		 */
		private val presenters = mutableMapOf<Int, UnpaidFinesPresenter>()

		fun sendUpdateBroadcast(context: Context) {
			val intent = Intent(context, UnpaidFinesWidgetProvider::class.java)
			// The broadcast carries every current widget id, or an empty array when no widget is
			// placed.
			val appWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(ComponentName(context, UnpaidFinesWidgetProvider::class.java))
			intent.apply {
				action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
				putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds)
			}
			context.sendBroadcast(intent)
		}
	}
}
