/*
 * Builds a BuyInsuranceDataCollectionUseCaseImpl from five injected providers. The constructor
 * only stores them. get() hands all five to a static helper, which resolves each provider and
 * passes the results to the use case constructor by position.
 */
package ru.talrifen.cards;

import ru.tinkoff.tisdk.QueryCityUseCase;
import io.reactivex.Scheduler;
import javax.inject.Provider;
import dagger.internal.Factory;

/**
 * Creates a new BuyInsuranceDataCollectionUseCaseImpl on every get(); nothing is cached, so each call asks all
 * five providers again.
 */
public final class CityUseCaseFactory implements Factory {
    public final Provider<PersonalInfoUseCase> personalInfoProvider;
    public final Provider<RestoreVehicleUseCase> restoreVehicleProvider;
    public final Provider<QueryCityUseCase> queryCityProvider;
    public final Provider<Scheduler> schedulerProvider;
    /**
     * Has the same type as schedulerProvider, so only position tells the two apart. Swapping them
     * in the constructor or in the helper call would swap which Scheduler the use case receives.
     */
    public final Provider<Scheduler> schedulerProviderSecond;

    public CityUseCaseFactory(Provider<PersonalInfoUseCase> personalInfoProvider, Provider<RestoreVehicleUseCase> restoreVehicleProvider, Provider<QueryCityUseCase> queryCityProvider, Provider<Scheduler> schedulerProvider, Provider<Scheduler> schedulerProviderSecond) {
        this.personalInfoProvider = personalInfoProvider;
        this.restoreVehicleProvider = restoreVehicleProvider;
        this.queryCityProvider = queryCityProvider;
        this.schedulerProvider = schedulerProvider;
        this.schedulerProviderSecond = schedulerProviderSecond;
    }

    @Override
    public Object get() {
        // Declared as Object because Factory is implemented raw here.
        return cityUseCaseFactory(personalInfoProvider, restoreVehicleProvider, queryCityProvider, schedulerProvider, schedulerProviderSecond);
    }

    private static BuyInsuranceDataCollectionUseCaseImpl cityUseCaseFactory(Provider<PersonalInfoUseCase> personalInfoProvider, Provider<RestoreVehicleUseCase> restoreVehicleProvider, Provider<QueryCityUseCase> queryCityProvider, Provider<Scheduler> schedulerProvider, Provider<Scheduler> schedulerProviderSecond) {
        // Providers are resolved left to right in argument order, each once per get() call.
        return new BuyInsuranceDataCollectionUseCaseImpl(personalInfoProvider.get(), restoreVehicleProvider.get(), queryCityProvider.get(), schedulerProvider.get(), schedulerProviderSecond.get());
    }
}
