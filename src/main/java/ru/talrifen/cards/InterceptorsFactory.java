/*
 * Supplies a list of OkHttp interceptors built from the API environment, resolving the environment
 * lazily on each get call before passing it to NetworkModule.
 */
package ru.talrifen.cards;

import java.util.List;

import okhttp3.Interceptor;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class InterceptorsFactory implements Factory {

    public final Provider<ApiEnvironment> configProvider;

    public InterceptorsFactory(final Provider<ApiEnvironment> configProvider) {
        super();
        this.configProvider = configProvider;
    }

    @Override
    public Object get() {
        // Each call resolves the provider anew, so the list reflects the environment it returns at
        // that moment.
        final ApiEnvironment config = configProvider.get();
        final List<Interceptor> result =
                NetworkModule.Companion.stethoInterceptors(config);
        // A null list fails here with the given message.
        Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
        return result;
    }

}
