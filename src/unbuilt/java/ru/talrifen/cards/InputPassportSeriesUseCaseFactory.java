package ru.talrifen.cards;

import ru.tinkoff.mcp.domain.inn.InputPassportSeriesUseCaseImpl;

public final class InputPassportSeriesUseCaseFactory implements Factory {

    public final Provider3<ConfigRepository> repositoryProvider;
    public final Provider3<Scheduler> validatorProvider;
    public final Provider3<Scheduler> mapperProvider;

    public InputPassportSeriesUseCaseFactory(Provider3<ConfigRepository> repositoryProvider, Provider3<Scheduler> validatorProvider, Provider3<Scheduler> mapperProvider) {
        this.repositoryProvider = repositoryProvider;
        this.validatorProvider = validatorProvider;
        this.mapperProvider = mapperProvider;
    }

    @Override
    public Object get() {

        return new InputPassportSeriesUseCaseImpl(
                this.repositoryProvider.get(),
                this.validatorProvider.get(),
                this.mapperProvider.get());
    }
}
