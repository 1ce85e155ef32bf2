/*
 * Exposes a shared instance whose zza returns OptionsData read from a provider built by wrapping a
 * new OptionsSource in zzef and Memoizer.memoize.
 */
package ru.talrifen.cards;

import com.google.android.gms.internal.measurement.zzef;

public final class OptionsProvider implements ValueProvider {

    public static OptionsProvider instance = new OptionsProvider();
    public final ValueProvider<OptionsData> provider;

    public OptionsProvider() {
        OptionsSource module = new OptionsSource();
        this.provider = Memoizer.memoize(new zzef<>(module));
    }

    @Override
    public final Object zza() {
        return (OptionsData) this.provider.zza();
    }
}
