/*
 * Dagger factory that builds an UnpaidFinesUseCaseImpl from the values of its two instance
 * factories.
 */
package ru.talrifen.cards;

import ru.tinkoff.mcp.widget.UnpaidFinesUseCaseImpl;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;

public final class UnpaidFinesUseCaseFactory implements Factory {
    public final InstanceFactory<GetDocumentsUseCase> repositoryProvider;
    public final InstanceFactory<FineListHeader> gatewayProvider;

    public UnpaidFinesUseCaseFactory(InstanceFactory<GetDocumentsUseCase> provider, InstanceFactory<FineListHeader> provider2) {
        this.repositoryProvider = provider;
        this.gatewayProvider = provider2;
    }

    @Override
    public Object get() {
        // A new use case object is built on every call, and both providers are read again each
        // time.
        return new UnpaidFinesUseCaseImpl(this.repositoryProvider.get(), this.gatewayProvider.get());
    }
}
