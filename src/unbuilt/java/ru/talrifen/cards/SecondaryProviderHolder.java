/*
 * Exposes a shared instance whose get delegates to a provider built by Utils.memoize over a
 * SecondarySource, typed as SecondaryState.
 */
package ru.talrifen.cards;

import com.google.android.gms.internal.measurement.zzef;

public final class SecondaryProviderHolder implements Provider2
{
	public SecondaryProviderHolder() {}

	public static SecondaryProviderHolder INSTANCE = new SecondaryProviderHolder();

	public final Provider2<SecondaryState> provider = Utils.memoize(new zzef<>(new SecondarySource()));

	@Override
	public final Object get()
	{
		return provider.get();
	}
}
