/*
 * Exposes a shared instance whose get delegates to a provider built by Utils.memoize over a
 * ReadyStateSource. isReady reads through that instance and returns true.
 */
package ru.talrifen.cards;

import com.google.android.gms.internal.measurement.zzef;

public final class PrimaryProviderHolder implements Provider2
{
	public PrimaryProviderHolder() {}

	public static PrimaryProviderHolder INSTANCE = new PrimaryProviderHolder();

	public static boolean isReady()
	{
		((ReadyStateSource) INSTANCE.get()).isEnabled();
		return true;
	}

	public final Provider2<ReadyState> provider = Utils.memoize(new zzef<>(new ReadyStateSource()));

	@Override
	public final Object get()
	{
		return provider.get();
	}
}
