/*
 * Builds the app's object graph from six modules and serves objects from it. The Builder collects
 * module instances, the private constructor passes them to initialize, and initialize wires one
 * Provider per service in dependency order. The public getters and the two inject methods then
 * read from those providers. Providers wrapped with DoubleCheck create their object on the first
 * get() and return that same object afterwards, while unwrapped ones go back to their module
 * factory on each get(). Objects are created when a getter or injector first asks for them, not in
 * the order of the lines in initialize.
 */
package ru.talrifen.mcp.dependency;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.talrifen.mcp.analitics.event.EventSender;
import ru.talrifen.mcp.analitics.gtm.GTMManager;
import ru.talrifen.mcp.analitics.gtm.GTMManager_MembersInjector;
import ru.talrifen.mcp.dependency.module.AnalyticsModule;
import ru.talrifen.mcp.dependency.module.AnalyticsModule_EventSenderFactory;
import ru.talrifen.mcp.dependency.module.AnalyticsModule_GtmManagerFactory;
import ru.talrifen.mcp.dependency.module.AppModule;
import ru.talrifen.mcp.dependency.module.AppModule_ContextFactory;
import ru.talrifen.mcp.dependency.module.ConfigModule;
import ru.talrifen.mcp.dependency.module.ConfigModule_ConfigsFactory;
import ru.talrifen.mcp.dependency.module.DaoModule;
import ru.talrifen.mcp.dependency.module.DaoModule_DocumentDoaFactory;
import ru.talrifen.mcp.dependency.module.DaoModule_FeedbackDaoFactory;
import ru.talrifen.mcp.dependency.module.DaoModule_InsuranceDaoFactory;
import ru.talrifen.mcp.dependency.module.DaoModule_PenaltyDaoFactory;
import ru.talrifen.mcp.dependency.module.ManagerModule;
import ru.talrifen.mcp.dependency.module.ManagerModule_DbManagerFactory;
import ru.talrifen.mcp.dependency.module.ManagerModule_DocumentManagerFactory;
import ru.talrifen.mcp.dependency.module.ManagerModule_FeedbackManagerFactory;
import ru.talrifen.mcp.dependency.module.ManagerModule_InsuranceManagerFactory;
import ru.talrifen.mcp.dependency.module.ManagerModule_LocalReminderManagerFactory;
import ru.talrifen.mcp.dependency.module.ManagerModule_OffersManagerFactory;
import ru.talrifen.mcp.dependency.module.ManagerModule_PenaltiesManagerFactory;
import ru.talrifen.mcp.dependency.module.ManagerModule_PrefsManagerFactory;
import ru.talrifen.mcp.dependency.module.ManagerModule_PushNotificationManagerFactory;
import ru.talrifen.mcp.dependency.module.ManagerModule_SecurityManagerFactory;
import ru.talrifen.mcp.dependency.module.ManagerModule_SubscriptionsManagerFactory;
import ru.talrifen.mcp.dependency.module.NetworkModule;
import ru.talrifen.mcp.dependency.module.NetworkModule_ApiServerFactory;
import ru.talrifen.mcp.document.DocumentDao;
import ru.talrifen.mcp.document.DocumentManager;
import ru.talrifen.mcp.feedback.FeedbackDao;
import ru.talrifen.mcp.feedback.FeedbackManager;
import ru.talrifen.mcp.insurance.InsuranceDao;
import ru.talrifen.mcp.insurance.InsuranceManager;
import ru.talrifen.mcp.network.ApiServer;
import ru.talrifen.mcp.offers.OffersManager;
import ru.talrifen.mcp.penalty.PenaltiesManager;
import ru.talrifen.mcp.penalty.PenaltyDao;
import ru.talrifen.mcp.push.PushNotificationManager;
import ru.talrifen.mcp.reminder.LocalReminderManager;
import ru.talrifen.mcp.repository.db.DbManager;
import ru.talrifen.mcp.services.ConfigProvider;
import ru.talrifen.mcp.subscription.SubscriptionsManager;
import ru.talrifen.mcp.ui.activity.SplashScreenActivity;
import ru.talrifen.mcp.ui.activity.SplashScreenActivity_MembersInjector;
import ru.tinkoff.core.manager.PrefsManager;

