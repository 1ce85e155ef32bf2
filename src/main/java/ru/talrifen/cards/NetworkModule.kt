/*
 * Supplies network dependencies through static companion factories. The debug-only interceptor
 * lists come from the environment, and the config and photo delegates are wrapped in small holder
 * classes that implement the required interfaces.
 */
package ru.talrifen.cards

import com.facebook.stetho.okhttp3.StethoInterceptor
import okhttp3.Interceptor
import okhttp3.logging.HttpLoggingInterceptor
import ru.tinkoff.mcp.data.service.ApiInterceptor

abstract class NetworkModule {

    companion object {

        @JvmStatic
        fun stethoInterceptors(environment: ApiEnvironment): List<Interceptor> {
            // A debug environment gets a Stetho interceptor. Any other environment gets an empty
            // list, not null.
            return if (environment.isDebug()) listOf(StethoInterceptor()) else emptyList()
        }

        @JvmStatic
        fun loggingInterceptors(environment: ApiEnvironment): List<Interceptor> {
            return if (environment.isDebug()) {
                // BODY level logs headers and full bodies of both requests and responses. That is
                // why it is limited to debug.
                listOf(HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BODY })
            } else {
                emptyList()
            }
        }

        @JvmStatic
        fun provideConfigRepository(configRepository: ConfigRepository): EmptyMarker4 {
            // The holder only carries the repository, so it can be provided as an EmptyMarker4.
            return ConfigRepositoryHolder(configRepository)
        }

        @JvmStatic
        fun provideCommonPhotoModule(commonPhotoModuleDelegate: PreloadingLimits): CommonPhotoModule {
            // The given delegate becomes the module's timeoutProvider.
            return CommonPhotoDelegateHolder(commonPhotoModuleDelegate)
        }

        @JvmStatic
        fun provideApiDependencies(
            environment: ApiEnvironment,
            apiInterceptor: ApiInterceptor,
            commonPhotoModuleDelegate: PreloadingLimits
        ): TinkoffApiConfig {
            return ApiDependencies(environment, apiInterceptor, commonPhotoModuleDelegate)
        }

        /**
         * The holder adds no behaviour. It exposes the repository as a public property.
         */
        class ConfigRepositoryHolder(val configRepository: ConfigRepository) : EmptyMarker4

        class CommonPhotoDelegateHolder(override val timeoutProvider: PreloadingLimits) : CommonPhotoModule

        /**
         * Bundles the environment, interceptor and photo delegate into one TinkoffApiConfig dependency.
         */
        class ApiDependencies(
            val environment: ApiEnvironment,
            val apiInterceptor: ApiInterceptor,
            private val commonPhotoModuleDelegate: PreloadingLimits
        ): TinkoffApiConfig
    }
}
