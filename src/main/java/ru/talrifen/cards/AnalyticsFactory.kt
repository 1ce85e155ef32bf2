/*
 * Static factories that build the analytics pipeline. createAnalyticsManager builds a manager fed
 * by the injected trackers and must run first, because the other two factories take its result.
 * createAnalyticsSpec builds a spec whose event handler and user-property options both forward to
 * that manager. createSessionTracker reads the notification permission, touch exploration, the
 * fine-location permission and the screen size from the application context, and writes each one
 * as a user property on the manager.
 */
package ru.talrifen.cards

import android.app.AppOpsManager
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Point
import android.os.Build
import android.view.WindowManager
import android.view.accessibility.AccessibilityManager
import androidx.core.content.ContextCompat
import ru.tinkoff.mcp.data.analytic.AnalyticsSpec
import ru.tinkoff.mcp.data.app.AppDataProviderImpl

abstract class AnalyticsFactory {

    companion object {

        @JvmStatic
        fun createAmplitudeTracker(
            application: Application,
            amplitudeKey: String
        ): AmplitudeTracker {
            // Each call builds a new tracker, and nothing is cached here.
            return AmplitudeTracker(application, amplitudeKey)
        }

        /**
         * Precondition: appDataProvider must be an AppDataProviderImpl, because the unchecked cast
         * throws ClassCastException for any other implementation.
         */
        @JvmStatic
        fun createAnalyticsSpec(
            analyticsManager: AnalyticsManager,
            appDataProvider: AppDataProvider
        ): AnalyticsSpec<FineAnalyticsEvent> {
            // A null version passes a null version name to the spec. Handler and options both
            // forward to the same analytics manager.
            return (appDataProvider as AppDataProviderImpl).version
                .let { version ->
                    AnalyticsSpec(AnalyticsEventFactory.instance, AnalyticsParamSink(), version?.versionName)
                }.also {
                    it.handler = AnalyticsEventForwarder<FineAnalyticsEvent>(analyticsManager)
                    it.options = UserPropertySetter(analyticsManager)
                }
        }

        @JvmStatic
        fun createAnalyticsManager(
            environment: ApiEnvironment,
            trackers: Set<@JvmSuppressWildcards AnalyticsTracker>
        ): AnalyticsManager {
            // Trackers are added in the set's iteration order. An empty set in a non-debug
            // environment gives a manager with no trackers.
            return AnalyticsManager().also {
                // Injected trackers are added first. The logging tracker is appended only in debug
                // environments.
                for (tracker in trackers) {
                    it.addTracker(tracker)
                }
                if (environment.isDebug()) {
                    it.addTracker(AnalyticsLoggingTracker())
                }
            }
        }

        /**
         * The session-end callback is cleared only when the tracker's analytics is an
         * AnalyticsManager. The later writes cast it without a check, so any other analytics type
         * throws ClassCastException at the first setUserProperty.
         */
        @JvmStatic
        fun createSessionTracker(
            context: Context,
            analyticsManager: AnalyticsManager
        ): SessionTracker {

            // The push_granted, voice_over, location_granted and screensize user properties are
            // read once, when the tracker is created.
            return SessionTracker(analyticsManager)
                .also { sessionTracker ->
                    val appContext = context.applicationContext
                    (sessionTracker.analytics as? AnalyticsManager)?.setSessionEndCallback(null)
                    // The branch below reads this wrapper's notification manager, or below API 24
                    // it reaches the app-ops service through the wrapper's context.
                    val notifications = NotificationsCompat(appContext)
                    // From API 24 the notification manager reports the setting directly.
                    val enabled = if (Build.VERSION.SDK_INT >= 24) {
                        notifications.notificationManager.areNotificationsEnabled()
                    } else {
                        // До API 24 проверяем OP_POST_NOTIFICATION через рефлексию AppOpsManager
                        val appOps = notifications.context.getSystemService("appops") as AppOpsManager?
                        val appInfo = notifications.context.applicationInfo
                        // The package name and uid identify this app to the app-ops check.
                        val packageName = notifications.context.applicationContext.packageName
                        val uid = appInfo.uid
                        try {
                            // The method and the field are looked up by name at run time. Any
                            // failure, such as a missing member or a null app-ops service
                            // receiving the invoke, is caught below and counts as enabled.
                            val appOpsClass = Class.forName(AppOpsManager::class.java.name)
                            val checkOpNoThrow = appOpsClass.getMethod(
                                "checkOpNoThrow",
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                String::class.java
                            )
                            // The field is static, so the object passed to get is ignored. A check
                            // result of 0 is AppOpsManager.MODE_ALLOWED, which means notifications
                            // are allowed.
                            val op = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION")
                                .get(Int::class.javaObjectType) as Int
                            (checkOpNoThrow.invoke(appOps, op, uid, packageName) as Int) == 0
                        } catch (e: Exception) {
                            // Если рефлексия не удалась, считаем уведомления включёнными
                            true
                        }
                    }
                    (sessionTracker.analytics as AnalyticsManager).setUserProperty("push_granted", enabled)
                    // A missing accessibility service is reported as voice_over false.
                    val manager =
                        appContext.getSystemService("accessibility") as AccessibilityManager?
                    (sessionTracker.analytics as AnalyticsManager)
                        .setUserProperty("voice_over", manager != null && manager.isTouchExplorationEnabled)
                    // Only fine location counts. A grant of coarse location alone is reported as
                    // not granted.
                    val locationGranted =
                        ContextCompat.checkSelfPermission(appContext, "android.permission.ACCESS_FINE_LOCATION") ==
                            PackageManager.PERMISSION_GRANTED
                    (sessionTracker.analytics as AnalyticsManager).setUserProperty("location_granted", locationGranted)
                    // Размер экрана
                    val windowManager = appContext.getSystemService("window") as WindowManager?
                    if (windowManager != null) {
                        // The smaller side always comes first, so a 1080 by 1920 screen reports
                        // "1080x1920" in either orientation. Without a window manager, screensize
                        // is not set at all.
                        val screenSize = Point()
                        // getSize fills x with the display width and y with the display height for
                        // the current rotation.
                        windowManager.defaultDisplay.getSize(screenSize)
                        val width: Int
                        val height: Int
                        // A square display takes the else branch, and that gives the same string.
                        if (screenSize.x < screenSize.y) {
                            width = screenSize.x
                            height = screenSize.y
                        } else {
                            width = screenSize.y
                            height = screenSize.x
                        }
                        (sessionTracker.analytics as AnalyticsManager).setUserProperty("screensize", "${width}x$height")
                    }
                }
        }
    }
}
