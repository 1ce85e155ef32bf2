/*
 * A Redirect whose init lets the subclass fill its dependencies and then clears the notification
 * if an id was given. Its execute passes the push to the use case.
 */
package ru.tinkoff.mcp.push

import android.app.NotificationManager
import android.content.Context
import ru.talrifen.cards.FineListContract
import ru.talrifen.cards.PushHandleUseCase
import ru.tinkoff.mcp.analytic.UiAnalyticRepository
import ru.tinkoff.mcp.domain.push.PushMessage
import ru.tinkoff.mcp.domain.start.Redirect

abstract class BasePushRedirect(
        val push: PushMessage,
        val notificationId: Int? = null
) : Redirect {
    lateinit var context: Context
    lateinit var pushHandleUseCase: FineListContract
    lateinit var uiAnalyticRepository: UiAnalyticRepository

    override fun execute() {
        (pushHandleUseCase as PushHandleUseCase).processPush(push)
    }

    /**
     * injectDependencies must run first, because it has to set context before the cancel below and
     * the use case before execute.
     */
    override fun init() {
        injectDependencies()
        notificationId?.let {
            (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(it)
        }
    }

    abstract fun injectDependencies()
}
