/*
 * Dagger factory that builds a new UatPreferences from the provided Context on every get call;
 * create is the static way to wrap a context provider.
 */
package ru.talrifen.cards;

import android.content.Context;
import dagger.internal.InstanceFactory;

import dagger.internal.Factory;

public final class ContextServiceFactory implements Factory {

  public final InstanceFactory<Context> contextProvider;

  public ContextServiceFactory(InstanceFactory<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }


  @Override
  public Object get() {
    return new UatPreferences(contextProvider.get());
  }

  public static ContextServiceFactory create(InstanceFactory<Context> contextProvider) {
    return new ContextServiceFactory(contextProvider);
  }
}
