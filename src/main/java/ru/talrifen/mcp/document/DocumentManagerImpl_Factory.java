/*
 * Builds a DocumentManagerImpl for Dagger. The four providers are stored at construction, and each
 * get() call pulls a Context, DocumentDao, SecurityManager and SubscriptionsManager from them and
 * passes them to a new instance. create() is a static shortcut over the constructor. Nothing is
 * cached here, so whether callers share one instance depends on the providers and the scoping
 * around this factory.
 */
package ru.talrifen.mcp.document;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.talrifen.mcp.subscription.SubscriptionsManager;

public final class DocumentManagerImpl_Factory implements Factory<DocumentManagerImpl> {
    private final Provider<Context> contextProvider;
    private final Provider<DocumentDao> documentDaoProvider;
    private final Provider<ru.talrifen.mcp.network.SecurityManager> securityManagerProvider;
    private final Provider<SubscriptionsManager> subscriptionsManagerProvider;

    public DocumentManagerImpl_Factory(Provider<Context> contextProvider,
            Provider<DocumentDao> documentDaoProvider,
            Provider<ru.talrifen.mcp.network.SecurityManager> securityManagerProvider,
            Provider<SubscriptionsManager> subscriptionsManagerProvider) {
        // These asserts run only when JVM assertions are enabled; otherwise a null provider is
        // stored and fails later inside get().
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
    public DocumentManagerImpl get() {
        // Builds a fresh instance on every call; the provider order must match the
        // DocumentManagerImpl constructor parameters.
        return new DocumentManagerImpl(contextProvider.get(), documentDaoProvider.get(), securityManagerProvider.get(), subscriptionsManagerProvider.get());
    }

    public static Factory<DocumentManagerImpl> create(Provider<Context> contextProvider,
            Provider<DocumentDao> documentDaoProvider,
            Provider<ru.talrifen.mcp.network.SecurityManager> securityManagerProvider,
            Provider<SubscriptionsManager> subscriptionsManagerProvider) {
        return new DocumentManagerImpl_Factory(contextProvider, documentDaoProvider, securityManagerProvider, subscriptionsManagerProvider);
    }
}
