/*
 * Builds a graph of value providers by hand from one Context. Each factory receives the providers
 * created before it and the shared clock factories, and the transport runtime is assembled last
 * from the backend registry, contextual service and uploader. Several providers are wrapped with
 * ScopedProvider.of.
 */
package ru.talrifen.cards;

import android.content.Context;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;

import java.util.concurrent.Executor;

public final class TransportRuntimeComponent extends RuntimeComponent {
    public ValueProvider<ContextualService> contextualProvider;
    public ValueProvider<Context> contextProvider;
    public ValueProvider<BackendRegistry> backendRegistryProvider;
    public ValueProvider<Uploader> uploaderProvider;
    public ValueProvider<WorkScheduler> workSchedulerProvider;
    public ValueProvider schemaManagerProvider;
    public ValueProvider<SchedulerConfig> schedulerConfigProvider;
    public ValueProvider<Scheduler> schedulerProvider;
    public ValueProvider<TransportRuntime> runtimeProvider;
    public ValueProvider sqliteEventStoreProvider;
    /**
     * Field initializers run before the constructor body, so this provider is already set when the
     * constructor passes it on.
     */
    public ValueProvider<Executor> executorProvider = ScopedProvider.of(ExecutorFactory.INSTANCE);
    public ValueProvider eventStoreProvider;

    /**
     * Returns a new Builder that only holds a Context.
     */
    public static RuntimeComponent.Builder createBuilder() {
        return new Builder();
    }

    /**
     * Order matters. Each factory receives the current value of earlier fields, and moving a line
     * above one it depends on would pass null.
     */
    public TransportRuntimeComponent(Context context) {
        this.contextProvider = InstanceProvider.of(context);
        // The schema manager needs the context provider and both clock factories, and it feeds the
        // SQLite event store below.
        this.schemaManagerProvider = new SchemaManagerFactory(this.contextProvider, EventClockFactory.INSTANCE, UptimeClockFactory.INSTANCE);
        this.sqliteEventStoreProvider = ScopedProvider.of(new SqliteEventStoreFactory(this.contextProvider, this.schemaManagerProvider));
        this.eventStoreProvider = new EventStoreFactory(this.contextProvider, DbNameFactory.INSTANCE, SchemaVersionFactory.INSTANCE);
        // The work scheduler depends on eventStoreProvider, so that provider must be assigned
        // first.
        this.workSchedulerProvider = ScopedProvider.of(new WorkSchedulerFactory(EventClockFactory.INSTANCE, UptimeClockFactory.INSTANCE, StoreConfigFactory.INSTANCE, this.eventStoreProvider));
        this.schedulerConfigProvider = new SchedulerConfigFactory(EventClockFactory.INSTANCE);
        this.schedulerProvider = new SchedulerFactory(this.contextProvider, this.workSchedulerProvider, this.schedulerConfigProvider, UptimeClockFactory.INSTANCE);
        // workSchedulerProvider is passed for two separate constructor parameters.
        this.backendRegistryProvider = new BackendRegistryFactory(this.executorProvider, this.sqliteEventStoreProvider, this.schedulerProvider, this.workSchedulerProvider, this.workSchedulerProvider);
        this.contextualProvider = new ContextualServiceFactory(this.contextProvider, this.sqliteEventStoreProvider, this.workSchedulerProvider, this.schedulerProvider, this.executorProvider, this.workSchedulerProvider, EventClockFactory.INSTANCE);
        this.uploaderProvider = new UploaderFactory(this.executorProvider, this.workSchedulerProvider, this.schedulerProvider, this.workSchedulerProvider);
        // Built last because it needs the backend registry, contextual service and uploader
        // providers.
        this.runtimeProvider = ScopedProvider.of(new TransportRuntimeFactory(EventClockFactory.INSTANCE, UptimeClockFactory.INSTANCE, this.backendRegistryProvider, this.contextualProvider, this.uploaderProvider));
    }

    public static final class Builder implements RuntimeComponent.Builder {
        public Context context;

        public Builder() {
        }
    }
}
