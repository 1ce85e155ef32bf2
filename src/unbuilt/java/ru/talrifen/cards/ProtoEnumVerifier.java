/*
 * EnumVerifier that accepts an int when the zzbv$zzd.zza.zza lookup for it returns non-null.
 */
package ru.talrifen.cards;

import com.google.android.gms.internal.measurement.zzbv$zzd;

public final class ProtoEnumVerifier implements EnumVerifier {
    public static final EnumVerifier VERIFIER = new ProtoEnumVerifier();

    @Override
    public final boolean isDefined(int i) {
        return zzbv$zzd.zza.zza(i) != null;
    }
}