/**
 * Every field is assigned once, inside initialize, and only read afterwards by the getters and
 * injectors.
 */
public final class DaggerDependencyGraph implements DependencyGraph {
  private Provider<ConfigProvider> configsProvider;
  private Provider<FeedbackManager> feedbackManagerProvider;

  /**
   * Root of the graph: nearly every factory takes this provider, and because it is cached every
   * service receives the same Context.
   */
  private Provider<Context> contextProvider;
  private Provider<DbManager> dbManagerProvider;
  /**
   * Not wrapped in DoubleCheck, so each get() calls the ManagerModule factory again, including the
   * calls made while building other services.
   */
  private Provider<PrefsManager> prefsManagerProvider;
  private Provider<DocumentDao> documentDoaProvider;
  private Provider<InsuranceDao> insuranceDaoProvider;
  private Provider<InsuranceManager> insuranceManagerProvider;
  private Provider<DocumentManager> documentManagerProvider;
  private Provider<FeedbackDao> feedbackDaoProvider;
  private Provider<PushNotificationManager> pushNotificationManagerProvider;
  private Provider<GTMManager> gtmManagerProvider;
  private Provider<EventSender> eventSenderProvider;
  private Provider<ApiServer> apiServerProvider;
  private Provider<OffersManager> offersManagerProvider;
  private Provider<LocalReminderManager> localReminderManagerProvider;
  /**
   * Also unwrapped, so the document and insurance managers each get a SubscriptionsManager from
   * their own get() call rather than a shared cached one.
   */
  private Provider<SubscriptionsManager> subscriptionsManagerProvider;
  private Provider<PenaltyDao> penaltyDaoProvider;
  private Provider<PenaltiesManager> penaltiesManagerProvider;
  /**
   * Fills the fields of an activity that already exists, using seven of the providers below.
   */
  private MembersInjector<SplashScreenActivity> splashScreenActivityMembersInjector;
  private MembersInjector<GTMManager> gTMManagerMembersInjector;

  /**
   * The full name keeps this type apart from java.lang.SecurityManager, which Java imports
   * implicitly.
   */
  private Provider<ru.talrifen.mcp.network.SecurityManager> securityManagerProvider;

