/*
 * Supplies push settings: the default push environment, resolved from the app's environment name,
 * and a delegate that schedules push registration as background work. Registration is enqueued
 * through WorkManager as named one-shot work that carries the security token, so only the newest
 * request stays pending.
 */
package ru.talrifen.cards

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Data

import java.util.concurrent.TimeUnit

import ru.tinkoff.mcp.push.PushEnvironments
import ru.tinkoff.mcp.push.RegisterForPushNotificationWorker

abstract class PushConfig : BasePushConfig() {

    companion object {

        @JvmStatic
        fun getDefaultEnvironment() : MfmConfig {
            // Resolves the push environment of the app's API environment by name; an unknown name would throw.
            return PushEnvironments.valueOf(EnvironmentSettings.getEnvironment())
        }

        @JvmStatic
        fun getWorkerRegistrar(): RegisterForPushNotificationDelegate {
            return object : RegisterForPushNotificationDelegate {

                override fun enqueueRegistration(securityToken: String) {
                    // REPLACE cancels any pending or running registration with this name, so a
                    // newer token supersedes an older one. The job waits 3 seconds, needs a
                    // connected network, and backs off linearly on retry: 10, 20, then 30 seconds.
                    WorkManager.getInstance()
                        .enqueueUniqueWork(
                            "register_for_push_notification_worker",
                            ExistingWorkPolicy.REPLACE,
                            OneTimeWorkRequest.Builder(RegisterForPushNotificationWorker::class.java)
                                .setInputData(
                                    Data.Builder()
                                        .putString("security_token", securityToken)
                                        .build()
                                )
                                .setBackoffCriteria(BackoffPolicy.LINEAR, 10, TimeUnit.SECONDS)
                                .setConstraints(
                                    Constraints.Builder()
                                        .setRequiredNetworkType(NetworkType.CONNECTED)
                                        .build()
                                )
                                .setInitialDelay(3, TimeUnit.SECONDS)
                                .addTag("register_for_push_notification_worker")
                                .build()
                        )
                }
            }
        }
    }

}
