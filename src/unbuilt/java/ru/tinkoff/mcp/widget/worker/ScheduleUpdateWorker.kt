package ru.tinkoff.mcp.widget.worker

import android.annotation.SuppressLint
import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import ru.talrifen.cards.ApiEnvironment
import ru.talrifen.cards.AppUtils
import io.reactivex.functions.Consumer
import ru.talrifen.cards.ApplicationComponent
import ru.talrifen.cards.FineListHeader
import ru.talrifen.cards.LoadableTarget
import ru.talrifen.cards.ScheduleUpdateWidgetUseCase
import ru.talrifen.cards.ScheduleUpdateWidgetUseCaseImpl

class ScheduleUpdateWorker(context: Context, params: WorkerParameters) :
    Worker(context, params) {

    lateinit var getDocumentsUseCase: LoadableTarget
    lateinit var scheduleUpdateWidgetUseCase: ScheduleUpdateWidgetUseCase
    lateinit var searchFinesUseCase: FineListHeader
    lateinit var environment: ApiEnvironment

    @SuppressLint("CheckResult")
    override fun doWork(): Result {
        // Dependencies are assigned here on every run, because the lateinit fields below throw if
        // they are read before this.
        AppUtils.getAppComponent().apply {
            injectDependencies(this as ApplicationComponent)
        }
        // Subscriptions are fire-and-forget: doWork returns success before the document, fine or
        // schedule streams finish, and their errors never change the result.
        getDocumentsUseCase.getDocuments().subscribe(Consumer {
            // Fines are searched only when the documents loaded are non-empty.
            if (!it.hasNoDocuments()) {
                searchFinesUseCase.searchFines(it).subscribe()
            }
        })
        with(scheduleUpdateWidgetUseCase.scheduleUpdate()) {
            // The callback is attached only in debug environments; release builds subscribe with
            // no handler.
            if (environment.isDebug()) {
                subscribe(ScheduleUpdateCallback.instance)
            } else {
                subscribe()
            }
        }
        return Result.success()
    }


    private fun injectDependencies(appComponent: ApplicationComponent) {
        this.searchFinesUseCase = appComponent.searchFinesUseCaseProvider.get()
        this.getDocumentsUseCase = appComponent.documentCardUseCase()
        // A new use case instance is built on every run rather than taken from the component.
        this.scheduleUpdateWidgetUseCase = ScheduleUpdateWidgetUseCaseImpl(appComponent.widgetRepository())
        this.environment = appComponent.environmentProvider.get()
    }
}
