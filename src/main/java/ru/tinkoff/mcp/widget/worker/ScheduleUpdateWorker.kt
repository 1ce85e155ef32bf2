/*
 * Background WorkManager job that starts a fines sync when the user has documents and asks for the
 * widget to be updated again. doWork first fills the lateinit fields from the application
 * component, then subscribes to both streams without waiting for them and reports success at once,
 * whatever they later produce. In debug environments the update result goes to
 * ScheduleUpdateCallback, which logs timed reschedules.
 */
package ru.tinkoff.mcp.widget.worker

import android.annotation.SuppressLint
import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import ru.talrifen.cards.ApiEnvironment
import ru.talrifen.cards.AppUtils
import io.reactivex.functions.Consumer
import ru.talrifen.cards.ApplicationComponent
import ru.talrifen.cards.SearchFinesUseCase
import ru.talrifen.cards.GetDocumentsUseCase
import ru.talrifen.cards.ScheduleUpdateUseCase
import ru.talrifen.cards.WidgetUpdateScheduler

class ScheduleUpdateWorker(context: Context, params: WorkerParameters) :
    Worker(context, params) {

    lateinit var getDocumentsUseCase: GetDocumentsUseCase
    lateinit var scheduleUpdateWidgetUseCase: ScheduleUpdateUseCase
    lateinit var searchFinesUseCase: SearchFinesUseCase
    lateinit var environment: ApiEnvironment

    @SuppressLint("CheckResult")
    override fun doWork(): Result {
        AppUtils.getAppComponent().apply {
            // Must run before the subscriptions below, because reading any lateinit field earlier
            // throws UninitializedPropertyAccessException.
            injectDependencies(this as ApplicationComponent)
        }
        getDocumentsUseCase.getDocuments().subscribe(Consumer {
            if (!it.hasNoDocuments()) {
                searchFinesUseCase.syncUnpaidFines(it).subscribe()
            }
        })
        with(scheduleUpdateWidgetUseCase.requestUpdate()) {
            if (environment.isDebug()) {
                subscribe(ScheduleUpdateCallback.instance)
            } else {
                subscribe()
            }
        }
        return Result.success()
    }


    private fun injectDependencies(appComponent: ApplicationComponent) {
        this.searchFinesUseCase = appComponent.searchFinesUseCase()
        this.getDocumentsUseCase = appComponent.getDocumentsUseCase()
        // A new scheduler is built on each run around the component's stateful view, not taken
        // from the component.
        this.scheduleUpdateWidgetUseCase = WidgetUpdateScheduler(appComponent.statefulView())
        this.environment = appComponent.environmentProvider.get()
    }
}
