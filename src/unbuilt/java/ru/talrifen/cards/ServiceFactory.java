package ru.talrifen.cards;

/**
 * Wraps the use case in a new holder on every get call.
 */
public final class ServiceFactory implements InstanceFactory {

  public final InstanceProvider<ModificationDocumentUseCase> provider;

  public ServiceFactory(InstanceProvider<ModificationDocumentUseCase> provider) {
    this.provider = provider;
  }


  @Override
  public Object get() {
    return new ModificationDocumentHolder(provider.get());
  }

  /**
   * Static factory equivalent to calling the constructor directly.
   */
  public static ServiceFactory create(InstanceProvider<ModificationDocumentUseCase> modificationDocumentUseCaseProvider) {
    return new ServiceFactory(modificationDocumentUseCaseProvider);
  }
}
