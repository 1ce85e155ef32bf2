/*
 * A concrete mark-as-read worker. Its use case is taken once, when the worker is built, from the
 * cached account API cast to ApplicationComponent.
 */
package ru.tinkoff.mcp.push

import android.content.Context
import androidx.work.WorkerParameters
import ru.talrifen.cards.ApplicationComponent
import ru.talrifen.cards.FineListContract
import ru.talrifen.cards.Util

class MarkPushAsReadWorker(context: Context, params: WorkerParameters) : BaseMarkPushAsReadWorker(context, params) {

    private val pushHandleUseCase = (Util.getCachedAccountApi() as ApplicationComponent).notificationUseCase()

    override fun getPushHandleUseCase(): FineListContract = pushHandleUseCase

}
