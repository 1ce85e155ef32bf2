/*
 * Dagger factory that builds a new InputPassportSeriesUseCaseImpl on every get() call. It takes a
 * ConfigRepository and two Scheduler instances from its three providers. The providers are stored
 * at construction and resolved only inside get(), so each call asks them again.
 */
package ru.talrifen.cards;

import ru.tinkoff.mcp.domain.inn.InputPassportSeriesUseCaseImpl;
import io.reactivex.Scheduler;
import javax.inject.Provider;
import dagger.internal.Factory;

public final class InputPassportSeriesUseCaseFactory implements Factory {

    public final Provider<ConfigRepository> repositoryProvider;
    public final Provider<Scheduler> validatorProvider;
    public final Provider<Scheduler> mapperProvider;

    public InputPassportSeriesUseCaseFactory(Provider<ConfigRepository> repositoryProvider, Provider<Scheduler> validatorProvider, Provider<Scheduler> mapperProvider) {
        this.repositoryProvider = repositoryProvider;
        this.validatorProvider = validatorProvider;
        this.mapperProvider = mapperProvider;
    }

    @Override
    public Object get() {

        // The argument order matters: the repository comes first, then the two schedulers in the
        // order the fields are declared.
        return new InputPassportSeriesUseCaseImpl(
                this.repositoryProvider.get(),
                this.validatorProvider.get(),
                this.mapperProvider.get());
    }
}
