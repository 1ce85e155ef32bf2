package ru.talrifen.cards;

import com.google.android.gms.internal.measurement.zzef;

/**
 * Shared instance that wraps a FinesStateFactory in DoubleCheck.provider and forwards zza() to
 * that wrapped provider.
 */
public final class FinesStateSingleton implements Provider2 {
  public static FinesStateSingleton INSTANCE = new FinesStateSingleton();

  public final Provider2<FinesState2> provider;

  public FinesStateSingleton() {
    // The wrapping runs in the constructor, so INSTANCE gets its provider when the class
    // initializes.
    this.provider =
        DoubleCheck.provider(new zzef<>(new FinesStateFactory()));
  }

  @Override
  public final Object zza() {
    return provider.zza();
  }
}
