/*
 * A background worker that stores a security token from its input through the push use case.
 * doWork first calls initDependencies so the lateinit fields are set. It then turns a
 * ServerException into retry and any other Throwable into failure, and both are logged and
 * reported.
 */
package ru.tinkoff.mcp.push

import android.content.Context
import androidx.work.ListenableWorker.Result
import androidx.work.Worker
import androidx.work.WorkerParameters
import ru.talrifen.cards.ErrorReporter
import ru.talrifen.cards.FineListContract
import ru.talrifen.cards.Logger
import ru.talrifen.cards.PushHandleUseCase
import ru.tinkoff.mcp.domain.common.exception.ServerException

abstract class BaseRegisterForPushNotificationWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    abstract fun initDependencies()

    lateinit var pushHandleUseCase: FineListContract
    lateinit var errorReporter: ErrorReporter

    override fun doWork(): Result {
        initDependencies()

        if (isStopped) {
            return Result.failure()
        }

        return try {
            registerWithToken()
            Result.success()
        } catch (e: ServerException) {
            Logger.error(javaClass.canonicalName, e.message, e)
            errorReporter.report(e)
            Result.retry()
        } catch (e: Throwable) {
            Logger.error(javaClass.canonicalName, e.message, e)
            errorReporter.report(e)
            Result.failure()
        }
    }

    fun registerWithToken() {
        val token = inputData.getString("security_token")
        // A missing security_token key throws here, which ends the work as failure.
        require(token != null)
        (pushHandleUseCase as PushHandleUseCase).setSecurityToken(token)
    }

    companion object
}
