/*
 * Builds WorkManager workers by resolving the class name and delegating to the child factory
 * registered for that exact class; unknown or unregistered names return null.
 */
package ru.talrifen.cards

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters

class DelegatingWorkerFactory(
    private val childFactories: Map<Class<out Worker>, ChildWorkerFactory>,
) : WorkerFactory() {
    override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters): ListenableWorker? {
        val workerClass = try {
            Class.forName(workerClassName)
        } catch (e: ClassNotFoundException) {
            Logger.error(DelegatingWorkerFactory::class.java.name, "Class not found: $workerClassName", e)
            return null
        }

        // Keys are matched by class equality, so a subclass of a registered worker finds no
        // factory.
        val workerFactory: ChildWorkerFactory? = childFactories.entries.find { it.key == workerClass }?.value
        return workerFactory?.createWorker(appContext, workerParameters)
    }
}
