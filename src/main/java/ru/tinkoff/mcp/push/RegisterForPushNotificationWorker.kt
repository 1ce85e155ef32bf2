/*
 * A concrete registration worker that fills the use case and error reporter from the app
 * component. doWork needs both before it reads them.
 */
package ru.tinkoff.mcp.push

import android.content.Context
import androidx.work.WorkerParameters
import ru.talrifen.cards.appComponent

class RegisterForPushNotificationWorker(context: Context, params: WorkerParameters) :
        BaseRegisterForPushNotificationWorker(context, params) {

    override fun initDependencies() {
        val component = appComponent()
        pushHandleUseCase = component.notificationUseCase()
        errorReporter = component.errorReporter()
    }
}
