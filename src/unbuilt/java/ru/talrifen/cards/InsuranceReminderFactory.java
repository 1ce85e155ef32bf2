package ru.talrifen.cards;

import ru.tinkoff.mcp.domain.document.modification.InputInsuranceReminderUseCaseImpl;

/**
 * Each get() builds a new InputInsuranceReminderUseCaseImpl, asking every provider again; nothing
 * is cached.
 */
public final class InsuranceReminderFactory implements Factory {
    public final Provider3<StatefulView> statefulViewProvider;
    public final Provider3<Scheduler> schedulerProvider;
    public final Provider3<Scheduler> schedulerProviderSecond;

    public InsuranceReminderFactory(Provider3<StatefulView> statefulViewProvider, Provider3<Scheduler> schedulerProvider, Provider3<Scheduler> schedulerProviderSecond) {
        this.statefulViewProvider = statefulViewProvider;
        this.schedulerProvider = schedulerProvider;
        this.schedulerProviderSecond = schedulerProviderSecond;
    }

    @Override
    public Object get() {
        return insuranceReminderFactory(statefulViewProvider, schedulerProvider, schedulerProviderSecond);
    }

    /**
     * Same as the constructor; providers are only stored and are not called until get().
     */
    public static InsuranceReminderFactory create(Provider3<StatefulView> statefulViewProvider, Provider3<Scheduler> schedulerProvider, Provider3<Scheduler> schedulerProviderSecond) {
        return new InsuranceReminderFactory(statefulViewProvider, schedulerProvider, schedulerProviderSecond);
    }

    /**
     * Both Scheduler providers share a type, so swapping their order compiles but swaps the
     * schedulers.
     */
    private static InputInsuranceReminderUseCaseImpl insuranceReminderFactory(Provider3<StatefulView> statefulViewProvider, Provider3<Scheduler> schedulerProvider, Provider3<Scheduler> schedulerProviderSecond) {
        return new InputInsuranceReminderUseCaseImpl(statefulViewProvider.get(), schedulerProvider.get(), schedulerProviderSecond.get());
    }
}
