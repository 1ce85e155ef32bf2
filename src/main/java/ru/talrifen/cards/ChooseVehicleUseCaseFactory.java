/*
 * Dagger-style factory that builds a new ChooseVehicleUseCaseImpl on every get() call from four
 * injected providers, one per constructor argument. The providers are only stored at construction
 * and are queried inside get(), so each call pulls current values from them rather than reusing
 * earlier ones.
 */
package ru.talrifen.cards;

import ru.tinkoff.mcp.domain.document.modification.ChooseVehicleUseCaseImpl;
import ru.tinkoff.tisdk.carreference.gateway.vehicle.VehicleGateway;
import io.reactivex.Scheduler;
import javax.inject.Provider;
import dagger.internal.Factory;

public final class ChooseVehicleUseCaseFactory implements Factory {
  public final Provider<VehicleGateway> vehicleGatewayProvider;
  public final Provider<ConfigRegexValidator> dataProvider;
  public final Provider<Scheduler> schedulerProvider;
  public final Provider<Scheduler> resultProvider;

  public ChooseVehicleUseCaseFactory(Provider<VehicleGateway> vehicleGatewayProvider, Provider<ConfigRegexValidator> dataProvider, Provider<Scheduler> schedulerProvider, Provider<Scheduler> resultProvider) {
    this.vehicleGatewayProvider = vehicleGatewayProvider;
    this.dataProvider = dataProvider;
    this.schedulerProvider = schedulerProvider;
    this.resultProvider = resultProvider;
  }

  /**
   * Argument order matters here: both Scheduler providers share one type, so swapping
   * schedulerProvider and resultProvider would still compile but hand each scheduler to the wrong
   * parameter.
   */
  @Override public Object get() {
    return new ChooseVehicleUseCaseImpl(vehicleGatewayProvider.get(), dataProvider.get(), schedulerProvider.get(), resultProvider.get());
  }

  public static ChooseVehicleUseCaseFactory create(Provider<VehicleGateway> vehicleGatewayProvider, Provider<ConfigRegexValidator> dataProvider, Provider<Scheduler> schedulerProvider, Provider<Scheduler> resultProvider) {
    return new ChooseVehicleUseCaseFactory(vehicleGatewayProvider, dataProvider, schedulerProvider, resultProvider);
  }
}
