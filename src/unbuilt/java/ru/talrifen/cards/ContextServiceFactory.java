package ru.talrifen.cards;

import android.content.Context;

/**
 * Creates a new preferences object on each get call rather than caching one.
 */
public final class ContextServiceFactory implements InstanceFactory {

  public final InstanceProvider<Context> contextProvider;

  public ContextServiceFactory(InstanceProvider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }


  @Override
  public Object get() {
    return new UatPreferences(contextProvider.get());
  }

  /**
   * Static factory equivalent to calling the constructor directly.
   */
  public static ContextServiceFactory create(InstanceProvider<Context> contextProvider) {
    return new ContextServiceFactory(contextProvider);
  }
}
