/*
 * Wires the app's manager layer: each method builds one manager from lower-level bindings such as
 * Context, ApiServer, PrefsManager, the DAOs and ConfigProvider. Most managers are @Singleton, so
 * each is created once per component and shared. SubscriptionsManager and PrefsManager are
 * unscoped, so every dependent receives its own new instance. InsuranceManager, PenaltiesManager
 * and OffersManager all depend on the shared DocumentManager, and several managers reuse the one
 * SecurityManager.
 */
package ru.talrifen.mcp.dependency.module;

import android.content.Context;
import android.support.annotation.NonNull;

import dagger.Provides;

import javax.inject.Singleton;

import ru.talrifen.mcp.analitics.event.EventSender;
import ru.talrifen.mcp.document.DocumentDao;
import ru.talrifen.mcp.document.DocumentManager;
import ru.talrifen.mcp.document.DocumentManagerImpl;
import ru.talrifen.mcp.feedback.FeedbackDao;
import ru.talrifen.mcp.feedback.FeedbackManager;
import ru.talrifen.mcp.insurance.InsuranceDao;
import ru.talrifen.mcp.insurance.InsuranceManager;
import ru.talrifen.mcp.insurance.InsuranceManagerImpl;
import ru.talrifen.mcp.network.ApiServer;
import ru.talrifen.mcp.network.McpSecurityManager;
import ru.talrifen.mcp.network.SecurityManager;
import ru.talrifen.mcp.offers.OffersManager;
import ru.talrifen.mcp.penalty.PenaltiesManager;
import ru.talrifen.mcp.penalty.PenaltiesManagerImpl;
import ru.talrifen.mcp.penalty.PenaltyDao;
import ru.talrifen.mcp.push.PushNotificationManager;
import ru.talrifen.mcp.reminder.LocalReminderManager;
import ru.talrifen.mcp.reminder.LocalReminderManagerImpl;
import ru.talrifen.mcp.repository.db.DbManager;
import ru.talrifen.mcp.services.ConfigProvider;
import ru.talrifen.mcp.subscription.SubscriptionsManager;
import ru.talrifen.mcp.subscription.SubscriptionsManagerImpl;
import ru.tinkoff.core.manager.PrefsManager;

/**
 * Module for managers providers
 */
@dagger.Module
public class ManagerModule {
	/**
	 * This singleton takes an unscoped SubscriptionsManager, so it holds its own instance rather
	 * than one shared with InsuranceManager.
	 */
	@NonNull
	@Singleton
	@Provides
	DocumentManager documentManager(@NonNull Context context,
									@NonNull DocumentDao documentDao,
									@NonNull SecurityManager securityManager,
									@NonNull SubscriptionsManager subscriptionsManager){
		return new DocumentManagerImpl(context, documentDao, securityManager, subscriptionsManager);
	}

	/**
	 * Receives the shared DocumentManager and SecurityManager singletons plus a fresh
	 * InsuranceDao, PrefsManager and SubscriptionsManager, since those three bindings are
	 * unscoped.
	 */
	@NonNull
	@Singleton
	@Provides
	InsuranceManager insuranceManager(@NonNull Context context,
									  @NonNull InsuranceDao service,
									  @NonNull DocumentManager documentManager,
									  @NonNull PrefsManager prefsManager,
									  @NonNull SecurityManager securityManager,
									  @NonNull SubscriptionsManager subscriptionsManager){
		return new InsuranceManagerImpl(context, service, documentManager, prefsManager, securityManager, subscriptionsManager);
	}

	/**
	 * McpSecurityManager backs the SecurityManager binding. As a singleton, the same instance goes
	 * to DocumentManager, InsuranceManager, PushNotificationManager, PenaltiesManager and
	 * SubscriptionsManager.
	 */
	@NonNull
	@Singleton
	@Provides
	SecurityManager securityManager(@NonNull Context context,
									@NonNull ApiServer apiServer,
									@NonNull PrefsManager prefs){
		return new McpSecurityManager(context, apiServer, prefs);
	}

	/**
	 * Only the result of getConfigs is passed on, read once here when the singleton is first
	 * built, not the ConfigProvider itself.
	 */
	@NonNull
	@Singleton
	@Provides
	PushNotificationManager pushNotificationManager(@NonNull Context context,
													@NonNull ApiServer apiServer,
													@NonNull SecurityManager securityManager,
													@NonNull PrefsManager prefsManager,
													@NonNull ConfigProvider configProvider){
		return new PushNotificationManager(context, apiServer, securityManager, prefsManager, configProvider.getConfigs());
	}

	/**
	 * Like PushNotificationManager, it reads getConfigs once at construction. The FeedbackDao it
	 * receives is a new instance from the unscoped DaoModule binding.
	 */
	@NonNull
	@Singleton
	@Provides
	FeedbackManager feedbackManager(@NonNull Context context,
									@NonNull ApiServer apiServer,
									@NonNull PrefsManager prefsManager,
									@NonNull ConfigProvider configProvider,
									@NonNull FeedbackDao dao) {
		return new FeedbackManager(context, apiServer, prefsManager, configProvider.getConfigs(), dao);
	}

	/**
	 * Its PenaltyDao and PrefsManager are fresh instances, while DocumentManager and
	 * SecurityManager are the shared singletons.
	 */
	@NonNull
	@Singleton
	@Provides
	PenaltiesManager penaltiesManager(@NonNull PenaltyDao service,
									  @NonNull DocumentManager documentManager,
									  @NonNull ApiServer apiServer,
									  @NonNull SecurityManager securityManager,
									  @NonNull PrefsManager prefsManager) {
		return new PenaltiesManagerImpl(service, documentManager, apiServer, securityManager, prefsManager);
	}

	/**
	 * Needs only the Context; because it is scoped, one LocalReminderManagerImpl serves the whole
	 * component.
	 */
	@NonNull
	@Singleton
	@Provides
	LocalReminderManager localReminderManager(@NonNull Context context) {
		return new LocalReminderManagerImpl(context);
	}

	@NonNull
	@Singleton
	@Provides
	OffersManager offersManager(@NonNull DocumentManager documentManager,
								@NonNull PrefsManager prefsManager) {
		return new OffersManager(documentManager, prefsManager);
	}

	/**
	 * DbManager is built once per component from the Context.
	 */
	@NonNull
	@Singleton
	@Provides
	DbManager dbManager(@NonNull Context context) {
		return new DbManager(context);
	}

	/**
	 * Unscoped, so every injection point gets its own SubscriptionsManagerImpl. Each one still
	 * wraps the same SecurityManager and EventSender singletons.
	 */
	@NonNull
	@Provides
	SubscriptionsManager subscriptionsManager(@NonNull ApiServer apiServer,
											  @NonNull SecurityManager securityManager,
											  @NonNull EventSender eventSender) {
		return new SubscriptionsManagerImpl(apiServer, securityManager, eventSender);
	}

	/**
	 * Also unscoped, so each dependent receives a separate PrefsManager wrapping the same Context.
	 */
	@NonNull
	@Provides
	PrefsManager prefsManager(@NonNull Context context) {
		return new PrefsManager(context);
	}
}
