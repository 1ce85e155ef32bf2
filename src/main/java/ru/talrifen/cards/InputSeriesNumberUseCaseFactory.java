/*
 * Dagger factory that builds a fresh InputSeriesNumberUseCaseImpl on every get(), resolving the
 * repository provider and both scheduler providers each time and passing their values in
 * constructor order.
 */
package ru.talrifen.cards;

import ru.tinkoff.mcp.domain.document.modification.InputSeriesNumberUseCaseImpl;
import io.reactivex.Scheduler;
import javax.inject.Provider;
import dagger.internal.Factory;

public final class InputSeriesNumberUseCaseFactory implements Factory {
    public final Provider<DocumentRepository> documentProvider;
    public final Provider<Scheduler> validatorProvider;
    public final Provider<Scheduler> otherValidatorProvider;

    /**
     * Both scheduler providers share a type, so only argument order decides which becomes the
     * second and which the third constructor argument of the use case.
     */
    public InputSeriesNumberUseCaseFactory(Provider<DocumentRepository> provider, Provider<Scheduler> provider2,
                                           Provider<Scheduler> provider3) {
        this.documentProvider = provider;
        this.validatorProvider = provider2;
        this.otherValidatorProvider = provider3;
    }

    public static InputSeriesNumberUseCaseFactory create(Provider<DocumentRepository> provider, Provider<Scheduler> provider2,
                                                         Provider<Scheduler> provider3) {
        return new InputSeriesNumberUseCaseFactory(provider, provider2, provider3);
    }

    @Override
    public Object get() {
        return new InputSeriesNumberUseCaseImpl(this.documentProvider.get(), this.validatorProvider.get(), this.otherValidatorProvider.get());
    }
}
