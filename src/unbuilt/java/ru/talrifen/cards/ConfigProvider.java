/*
 * Singleton provider whose get returns the value of dataProvider. dataProvider is built per
 * instance by DoubleCheck.memoize around a zzef that wraps a new ConfigImpl.
 */
package ru.talrifen.cards;

import com.google.android.gms.internal.measurement.zzef;

public final class ConfigProvider implements Provider2 {
  public static ConfigProvider INSTANCE = new ConfigProvider();

  public final Provider2<Config>
      dataProvider =
          DoubleCheck.memoize(new zzef(new ConfigImpl()));

  @Override
  public final Object get() {
    return dataProvider.get();
  }
}
