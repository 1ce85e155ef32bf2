/*
 * EnumVerifier that accepts an int when the zzci$zzb.zzb.zza lookup for it returns non-null.
 */
package ru.talrifen.cards;

import com.google.android.gms.internal.measurement.zzci$zzb;

public final class CiEnumVerifier implements EnumVerifier {
    public static final EnumVerifier VERIFIER = new CiEnumVerifier();

    @Override
    public final boolean isDefined(int i) {
        return zzci$zzb.zzb.zza(i) != null;
    }
}
