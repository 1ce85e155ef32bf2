package ru.talrifen.cards;

import android.content.Context;

import ru.tinkoff.violationphoto.support.photo.preload.WorkManagerBasedPeriodicPreloadGibddScheduler;

public final class AppModuleFactory implements DependencyFactory {
    public final Provider3<Context> context;
    public final Provider3<HttpClientConfig> client;
    public final Provider3<PreloadNotificationScheduler.ScheduleConfig> builderFactory;
    public final Provider3<WorkManagerBasedPeriodicPreloadGibddScheduler.PreloadConfig> schedulerFactory;
    public final Provider3<PhotoNotifier> repository;
    public final Provider3<EmptyMarkerTwo> cache;
    public final Provider3<NotificationSource> storage;

    /**
     * preloadConfig and photoNotifier are stored in the fields schedulerFactory and repository.
     * get() passes them in the same position as here.
     */
    public AppModuleFactory(
            final Provider3<Context> context,
            final Provider3<HttpClientConfig> client,
            final Provider3<PreloadNotificationScheduler.ScheduleConfig> builderFactory,
            final Provider3<WorkManagerBasedPeriodicPreloadGibddScheduler.PreloadConfig> preloadConfig,
            final Provider3<PhotoNotifier> photoNotifier,
            final Provider3<EmptyMarkerTwo> cache,
            final Provider3<NotificationSource> storage
    ) {
        this.context = context;
        this.client = client;
        this.builderFactory = builderFactory;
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
        // The providers are copied to locals, and each one's get() is called exactly once per call
        // of this method.
        final Provider3<Context> context = this.context;
        final Provider3<HttpClientConfig> client = this.client;
        final Provider3<PreloadNotificationScheduler.ScheduleConfig>
                builderFactory = this.builderFactory;
        final Provider3<WorkManagerBasedPeriodicPreloadGibddScheduler.PreloadConfig> schedulerFactory = this.schedulerFactory;
        final Provider3<PhotoNotifier> repository = this.repository;
        final Provider3<EmptyMarkerTwo> cache = this.cache;
        final Provider3<NotificationSource> storage = this.storage;
        // Every call builds a new GibddPhotoPreloader from fresh provider results. Whether its
        // dependencies are shared depends on those providers, not on this factory.
        final GibddPhotoPreloader result = PreloadingFactory.INSTANCE.providePhotoPreloader(
                context.get(),
                client.get(),
                builderFactory.get(),
                schedulerFactory.get(),
                repository.get(),
                cache.get(), storage.get()
        );
        // This binding is not @Nullable, so a null result is rejected here rather than handed to
        // an injection site.
        Checks.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
        return result;
    }
}
