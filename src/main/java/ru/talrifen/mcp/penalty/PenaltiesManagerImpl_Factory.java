/*
 * Builds PenaltiesManagerImpl for Dagger from five providers. Each get() pulls one value from
 * every provider and constructs a new instance, whose constructor then rejects null dependencies.
 */
package ru.talrifen.mcp.penalty;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.talrifen.mcp.document.DocumentManager;
import ru.talrifen.mcp.network.ApiServer;
import ru.talrifen.mcp.network.SecurityManager;
import ru.tinkoff.core.manager.PrefsManager;

public final class PenaltiesManagerImpl_Factory implements Factory<PenaltiesManagerImpl> {
  private final Provider<PenaltyDao> serviceProvider;
  private final Provider<DocumentManager> documentManagerProvider;
  private final Provider<ApiServer> apiServerProvider;
  private final Provider<SecurityManager> securityManagerProvider;
  private final Provider<PrefsManager> prefsManagerProvider;

  public PenaltiesManagerImpl_Factory(
      Provider<PenaltyDao> serviceProvider,
      Provider<DocumentManager> documentManagerProvider,
      Provider<ApiServer> apiServerProvider,
      Provider<SecurityManager> securityManagerProvider,
      Provider<PrefsManager> prefsManagerProvider) {  
    // These asserts run only when the JVM enables assertions; otherwise a null provider surfaces
    // later as a NullPointerException in get().
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
    assert documentManagerProvider != null;
    this.documentManagerProvider = documentManagerProvider;
    assert apiServerProvider != null;
    this.apiServerProvider = apiServerProvider;
    assert securityManagerProvider != null;
    this.securityManagerProvider = securityManagerProvider;
    assert prefsManagerProvider != null;
    this.prefsManagerProvider = prefsManagerProvider;
  }

  @Override
  public PenaltiesManagerImpl get() {  
    // Argument order must match the PenaltiesManagerImpl constructor: DAO, documents, API,
    // security, prefs.
    return new PenaltiesManagerImpl(
        serviceProvider.get(),
        documentManagerProvider.get(),
        apiServerProvider.get(),
        securityManagerProvider.get(),
        prefsManagerProvider.get());
  }

  /**
   * Same arguments as the constructor; it adds no caching of the built instance.
   */
  public static Factory<PenaltiesManagerImpl> create(
      Provider<PenaltyDao> serviceProvider,
      Provider<DocumentManager> documentManagerProvider,
      Provider<ApiServer> apiServerProvider,
      Provider<SecurityManager> securityManagerProvider,
      Provider<PrefsManager> prefsManagerProvider) {  
    return new PenaltiesManagerImpl_Factory(
        serviceProvider,
        documentManagerProvider,
        apiServerProvider,
        securityManagerProvider,
        prefsManagerProvider);
  }
}
