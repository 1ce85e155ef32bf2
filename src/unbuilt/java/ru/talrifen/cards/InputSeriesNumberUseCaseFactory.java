package ru.talrifen.cards;

import ru.tinkoff.mcp.domain.document.modification.InputSeriesNumberUseCaseImpl;

/**
 * Factory that builds InputSeriesNumberUseCaseImpl. Each call to get() pulls fresh values from the
 * three providers, so any caching or scoping depends on those providers.
 */
public final class InputSeriesNumberUseCaseFactory implements Factory {
    public final Provider3<DocumentRepository> documentProvider;
    public final Provider3<Scheduler> validatorProvider;
    public final Provider3<Scheduler> otherValidatorProvider;

    public InputSeriesNumberUseCaseFactory(Provider3<DocumentRepository> provider, Provider3<Scheduler> provider2,
                                           Provider3<Scheduler> provider3) {
        this.documentProvider = provider;
        this.validatorProvider = provider2;
        this.otherValidatorProvider = provider3;
    }

    /**
     * Static creation helper with the same parameter order as the constructor.
     */
    public static InputSeriesNumberUseCaseFactory create(Provider3<DocumentRepository> provider, Provider3<Scheduler> provider2,
                                                         Provider3<Scheduler> provider3) {
        return new InputSeriesNumberUseCaseFactory(provider, provider2, provider3);
    }

    @Override
    public Object get() {
        // Arguments are passed positionally: the repository first, then the two Scheduler
        // providers in the order they were given. Swapping the two Scheduler arguments would still
        // compile, so keep the order consistent with the constructor.
        return new InputSeriesNumberUseCaseImpl(this.documentProvider.get(), this.validatorProvider.get(), this.otherValidatorProvider.get());
    }
}
