/*
 * Dagger factory that supplies the main Scheduler taken from a SchedulersProvider; get and the
 * static provide share one path, so both apply the same null check.
 */
package ru.talrifen.cards;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

public final class SwitchUseCaseFactory implements Factory<Scheduler> {
    public final SchedulersProvider module;

    public SwitchUseCaseFactory(SchedulersProvider module) {
        this.module = module;
    }

    @Override
    public Scheduler get() {
        return provide(module);
    }

    public static SwitchUseCaseFactory create(SchedulersProvider module) {
        return new SwitchUseCaseFactory(module);
    }

    public static Scheduler provide(SchedulersProvider module) {
        Scheduler scheduler = module.getMainScheduler();
        // A null scheduler fails here with a NullPointerException carrying this message instead of
        // being injected.
        Preconditions.checkNotNull(scheduler, "Cannot return null from a non-@Nullable @Provides method");
        return scheduler;
    }
}
