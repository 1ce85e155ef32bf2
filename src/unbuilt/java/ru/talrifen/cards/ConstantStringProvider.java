/*
 * Dagger factory whose get() always returns the same fixed string literal; create() hands out the
 * shared INSTANCE.
 */
package ru.talrifen.cards;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConstantStringProvider implements Factory {
  public static final ConstantStringProvider INSTANCE = new ConstantStringProvider();

  @Override
  public Object get() {
    // The value returned by key() is discarded; get() returns the literal below instead.
    PaymentConfig.Companion.key();
    Preconditions.checkNotNull((Object) "YOUR_API_KEY", "Cannot return null from a non-@Nullable @Provides method");
    return "YOUR_API_KEY";
  }

  public static ConstantStringProvider create() {
    return INSTANCE;
  }
}
