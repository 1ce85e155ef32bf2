/*
 * Dagger factory that creates a new InputInnUseCaseImpl on every get() from three injected
 * providers.
 */
package ru.talrifen.cards;

import io.reactivex.Scheduler;
import javax.inject.Provider;
import dagger.internal.Factory;

public final class InputInnUseCaseFactory implements Factory {
    public final Provider<ConfigRepository> firstProvider;
    /**
     * Passed on as the io scheduler, the constructor's second argument; thirdProvider becomes the
     * main scheduler.
     */
    public final Provider<Scheduler> secondProvider;
    public final Provider<Scheduler> thirdProvider;

    /**
     * Parameters are stored in the order received, so the caller's order decides which scheduler
     * is io and which is main.
     */
    public InputInnUseCaseFactory(Provider<ConfigRepository> provider3, Provider<Scheduler> provider32, Provider<Scheduler> provider33) {
        this.firstProvider = provider3;
        this.secondProvider = provider32;
        this.thirdProvider = provider33;
    }

    @Override
    public Object get() {
        // Argument order matters: the two Scheduler providers share a type, so swapping them
        // compiles but passes the schedulers the wrong way round.
        return new InputInnUseCaseImpl(this.firstProvider.get(), this.secondProvider.get(), this.thirdProvider.get());
    }
}
