/*
 * Builds a GibddPhotoPreloader from seven injected providers by resolving each one and handing the
 * results to PreloadingFactory.INSTANCE.providePhotoPreloader. Every get call resolves all
 * providers again, so each preloader is built from their current values. The result then passes
 * through Checks.checkNotNull before it is returned.
 */
package ru.talrifen.cards;

import android.content.Context;

import ru.tinkoff.violationphoto.support.photo.preload.WorkManagerBasedPeriodicPreloadGibddScheduler;
import javax.inject.Provider;

public final class AppModuleFactory implements DependencyFactory {
    public final Provider<Context> context;
    public final Provider<HttpClientConfig> client;
    public final Provider<PreloadNotificationScheduler.ScheduleConfig> builderFactory;
    public final Provider<WorkManagerBasedPeriodicPreloadGibddScheduler.PreloadConfig> schedulerFactory;
    public final Provider<PhotoNotifier> repository;
    public final Provider<PreloadNotificationAllowanceChecker> cache;
    public final Provider<NotificationSource> storage;

    public AppModuleFactory(
            final Provider<Context> context,
            final Provider<HttpClientConfig> client,
            final Provider<PreloadNotificationScheduler.ScheduleConfig> builderFactory,
            final Provider<WorkManagerBasedPeriodicPreloadGibddScheduler.PreloadConfig> preloadConfig,
            final Provider<PhotoNotifier> photoNotifier,
            final Provider<PreloadNotificationAllowanceChecker> cache,
            final Provider<NotificationSource> storage
    ) {
        this.context = context;
        this.client = client;
        this.builderFactory = builderFactory;
        // The preloadConfig argument is stored under the name schedulerFactory, and the next line
        // stores photoNotifier as repository; the field names differ from the parameters, but the
        // types match.
        this.schedulerFactory = preloadConfig;
        this.repository = photoNotifier;
        this.cache = cache;
        this.storage = storage;
    }

    /**
     * @return {@link GibddPhotoPreloader} instance
     */
    @Override
    public Object get() {
        // Copying the fields into locals does not change the result; each provider is still
        // resolved exactly once per get call.
        final Provider<Context> context = this.context;
        final Provider<HttpClientConfig> client = this.client;
        final Provider<PreloadNotificationScheduler.ScheduleConfig>
                builderFactory = this.builderFactory;
        final Provider<WorkManagerBasedPeriodicPreloadGibddScheduler.PreloadConfig> schedulerFactory = this.schedulerFactory;
        final Provider<PhotoNotifier> repository = this.repository;
        final Provider<PreloadNotificationAllowanceChecker> cache = this.cache;
        final Provider<NotificationSource> storage = this.storage;
        // Values are passed by position in the same order as the constructor parameters: context,
        // client config, schedule config, preload config, notifier, allowance checker and
        // notification source.
        final GibddPhotoPreloader result = PreloadingFactory.INSTANCE.providePhotoPreloader(
                context.get(),
                client.get(),
                builderFactory.get(),
                schedulerFactory.get(),
                repository.get(),
                cache.get(), storage.get()
        );
        Checks.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
        return result;
    }
}
