/*
 * Dagger factory that wraps the provided ModificationDocumentUseCase in a new
 * ModificationDocumentHolder on each get call, so repeated calls give distinct holders; create
 * builds one from a provider.
 */
package ru.talrifen.cards;

import dagger.internal.InstanceFactory;

import dagger.internal.Factory;

public final class ServiceFactory implements Factory {

  public final InstanceFactory<ModificationDocumentUseCase> provider;

  public ServiceFactory(InstanceFactory<ModificationDocumentUseCase> provider) {
    this.provider = provider;
  }


  @Override
  public Object get() {
    return new ModificationDocumentHolder(provider.get());
  }

  public static ServiceFactory create(InstanceFactory<ModificationDocumentUseCase> modificationDocumentUseCaseProvider) {
    return new ServiceFactory(modificationDocumentUseCaseProvider);
  }
}
