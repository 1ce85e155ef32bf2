/*
 * Supplies the IO scheduler from a SchedulersProvider as a Dagger factory, either through an
 * instance whose get() reads the held module or through the static provide(); both paths throw
 * NullPointerException with the given message when the provider returns null.
 */
package ru.talrifen.cards;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

public final class AuthorizeUseCaseFactory implements Factory<Scheduler> {
    public final SchedulersProvider module;

    public AuthorizeUseCaseFactory(SchedulersProvider module) {
        this.module = module;
    }

    @Override
    public Scheduler get() {
        Scheduler scheduler = module.getIoScheduler();
        Preconditions.checkNotNull(scheduler, "Cannot return null from a non-@Nullable @Provides method");
        return scheduler;
    }

    public static AuthorizeUseCaseFactory create(SchedulersProvider module) {
        return new AuthorizeUseCaseFactory(module);
    }

    /**
     * Does the same work as get() for callers that hold the module but no factory instance.
     */
    public static Scheduler provide(SchedulersProvider module) {
        Scheduler scheduler = module.getIoScheduler();
        Preconditions.checkNotNull(scheduler, "Cannot return null from a non-@Nullable @Provides method");
        return scheduler;
    }
}
