/*
 * Supplies an ApiServer by passing the provided Context to NetworkModule.apiServer, which builds a
 * new ApiServerImpl on each call.
 */
package ru.talrifen.mcp.dependency.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.talrifen.mcp.network.ApiServer;

public final class NetworkModule_ApiServerFactory implements Factory<ApiServer> {
  private final NetworkModule module;
  private final Provider<Context> contextProvider;

  public NetworkModule_ApiServerFactory(NetworkModule module, Provider<Context> contextProvider) {  
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public ApiServer get() {  
    // checkNotNull turns a null return from the module method into a NullPointerException with the
    // message below.
    return Preconditions.checkNotNull(
        module.apiServer(contextProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static counterpart of the constructor.
   */
  public static Factory<ApiServer> create(NetworkModule module, Provider<Context> contextProvider) {  
    return new NetworkModule_ApiServerFactory(module, contextProvider);
  }
}
