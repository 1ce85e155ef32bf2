package ru.talrifen.cards;

import ru.tinkoff.mcp.domain.inn.InputInnDataUseCaseImpl;

public final class InputInnDataUseCaseFactory implements Factory {
    public final Provider3<Scheduler> ioExecutor;
    public final Provider3<Scheduler> mainExecutor;
    public final Provider3<PassportVerification> repository;
    public final Provider3<ConfigRepository> validator;

    /**
     * Both schedulers share a type, so a swapped order still compiles. Keep io third and main
     * fourth.
     */
    public InputInnDataUseCaseFactory(Provider3<PassportVerification> provider3, Provider3<ConfigRepository> provider32, Provider3<Scheduler> provider33, Provider3<Scheduler> provider34) {
        this.repository = provider3;
        this.validator = provider32;
        this.ioExecutor = provider33;
        this.mainExecutor = provider34;
    }

    @Override
    public Object get() {
        return new InputInnDataUseCaseImpl(this.repository.get(), this.validator.get(), this.ioExecutor.get(), this.mainExecutor.get());
    }
}
