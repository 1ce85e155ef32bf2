/*
 * Singleton value supplier that builds its inner supplier once, in the constructor, by wrapping a
 * new MeasurementConfigSupplier and passing it to ProviderUtils.memoize, then forwards every get
 * call to it.
 */
package ru.talrifen.cards;

import com.google.android.gms.internal.measurement.zzef;

public final class MeasurementConfigProvider implements ValueSupplier
{
    public static MeasurementConfigProvider INSTANCE = new MeasurementConfigProvider();
    public final ValueSupplier<MeasurementConfig> provider;

    public MeasurementConfigProvider()
    {
        this.provider = ProviderUtils.memoize(new zzef<>(new MeasurementConfigSupplier()));
    }
    
    @Override
    public final Object get() {
        return this.provider.get();
    }
}
