/*
 * Declares a field codec typed to zzci$zzb.zzb with no members of its own.
 */
package ru.talrifen.cards;

import com.google.android.gms.internal.measurement.zzci$zzb;

public final class ConfigFieldCodec implements ProtoFieldCodec<zzci$zzb.zzb> {
}
