package ru.talrifen.cards;

import ru.tinkoff.tisdk.QueryCityUseCase;

/**
 * Creates a new BuyInsurancePresenterImpl on every get(); nothing is cached, so each call asks all
 * five providers again.
 */
public final class CityUseCaseFactory implements Factory {
    public final Provider3<PersonalInfoUseCase> personalInfoProvider;
    public final Provider3<RestoreVehicleUseCase> restoreVehicleProvider;
    public final Provider3<QueryCityUseCase> queryCityProvider;
    public final Provider3<Scheduler> schedulerProvider;
    public final Provider3<Scheduler> schedulerProviderSecond;

    public CityUseCaseFactory(Provider3<PersonalInfoUseCase> personalInfoProvider, Provider3<RestoreVehicleUseCase> restoreVehicleProvider, Provider3<QueryCityUseCase> queryCityProvider, Provider3<Scheduler> schedulerProvider, Provider3<Scheduler> schedulerProviderSecond) {
        this.personalInfoProvider = personalInfoProvider;
        this.restoreVehicleProvider = restoreVehicleProvider;
        this.queryCityProvider = queryCityProvider;
        this.schedulerProvider = schedulerProvider;
        this.schedulerProviderSecond = schedulerProviderSecond;
    }

    @Override
    public Object get() {
        return cityUseCaseFactory(personalInfoProvider, restoreVehicleProvider, queryCityProvider, schedulerProvider, schedulerProviderSecond);
    }

    /**
     * Arguments go to the constructor by position; both scheduler providers share a type, so
     * swapping them compiles but changes which scheduler goes where.
     */
    private static BuyInsurancePresenterImpl cityUseCaseFactory(Provider3<PersonalInfoUseCase> personalInfoProvider, Provider3<RestoreVehicleUseCase> restoreVehicleProvider, Provider3<QueryCityUseCase> queryCityProvider, Provider3<Scheduler> schedulerProvider, Provider3<Scheduler> schedulerProviderSecond) {
        return new BuyInsurancePresenterImpl(personalInfoProvider.get(), restoreVehicleProvider.get(), queryCityProvider.get(), schedulerProvider.get(), schedulerProviderSecond.get());
    }
}
