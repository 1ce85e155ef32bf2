package ru.talrifen.cards;

import java.util.List;

import okhttp3.Interceptor;

public final class InterceptorsFactory implements DependencyFactory {

    public final Provider3<ApiEnvironment> configProvider;

    public InterceptorsFactory(final Provider3<ApiEnvironment> configProvider) {
        super();
        this.configProvider = configProvider;
    }

    @Override
    public Object get() {
        // The environment is read on each call, so the interceptor list is rebuilt every time.
        final ApiEnvironment config = configProvider.get();
        final List<Interceptor> result =
                NetworkModule.Companion.stethoInterceptors(config);
        // A null list is rejected here, because this binding is not @Nullable.
        Checks.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
        return result;
    }

}
