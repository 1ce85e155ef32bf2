/*
 * Fills a GTMManager's four manager dependencies through its setters, taking each one from its own
 * Provider. The providers are captured once, by the constructor or the static create factory.
 * After that, injectMembers can be called on any number of instances. Each call asks every
 * provider for a fresh value, so whether instances share a manager depends on how the provider is
 * scoped.
 */
package ru.talrifen.mcp.analitics.gtm;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.talrifen.mcp.document.DocumentManager;
import ru.talrifen.mcp.insurance.InsuranceManager;
import ru.talrifen.mcp.penalty.PenaltiesManager;

public final class GTMManager_MembersInjector implements MembersInjector<GTMManager> {
  private final Provider<DocumentManager> documentManagerProvider;

  private final Provider<PenaltiesManager> penaltiesManagerProvider;

  private final Provider<InsuranceManager> insuranceManagerProvider;

  /**
   * Written fully qualified because the simple name SecurityManager would otherwise clash with
   * java.lang.SecurityManager, which is always implicitly imported.
   */
  private final Provider<ru.talrifen.mcp.network.SecurityManager> securityManagerProvider;

  public GTMManager_MembersInjector(
      Provider<DocumentManager> documentManagerProvider,
      Provider<PenaltiesManager> penaltiesManagerProvider,
      Provider<InsuranceManager> insuranceManagerProvider,
      Provider<ru.talrifen.mcp.network.SecurityManager> securityManagerProvider) {  
    // These null checks run only when the JVM has assertions enabled; otherwise a null provider is
    // stored and fails only later, inside injectMembers.
    assert documentManagerProvider != null;
    this.documentManagerProvider = documentManagerProvider;  
    assert penaltiesManagerProvider != null;
    this.penaltiesManagerProvider = penaltiesManagerProvider;  
    assert insuranceManagerProvider != null;
    this.insuranceManagerProvider = insuranceManagerProvider;  
    assert securityManagerProvider != null;
    this.securityManagerProvider = securityManagerProvider;  
  }

  public static MembersInjector<GTMManager> create(
      Provider<DocumentManager> documentManagerProvider,
      Provider<PenaltiesManager> penaltiesManagerProvider,
      Provider<InsuranceManager> insuranceManagerProvider,
      Provider<ru.talrifen.mcp.network.SecurityManager> securityManagerProvider) {  
    return new GTMManager_MembersInjector(
        documentManagerProvider,
        penaltiesManagerProvider,
        insuranceManagerProvider,
        securityManagerProvider);
  }

  @Override
  public void injectMembers(GTMManager instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.setDocumentManager(documentManagerProvider.get());
    instance.setPenaltiesManager(penaltiesManagerProvider.get());
    instance.setInsuranceManager(insuranceManagerProvider.get());
    instance.setSecurityManager(securityManagerProvider.get());
  }
}
