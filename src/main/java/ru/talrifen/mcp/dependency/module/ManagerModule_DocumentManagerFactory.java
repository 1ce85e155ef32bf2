/*
 * Assembles DocumentManager values. On each get it pulls a Context, DocumentDao, SecurityManager
 * and SubscriptionsManager from four providers, hands them in that order to
 * ManagerModule.documentManager, and rejects a null result. The create method and the constructor
 * take the same arguments in the same order and only store them. No dependency is resolved until
 * get is called.
 */
package ru.talrifen.mcp.dependency.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.talrifen.mcp.document.DocumentDao;
import ru.talrifen.mcp.document.DocumentManager;
import ru.talrifen.mcp.network.SecurityManager;
import ru.talrifen.mcp.subscription.SubscriptionsManager;

public final class ManagerModule_DocumentManagerFactory implements Factory<DocumentManager> {
	private final ManagerModule module;
	private final Provider<Context> contextProvider;
	private final Provider<DocumentDao> documentDaoProvider;
	private final Provider<SecurityManager> securityManagerProvider;
	private final Provider<SubscriptionsManager> subscriptionsManagerProvider;

	public ManagerModule_DocumentManagerFactory(ManagerModule module,
												Provider<Context> contextProvider,
												Provider<DocumentDao> documentDaoProvider,
												Provider<SecurityManager> securityManagerProvider,
												Provider<SubscriptionsManager> subscriptionsManagerProvider) {
		// Assertions check every argument for null, but only when the JVM runs with them enabled.
		assert module != null;
		this.module = module;
		assert contextProvider != null;
		this.contextProvider = contextProvider;
		assert documentDaoProvider != null;
		this.documentDaoProvider = documentDaoProvider;
		assert securityManagerProvider != null;
		this.securityManagerProvider = securityManagerProvider;
		assert subscriptionsManagerProvider != null;
		this.subscriptionsManagerProvider = subscriptionsManagerProvider;
	}

	@Override
	public DocumentManager get() {
		// The argument order must match the parameters of documentManager. A null return throws
		// NullPointerException with the message below. Nothing is cached, so each call builds a
		// new DocumentManagerImpl.
		return Preconditions.checkNotNull(
				module.documentManager(
						contextProvider.get(),
						documentDaoProvider.get(),
						securityManagerProvider.get(),
						subscriptionsManagerProvider.get()
				),
				"Cannot return null from a non-@Nullable @Provides method");
	}

	public static Factory<DocumentManager> create(ManagerModule module,
												  Provider<Context> contextProvider,
												  Provider<DocumentDao> documentDaoProvider,
												  Provider<SecurityManager> securityManagerProvider,
												  Provider<SubscriptionsManager> subscriptionsManagerProvider) {
		return new ManagerModule_DocumentManagerFactory(
				module,
				contextProvider,
				documentDaoProvider,
				securityManagerProvider,
				subscriptionsManagerProvider
		);
	}
}
