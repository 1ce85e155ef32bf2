/*
 * Builds an InputInsuranceReminderUseCaseImpl from three providers: a GetCurrentTimeUseCase and
 * two Schedulers. Instances come from the constructor or from create(). Each get() resolves all
 * three providers afresh and builds a new use case, caching nothing.
 */
package ru.talrifen.cards;

import ru.tinkoff.mcp.domain.document.modification.InputInsuranceReminderUseCaseImpl;
import io.reactivex.Scheduler;
import javax.inject.Provider;
import dagger.internal.Factory;

public final class InsuranceReminderFactory implements Factory {
    public final Provider<GetCurrentTimeUseCase> statefulViewProvider;
    public final Provider<Scheduler> schedulerProvider;
    /**
     * Has the same type as schedulerProvider, so only argument position decides which Scheduler
     * fills which constructor slot.
     */
    public final Provider<Scheduler> schedulerProviderSecond;

    public InsuranceReminderFactory(Provider<GetCurrentTimeUseCase> statefulViewProvider, Provider<Scheduler> schedulerProvider, Provider<Scheduler> schedulerProviderSecond) {
        this.statefulViewProvider = statefulViewProvider;
        this.schedulerProvider = schedulerProvider;
        this.schedulerProviderSecond = schedulerProviderSecond;
    }

    @Override
    public Object get() {
        return insuranceReminderFactory(statefulViewProvider, schedulerProvider, schedulerProviderSecond);
    }

    /**
     * Static alternative to the constructor, with the same argument order and no extra checks.
     */
    public static InsuranceReminderFactory create(Provider<GetCurrentTimeUseCase> statefulViewProvider, Provider<Scheduler> schedulerProvider, Provider<Scheduler> schedulerProviderSecond) {
        return new InsuranceReminderFactory(statefulViewProvider, schedulerProvider, schedulerProviderSecond);
    }

    private static InputInsuranceReminderUseCaseImpl insuranceReminderFactory(Provider<GetCurrentTimeUseCase> statefulViewProvider, Provider<Scheduler> schedulerProvider, Provider<Scheduler> schedulerProviderSecond) {
        // Providers are resolved in argument order, once per call.
        return new InputInsuranceReminderUseCaseImpl(statefulViewProvider.get(), schedulerProvider.get(), schedulerProviderSecond.get());
    }
}