  /**
   * Only Builder.build calls this, after it has filled every module field; the assert is checked
   * only when assertions are enabled.
   */
  private DaggerDependencyGraph(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  /**
   * Returns a fresh Builder; appModule must be set on it before build, and the other modules are
   * optional.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each factory keeps the provider objects it is handed, so a field must be assigned before any
   * line that passes it on; passing a field still null would leave that factory holding null. For
   * example, securityManagerProvider takes apiServerProvider and prefsManagerProvider, which are
   * assigned two and four statements earlier.
   */
  private void initialize(final Builder builder){

    this.contextProvider = DoubleCheck.provider(AppModule_ContextFactory.create(builder.appModule));

    this.prefsManagerProvider = ManagerModule_PrefsManagerFactory.create(builder.managerModule, contextProvider);

    this.insuranceDaoProvider = DaoModule_InsuranceDaoFactory.create(builder.daoModule);

    this.documentDoaProvider = DaoModule_DocumentDoaFactory.create(builder.daoModule);

    this.apiServerProvider = NetworkModule_ApiServerFactory.create(builder.networkModule, contextProvider);

    // Cached, so the ApiServer and PrefsManager it receives are the ones produced at its single
    // creation, even though those two providers are unwrapped.
    this.securityManagerProvider = DoubleCheck.provider(ManagerModule_SecurityManagerFactory.create(builder.managerModule, contextProvider, apiServerProvider, prefsManagerProvider));

    this.gtmManagerProvider = DoubleCheck.provider(AnalyticsModule_GtmManagerFactory.create(builder.analyticsModule, contextProvider, prefsManagerProvider));

    // Must follow gtmManagerProvider, which it takes; this makes EventSender depend on GTMManager.
    this.eventSenderProvider = DoubleCheck.provider(AnalyticsModule_EventSenderFactory.create(builder.analyticsModule, gtmManagerProvider));

    // Unwrapped itself, but its SecurityManager and EventSender dependencies are cached, so every
    // new SubscriptionsManager shares them.
    this.subscriptionsManagerProvider = ManagerModule_SubscriptionsManagerFactory.create(builder.managerModule, apiServerProvider, securityManagerProvider, eventSenderProvider);

    // Needs subscriptionsManagerProvider, assigned just above; the insurance, penalties and offers
    // managers below in turn need this provider.
    this.documentManagerProvider = DoubleCheck.provider(ManagerModule_DocumentManagerFactory.create(builder.managerModule, contextProvider, documentDoaProvider, securityManagerProvider, subscriptionsManagerProvider));

    this.insuranceManagerProvider = DoubleCheck.provider(ManagerModule_InsuranceManagerFactory.create(builder.managerModule, contextProvider, insuranceDaoProvider, documentManagerProvider, prefsManagerProvider, securityManagerProvider, subscriptionsManagerProvider));

    this.configsProvider = DoubleCheck.provider(ConfigModule_ConfigsFactory.create(builder.configModule, contextProvider));

    feedbackDaoProvider = DaoModule_FeedbackDaoFactory.create(builder.daoModule);
    // Needs configsProvider from three statements earlier and the feedbackDaoProvider assigned on
    // the line above.
    feedbackManagerProvider = DoubleCheck.provider(ManagerModule_FeedbackManagerFactory.create(builder.managerModule, contextProvider, apiServerProvider, prefsManagerProvider, configsProvider, feedbackDaoProvider));

    this.pushNotificationManagerProvider = DoubleCheck.provider(ManagerModule_PushNotificationManagerFactory.create(builder.managerModule, contextProvider, apiServerProvider, securityManagerProvider, prefsManagerProvider, configsProvider));

    penaltyDaoProvider = DaoModule_PenaltyDaoFactory.create(builder.daoModule);
    // Placed after documentManagerProvider, which it takes along with the unwrapped
    // penaltyDaoProvider set just above.
    penaltiesManagerProvider = DoubleCheck.provider(ManagerModule_PenaltiesManagerFactory.create(builder.managerModule, penaltyDaoProvider, documentManagerProvider, apiServerProvider, securityManagerProvider, prefsManagerProvider));

    this.localReminderManagerProvider = DoubleCheck.provider(ManagerModule_LocalReminderManagerFactory.create(builder.managerModule, contextProvider));

    this.offersManagerProvider = DoubleCheck.provider(ManagerModule_OffersManagerFactory.create(builder.managerModule, documentManagerProvider, prefsManagerProvider));

    // Depends only on Context, and no other provider here takes it, so it is reached only through
    // getDbManager.
    this.dbManagerProvider = DoubleCheck.provider(ManagerModule_DbManagerFactory.create(builder.managerModule, contextProvider));

    // Dependency Injection
    splashScreenActivityMembersInjector = SplashScreenActivity_MembersInjector.create(insuranceManagerProvider, documentManagerProvider, prefsManagerProvider, securityManagerProvider, configsProvider, feedbackManagerProvider, localReminderManagerProvider);
    // Both injectors come last because they take providers built above. GTMManager gets
    // documentManager through member injection after it exists, because documentManagerProvider
    // already leads back to gtmManagerProvider through subscriptionsManagerProvider and
    // eventSenderProvider, so GTMManager cannot receive it through its own factory.
    gTMManagerMembersInjector = GTMManager_MembersInjector.create(documentManagerProvider, penaltiesManagerProvider, insuranceManagerProvider, securityManagerProvider);

  }

  @Override
  public Context getContext() {
    return contextProvider.get();
  }

  @Override
  public PrefsManager getPrefsManager() {
    // Because prefsManagerProvider is unwrapped, each call reaches ManagerModule again, unlike the
    // getters backed by DoubleCheck.
    return prefsManagerProvider.get();
  }

  @Override
  public InsuranceManager getInsuranceManager() {
    return insuranceManagerProvider.get();
  }

  @Override
  public DocumentManager getDocumentManager() {
    return documentManagerProvider.get();
  }

  @Override
  public GTMManager getGTMManager() {
    // Returns the cached GTMManager; DependencyGraphContainer passes this same instance to inject
    // so that its fields get filled.
    return gtmManagerProvider.get();
  }

  @Override
  public EventSender getEventSender() {
    return eventSenderProvider.get();
  }

  @Override
  public ru.talrifen.mcp.network.SecurityManager getSecurityManager() {
    return securityManagerProvider.get();
  }

  @Override
  public FeedbackManager getFeedbackManager() {
    return feedbackManagerProvider.get();
  }

  @Override
  public ConfigProvider getConfigProvider() {
    return configsProvider.get();
  }

  @Override
  public PushNotificationManager getPushNotificationManager() {
    return pushNotificationManagerProvider.get();
  }

  @Override
  public PenaltiesManager getPenaltiesManager() {
    return penaltiesManagerProvider.get();
  }

  @Override
  public LocalReminderManager getLocalReminderManager() {
    return localReminderManagerProvider.get();
  }

  @Override
  public ApiServer getApiServer() {
    // Unwrapped provider: each call goes through NetworkModule again rather than returning a
    // shared instance.
    return apiServerProvider.get();
  }

  @Override
  public OffersManager getOfferManager() {
    return offersManagerProvider.get();
  }

  @Override
  public DbManager getDbManager() {
    return dbManagerProvider.get();
  }

  @Override
  public SubscriptionsManager getSubscriptionsManager() {
    // Unwrapped provider, so this result is not necessarily the instance held by DocumentManager
    // or InsuranceManager.
    return subscriptionsManagerProvider.get();
  }

  @Override
  public void inject(SplashScreenActivity splashScreenActivity) {
    // Sets the activity's injectable members from the providers chosen in initialize; the activity
    // itself is created outside the graph.
    splashScreenActivityMembersInjector.injectMembers(splashScreenActivity);
  }

  @Override
  public void inject(GTMManager gtmManager) {
    // Fills members on whichever GTMManager is passed in; only an instance from getGTMManager is
    // the one the rest of the graph uses.
    gTMManagerMembersInjector.injectMembers(gtmManager);
  }

  public static final class Builder {
    private AppModule appModule;
    private ConfigModule configModule;
    private DaoModule daoModule;
    private NetworkModule networkModule;
    private AnalyticsModule analyticsModule;
    private ManagerModule managerModule;

    private Builder() {
    }

    /**
     * AppModule is the only required module, since it supplies the Context; every other module
     * left unset is replaced by a new instance built with its no-argument constructor before the
     * graph is created.
     */
    public DependencyGraph build() {
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (managerModule == null) {
        this.managerModule = new ManagerModule();
      }
      if (daoModule == null) {
        this.daoModule = new DaoModule();
      }
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (analyticsModule == null) {
        this.analyticsModule = new AnalyticsModule();
      }
      if (configModule == null) {
        this.configModule = new ConfigModule();
      }

      return new DaggerDependencyGraph(this);
    }

    public Builder appModule(AppModule appModule) {
      // Preconditions.checkNotNull throws NullPointerException at once, so a null module fails in
      // the setter rather than later in build; calling a setter twice keeps the last value.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder configModule(ConfigModule configModule) {
      this.configModule = Preconditions.checkNotNull(configModule);
      return this;
    }

    public Builder daoModule(DaoModule daoModule) {
      this.daoModule = Preconditions.checkNotNull(daoModule);
      return this;
    }

    public Builder networkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    public Builder analyticsModule(AnalyticsModule analyticsModule) {
      this.analyticsModule = Preconditions.checkNotNull(analyticsModule);
      return this;
    }

    public Builder managerModule(ManagerModule managerModule) {
      this.managerModule = Preconditions.checkNotNull(managerModule);
      return this;
    }
  }
}
