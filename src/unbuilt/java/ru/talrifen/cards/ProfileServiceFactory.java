package ru.talrifen.cards;

import ru.tinkoff.mcp.data.repository.document.profile.service.ProfileServiceImpl;

/**
 * Builds a new profile service on every call, pulling each dependency from its provider at that
 * moment.
 */
public final class ProfileServiceFactory implements InstanceFactory {

  public final InstanceProvider<ConfigRepository> repository;

  public final InstanceProvider<ProfileAccountSource> accountSource;

  public final InstanceProvider<ProfileCardSource> cardSource;

  public final InstanceProvider<ProfileVehicleMapper> settingsSource;

  public final InstanceProvider<ApiClient> clientProvider;

  public ProfileServiceFactory(
    InstanceProvider<ConfigRepository> repository,
    InstanceProvider<ProfileAccountSource> accountSource,
    InstanceProvider<ProfileCardSource> cardSource,
    InstanceProvider<ProfileVehicleMapper> settingsSource,
    InstanceProvider<ApiClient> clientProvider) {
    this.repository = repository;
    this.accountSource = accountSource;
    this.cardSource = cardSource;
    this.settingsSource = settingsSource;
    this.clientProvider = clientProvider;
  }


  @Override
  public Object get() {
    // Argument order must match the service constructor: repository, accounts, cards, vehicle
    // mapper, then API client.
    return new ProfileServiceImpl(repository.get(), accountSource.get(), cardSource.get(), settingsSource.get(), clientProvider.get());
  }

}
