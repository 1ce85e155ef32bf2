/*
 * Dagger factory that builds a new InputInnDataUseCaseImpl on every get() and resolves all four
 * providers at that moment, so no instance is shared between injections.
 */
package ru.talrifen.cards;

import ru.tinkoff.mcp.domain.inn.InputInnDataUseCaseImpl;
import io.reactivex.Scheduler;
import javax.inject.Provider;
import dagger.internal.Factory;

public final class InputInnDataUseCaseFactory implements Factory {
    public final Provider<Scheduler> ioExecutor;
    public final Provider<Scheduler> mainExecutor;
    public final Provider<InputPassportUseCase> repository;
    public final Provider<ConfigRepository> validator;

    public InputInnDataUseCaseFactory(Provider<InputPassportUseCase> provider3, Provider<ConfigRepository> provider32, Provider<Scheduler> provider33, Provider<Scheduler> provider34) {
        this.repository = provider3;
        this.validator = provider32;
        this.ioExecutor = provider33;
        this.mainExecutor = provider34;
    }

    @Override
    public Object get() {
        // The argument order must match the implementation's constructor: repository, validator,
        // then ioExecutor before mainExecutor.
        return new InputInnDataUseCaseImpl(this.repository.get(), this.validator.get(), this.ioExecutor.get(), this.mainExecutor.get());
    }
}
