/*
 * Dagger members injector for SplashScreenActivity: it holds one Provider per injected field and,
 * in injectMembers, assigns each field from its provider's get(). create builds it from the
 * providers in the same order as the constructor, and the static inject methods set one field at a
 * time from a given provider. It writes the activity's package-private fields directly, so it must
 * stay in the activity's package.
 */
package ru.talrifen.mcp.ui.activity;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.talrifen.mcp.document.DocumentManager;
import ru.talrifen.mcp.feedback.FeedbackManager;
import ru.talrifen.mcp.insurance.InsuranceManager;
import ru.talrifen.mcp.reminder.LocalReminderManager;
import ru.talrifen.mcp.services.ConfigProvider;
import ru.tinkoff.core.manager.PrefsManager;

public final class SplashScreenActivity_MembersInjector implements MembersInjector<SplashScreenActivity> {
  private final Provider<InsuranceManager> insuranceManagerProvider;
  private final Provider<DocumentManager> documentManagerProvider;
  private final Provider<PrefsManager> prefsManagerProvider;
  private final Provider<ru.talrifen.mcp.network.SecurityManager> securityManagerProvider;
  private final Provider<ConfigProvider> configProvider;
  private final Provider<FeedbackManager> feedbackManagerProvider;
  private final Provider<LocalReminderManager> localReminderManagerProvider;

  public SplashScreenActivity_MembersInjector(Provider<InsuranceManager> insuranceManagerProvider, Provider<DocumentManager> documentManagerProvider, Provider<PrefsManager> prefsManagerProvider, Provider<ru.talrifen.mcp.network.SecurityManager> securityManagerProvider, Provider<ConfigProvider> configProvider, Provider<FeedbackManager> feedbackManagerProvider, Provider<LocalReminderManager> localReminderManagerProvider) {  
    // These asserts run only when assertions are enabled; otherwise a null provider is stored and
    // fails later, at get().
    assert insuranceManagerProvider != null;
    this.insuranceManagerProvider = insuranceManagerProvider;
    assert documentManagerProvider != null;
    this.documentManagerProvider = documentManagerProvider;
    assert prefsManagerProvider != null;
    this.prefsManagerProvider = prefsManagerProvider;
    assert securityManagerProvider != null;
    this.securityManagerProvider = securityManagerProvider;
    assert configProvider != null;
    this.configProvider = configProvider;
    assert feedbackManagerProvider != null;
    this.feedbackManagerProvider = feedbackManagerProvider;
    assert localReminderManagerProvider != null;
    this.localReminderManagerProvider = localReminderManagerProvider;
  }

  public static MembersInjector<SplashScreenActivity> create(Provider<InsuranceManager> insuranceManagerProvider, Provider<DocumentManager> documentManagerProvider, Provider<PrefsManager> prefsManagerProvider, Provider<ru.talrifen.mcp.network.SecurityManager> securityManagerProvider, Provider<ConfigProvider> configProvider, Provider<FeedbackManager> feedbackManagerProvider, Provider<LocalReminderManager> localReminderManagerProvider) {  
    return new SplashScreenActivity_MembersInjector(insuranceManagerProvider, documentManagerProvider, prefsManagerProvider, securityManagerProvider, configProvider, feedbackManagerProvider, localReminderManagerProvider);
  }

  @Override
  public void injectMembers(SplashScreenActivity instance) {
    // A null instance fails fast with an explicit exception before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called on each injection; whether it returns a shared or a new object depends on
    // the provider's binding.
    instance.insuranceManager = insuranceManagerProvider.get();
    instance.documentManager = documentManagerProvider.get();
    instance.prefsManager = prefsManagerProvider.get();
    instance.securityManager = securityManagerProvider.get();
    instance.configProvider = configProvider.get();
    instance.feedbackManager = feedbackManagerProvider.get();
    instance.localReminderManager = localReminderManagerProvider.get();
  }

  /**
   * Static helper that sets one field from the given provider, independent of the providers this
   * injector holds.
   */
  public static void injectInsuranceManager(SplashScreenActivity instance, Provider<InsuranceManager> insuranceManagerProvider) {
    instance.insuranceManager = insuranceManagerProvider.get();
  }

  public static void injectDocumentManager(SplashScreenActivity instance, Provider<DocumentManager> documentManagerProvider) {
    instance.documentManager = documentManagerProvider.get();
  }

  public static void injectPrefsManager(SplashScreenActivity instance, Provider<PrefsManager> prefsManagerProvider) {
    instance.prefsManager = prefsManagerProvider.get();
  }

  public static void injectSecurityManager(SplashScreenActivity instance, Provider<ru.talrifen.mcp.network.SecurityManager> securityManagerProvider) {
    instance.securityManager = securityManagerProvider.get();
  }

  public static void injectConfigProvider(SplashScreenActivity instance, Provider<ConfigProvider> configProvider) {
    instance.configProvider = configProvider.get();
  }

  public static void injectFeedbackManager(SplashScreenActivity instance, Provider<FeedbackManager> feedbackManagerProvider) {
    instance.feedbackManager = feedbackManagerProvider.get();
  }

  public static void injectLocalReminderManager(SplashScreenActivity instance, Provider<LocalReminderManager> localReminderManagerProvider) {
    instance.localReminderManager = localReminderManagerProvider.get();
  }
}
