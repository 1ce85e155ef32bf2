/*
 * Dagger factory whose get() returns the state from PaymentStatuses.Companion.paidStatus() and
 * throws NullPointerException if that state is null; create() returns the shared INSTANCE.
 */
package ru.talrifen.cards;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SingletonProvider3 implements Factory {
  public static final SingletonProvider3 INSTANCE = new SingletonProvider3();

  @Override
  public Object get() {
    SearchFinesState state = PaymentStatuses.Companion.paidStatus();
    Preconditions.checkNotNull(state, "Cannot return null from a non-@Nullable @Provides method");
    return state;
  }

  public static SingletonProvider3 create() {
    return INSTANCE;
  }
}
