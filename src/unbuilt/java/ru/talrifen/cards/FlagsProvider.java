/*
 * Exposes a shared instance whose zza returns FlagsData read from a provider built by wrapping a
 * new FlagsSource in zzef and Memoizer.memoize; warmUp calls evaluate on that result and returns
 * true.
 */
package ru.talrifen.cards;

import com.google.android.gms.internal.measurement.zzef;

public final class FlagsProvider implements ValueProvider {

    public static FlagsProvider instance = new FlagsProvider();
    public final ValueProvider<FlagsData> provider;

    public FlagsProvider() {
        FlagsSource module = new FlagsSource();
        this.provider = Memoizer.memoize(new zzef<>(module));
    }

    public static boolean warmUp() {
        ((FlagsSource) FlagsProvider.instance.zza()).evaluate();
        return true;
    }

    @Override
    public final Object zza() {
        return (FlagsData) this.provider.zza();
    }
}
