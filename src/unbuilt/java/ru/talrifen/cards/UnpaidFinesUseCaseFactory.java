package ru.talrifen.cards;

import ru.tinkoff.mcp.widget.UnpaidFinesUseCaseImpl;

public final class UnpaidFinesUseCaseFactory implements Factory {
    public final InstanceProvider<LoadableTarget> repositoryProvider;
    public final InstanceProvider<FineListHeader> gatewayProvider;

    public UnpaidFinesUseCaseFactory(InstanceProvider<LoadableTarget> provider, InstanceProvider<FineListHeader> provider2) {
        this.repositoryProvider = provider;
        this.gatewayProvider = provider2;
    }

    /**
     * Builds a new use case on each call from both providers; nothing is cached in this factory.
     */
    @Override
    public Object get() {
        return new UnpaidFinesUseCaseImpl(this.repositoryProvider.get(), this.gatewayProvider.get());
    }
}
