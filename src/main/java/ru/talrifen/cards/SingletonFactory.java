/*
 * Factory reached through one static instance that builds a fresh AppInfoProvider on every get
 * call.
 */
package ru.talrifen.cards;

import dagger.internal.Factory;

public final class SingletonFactory implements Factory {

  public static SingletonFactory getInstance() {
    return INSTANCE;
  }

  @Override
  public Object get() {
    return new AppInfoProvider();
  }

  public static final SingletonFactory INSTANCE =
      new SingletonFactory();

}
