/*
 * Declares the Dagger component: the annotation lists the six modules that feed it, and Dagger
 * generates DaggerDependencyGraph to implement these methods. The getters hand out services
 * directly, while the two inject methods fill the members of objects created outside the graph.
 */
package ru.talrifen.mcp.dependency;

import android.content.Context;
import android.support.annotation.NonNull;

import dagger.Component;

import javax.inject.Singleton;

import ru.talrifen.mcp.analitics.event.EventSender;
import ru.talrifen.mcp.analitics.gtm.GTMManager;
import ru.talrifen.mcp.dependency.module.AnalyticsModule;
import ru.talrifen.mcp.dependency.module.AppModule;
import ru.talrifen.mcp.dependency.module.ConfigModule;
import ru.talrifen.mcp.dependency.module.DaoModule;
import ru.talrifen.mcp.dependency.module.ManagerModule;
import ru.talrifen.mcp.dependency.module.NetworkModule;
import ru.talrifen.mcp.document.DocumentManager;
import ru.talrifen.mcp.feedback.FeedbackManager;
import ru.talrifen.mcp.insurance.InsuranceManager;
import ru.talrifen.mcp.network.ApiServer;
import ru.talrifen.mcp.offers.OffersManager;
import ru.talrifen.mcp.penalty.PenaltiesManager;
import ru.talrifen.mcp.push.PushNotificationManager;
import ru.talrifen.mcp.reminder.LocalReminderManager;
import ru.talrifen.mcp.repository.db.DbManager;
import ru.talrifen.mcp.services.ConfigProvider;
import ru.talrifen.mcp.subscription.SubscriptionsManager;
import ru.talrifen.mcp.ui.activity.SplashScreenActivity;
import ru.tinkoff.core.manager.PrefsManager;

/**
 * Scoping the component with Singleton makes each same-scoped binding a single cached object per
 * component instance, so a second built graph would hold its own copies.
 */
@Singleton
@Component(
        modules = {
            AppModule.class,
            ConfigModule.class,
            DaoModule.class,
            NetworkModule.class,
            AnalyticsModule.class,
            ManagerModule.class
        }
)
public interface DependencyGraph {

    // The NonNull annotations state the contract for callers, but the generated getters return
    // provider.get() without checking for null.
    @NonNull
    Context getContext();
    @NonNull
    PrefsManager getPrefsManager();
    @NonNull
    InsuranceManager getInsuranceManager();
    @NonNull
    DocumentManager getDocumentManager();
    @NonNull
    GTMManager getGTMManager();
    @NonNull
    EventSender getEventSender();
    @NonNull
    ru.talrifen.mcp.network.SecurityManager getSecurityManager();
    @NonNull
    FeedbackManager getFeedbackManager();
    @NonNull
    ConfigProvider getConfigProvider();
    @NonNull
    PushNotificationManager getPushNotificationManager();
    @NonNull
    PenaltiesManager getPenaltiesManager();
    @NonNull
    LocalReminderManager getLocalReminderManager();
    @NonNull
    ApiServer getApiServer();
    @NonNull
    OffersManager getOfferManager();
    @NonNull
    DbManager getDbManager();

    @NonNull
    SubscriptionsManager getSubscriptionsManager();

    // Dependency Injection
    void inject(@NonNull SplashScreenActivity splashScreenActivity);
    // Dagger picks the injector by the declared parameter type, so a GTMManager subclass passed
    // here has only GTMManager's members filled.
    void inject(@NonNull GTMManager gtmManager);
}
