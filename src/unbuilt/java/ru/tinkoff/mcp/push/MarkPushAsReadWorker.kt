package ru.tinkoff.mcp.push

import android.content.Context
import androidx.work.WorkerParameters
import ru.talrifen.cards.AppComponent
import ru.talrifen.cards.FineListContract
import ru.talrifen.cards.Injector

class MarkPushAsReadWorker(context: Context, params: WorkerParameters) : BaseMarkPushAsReadWorker(context, params) {

    /**
     * Resolved once, when the worker is constructed. The cast fails if the cached component is not
     * an AppComponent.
     */
    private val pushHandleUseCase = (Injector.getCachedAccountApi() as AppComponent).notificationUseCase()

    override fun getPushHandleUseCase(): FineListContract = pushHandleUseCase

}
