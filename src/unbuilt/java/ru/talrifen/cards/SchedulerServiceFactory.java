/*
 * Keeps four providers and builds a new SchedulerService on each get call. It takes current values
 * from the executor, executor store, handler store and config providers, in that order. Nothing is
 * cached, so each call returns a separate instance.
 */
package ru.talrifen.cards;

import java.util.concurrent.Executor;

/**
 * Фабрика, создающая SchedulerService из значений провайдеров.
 */
public final class SchedulerServiceFactory implements Factory {

    public final Provider3<Executor> executorProvider;
    public final Provider3<ExecutorStore> storeProvider;
    public final Provider3<HandlerStore> handlerProvider;
    public final Provider3<ConfigProvider2> configProvider;

    public SchedulerServiceFactory(final Provider3<Executor> executorProvider,
                                   final Provider3<ExecutorStore> storeProvider,
                                   final Provider3<HandlerStore> handlerProvider,
                                   final Provider3<ConfigProvider2> configProvider) {
        this.executorProvider = executorProvider;
        this.storeProvider = storeProvider;
        this.handlerProvider = handlerProvider;
        this.configProvider = configProvider;
    }

    @Override
    public Object get() {
        // The providers are read left to right when the constructor arguments are evaluated, so
        // the executor provider is queried before the others.
        return new SchedulerService(executorProvider.get(), storeProvider.get(), handlerProvider.get(), configProvider.get());
    }
}
