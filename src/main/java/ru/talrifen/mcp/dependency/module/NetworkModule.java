/*
 * Declares a Dagger module whose provides method builds a new ApiServerImpl from the given Context
 * on each call.
 */
package ru.talrifen.mcp.dependency.module;

import android.content.Context;
import android.support.annotation.NonNull;

import dagger.Provides;

import ru.talrifen.mcp.network.ApiServer;
import ru.talrifen.mcp.network.ApiServerImpl;

@dagger.Module
public class NetworkModule {

    @Provides
    @NonNull
    ApiServer apiServer(@NonNull Context context) {
        return new ApiServerImpl(context);
    }
}
