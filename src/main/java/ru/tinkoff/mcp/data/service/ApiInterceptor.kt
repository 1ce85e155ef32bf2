/*
 * Rewrites each outgoing OkHttp request. It appends app, platform and device query parameters and
 * attaches the current session id unless the request opts out or already carries one. It adds a
 * "y" parameter when any enabled root check reports a finding, and sets the User-Agent header plus
 * an optional X-secure-key header. The securityUseCase property is lateinit and read inside
 * intercept, so it must be assigned before the first request that needs a session. The skip header
 * only passes from SecurityApi to this class and is removed before the request leaves.
 */
package ru.tinkoff.mcp.data.service

import android.os.Build
import okhttp3.Interceptor
import okhttp3.Response
import ru.talrifen.cards.AppInfoSource
import ru.talrifen.cards.AppDataProvider
import ru.talrifen.cards.BusyBoxRootCheck
import ru.talrifen.cards.BuildTagsRootCheck
import ru.talrifen.cards.DangerousFilesRootCheck
import ru.talrifen.cards.DangerousPropsRootCheck
import ru.talrifen.cards.DefaultRootChecks
import ru.talrifen.cards.DeviceDataProvider
import ru.talrifen.cards.MagiskRootCheck
import ru.talrifen.cards.RootAppsCheck
import ru.talrifen.cards.RootCloakingCheck
import ru.talrifen.cards.RootManagementAppsCheck
import ru.talrifen.cards.RwPathsCheck
import ru.talrifen.cards.SuBinaryRootCheck
import ru.talrifen.cards.SecurityUseCase
import ru.tinkoff.core.security.root.RootCheck

class ApiInterceptor(private val appDataProvider: AppDataProvider,
                     private val deviceDataProvider: DeviceDataProvider,
                     private val headersProvider: AppInfoSource
) : Interceptor {

    /**
     * Resolved once and falls back to "unknown" when the provider has no version; the same value
     * feeds both the appVersion parameter and the User-Agent.
     */
    val appVersion: String by lazy {
        appDataProvider.version?.versionName ?: "unknown"
    }

    /**
     * Built on the first request and then reused; it joins device id, "android: " plus the OS
     * release, app name and version with slashes, e.g. id/android: 13/Name/1.2.
     */
    private val userAgent: String by lazy {
        String.format(
            "%s/%s/%s/%s",
            deviceDataProvider.getDeviceId(),
            "android: " + Build.VERSION.RELEASE,
            headersProvider.appName,
            appVersion
        )
    }

    /**
     * Reading this before it is set throws UninitializedPropertyAccessException on the first
     * signed request.
     */
    lateinit var securityUseCase: SecurityUseCase

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val originalUrl = request.url()
        val builder = originalUrl.newBuilder()

        // addQueryParameter appends rather than replaces, so a parameter already on the original
        // URL would appear twice.
        builder.addQueryParameter("appVersion", appVersion)
                .addQueryParameter("platform", "android")
                .addQueryParameter("origin", headersProvider.productCodes)
                .addQueryParameter("referrers", headersProvider.installSource)
                .addQueryParameter("deviceId", deviceDataProvider.getDeviceId())
                .addQueryParameter("advertising_id", deviceDataProvider.getKey())

        // Signing is skipped when the skip header reads "true" in any letter case, or when the URL
        // already has a session id under either spelling, so explicit ids from SecurityApi are
        // never overwritten.
        val signWithSession = request.header(SKIP_SIGN_WITH_SESSION_HEADER)?.toBoolean() != true
                && originalUrl.queryParameterValues("sessionid").isEmpty()
                && originalUrl.queryParameterValues("sessionId").isEmpty()

        if (signWithSession) {
            // requireSession runs on the interceptor's thread for every signed request; an empty
            // result sends the request with no session parameter.
            val session = securityUseCase.requireSession()
            if (session.isNotEmpty()) {
                // The same id is sent under both spellings of the parameter name.
                builder.addQueryParameter("sessionid", session)
                builder.addQueryParameter("sessionId", session)
            }
        }

        // Works on a copy of the excluded list, and each check below runs only when its type is
        // absent from that list. All enabled checks run again on every request, since nothing is
        // cached between calls.
        val disabledChecks = DefaultRootChecks.excludedChecks.copyOf()
        val rootAppsList: MutableList<String> = mutableListOf()
        if (!disabledChecks.contains(RootCheck.Type.ROOT_MANAGEMENT_APPS)) {
          rootAppsList.addAll(
              RootManagementAppsCheck.findInstalledApps(null, null)
          )
        }
        if (!disabledChecks.contains(RootCheck.Type.ROOT_CLOAKING_APPS)) {
          rootAppsList.addAll(RootCloakingCheck.getInstalledRootApps(null, null))
        }
        if (!disabledChecks.contains(RootCheck.Type.DANGEROUS_APPS)) {
          rootAppsList.addAll(RootAppsCheck.findInstalledApps(null, null))
        }
        if (!disabledChecks.contains(RootCheck.Type.DANGEROUS_FILES)) {
          rootAppsList.addAll(
              DangerousFilesRootCheck.findExistingDangerousFiles()
          )
        }
        if (!disabledChecks.contains(RootCheck.Type.BINARY_SU)) {
          rootAppsList.addAll(SuBinaryRootCheck.findSuBinaries())
        }
        if (!disabledChecks.contains(RootCheck.Type.BINARY_BUSY_BOX)) {
          rootAppsList.addAll(
              BusyBoxRootCheck.findBusyBoxPaths()
          )
        }
        if (!disabledChecks.contains(RootCheck.Type.BINARY_MAGISK)) {
          rootAppsList.addAll(
              MagiskRootCheck.findMagiskPaths()
          )
        }
        if (!disabledChecks.contains(RootCheck.Type.DANGEROUS_PROPS)) {
          rootAppsList.addAll(DangerousPropsRootCheck.instance.findRiskyProperties())
        }
        if (!disabledChecks.contains(RootCheck.Type.RW_PATHS)) {
          rootAppsList.addAll(
              RwPathsCheck.listWritableMounts()
          )
        }
        if (!disabledChecks.contains(RootCheck.Type.BUILD_TAGS)) {
          rootAppsList.addAll(BuildTagsRootCheck.detectedTags)
        }
        // Only presence matters: one finding from any check adds y=omg, and the collected items
        // themselves are never sent.
        if (rootAppsList.isNotEmpty()) {
          builder.addQueryParameter("y", "omg")
        }

        // The rewritten URL replaces the original, and the skip header is removed so the server
        // never sees it.
        return chain.proceed(
                request.newBuilder()
                        .addHeader("User-Agent", userAgent)
                        .removeHeader(SKIP_SIGN_WITH_SESSION_HEADER)
                        .url(builder.build())
                        .apply {
                            // The header is added only when the referrer is neither null nor
                            // empty.
                            if (!headersProvider.referrer.isNullOrEmpty()) addHeader(REFERRER_HEADER, headersProvider.referrer!!)
                        }
                        .build()
        )
    }

    private companion object {
        private const val SKIP_SIGN_WITH_SESSION_HEADER = "skipSigningWithSession"
        private const val REFERRER_HEADER = "X-secure-key"
    }
}
