/*
 * Dagger factory holding five instance providers and building a ProfileServiceImpl from them. Each
 * get call reads every provider at that moment and creates a new service, so nothing is cached
 * here.
 */
package ru.talrifen.cards;

import ru.tinkoff.mcp.data.repository.document.profile.service.ProfileServiceImpl;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;

public final class ProfileServiceFactory implements Factory {

  public final InstanceFactory<ConfigRepository> repository;

  public final InstanceFactory<ProfileAccountSource> accountSource;

  public final InstanceFactory<ProfileCardSource> cardSource;

  public final InstanceFactory<ProfileVehicleMapper> settingsSource;

  public final InstanceFactory<ApiClient> clientProvider;

  public ProfileServiceFactory(
    InstanceFactory<ConfigRepository> repository,
    InstanceFactory<ProfileAccountSource> accountSource,
    InstanceFactory<ProfileCardSource> cardSource,
    InstanceFactory<ProfileVehicleMapper> settingsSource,
    InstanceFactory<ApiClient> clientProvider) {
    this.repository = repository;
    this.accountSource = accountSource;
    this.cardSource = cardSource;
    this.settingsSource = settingsSource;
    this.clientProvider = clientProvider;
  }


  @Override
  public Object get() {
    // Argument order must match the ProfileServiceImpl constructor; settingsSource supplies the
    // fourth argument, the ProfileVehicleMapper.
    return new ProfileServiceImpl(repository.get(), accountSource.get(), cardSource.get(), settingsSource.get(), clientProvider.get());
  }

}
