/*
 * Dagger factory that builds an AnalyticsSpec for FineAnalyticsEvent. get() takes one
 * AnalyticsManager and one AppDataProvider from its two providers and passes them to
 * provideAnalyticsSpec. That method builds the spec through AnalyticsFactory.Companion and rejects
 * a null result.
 */
package ru.talrifen.cards;

import ru.tinkoff.mcp.data.analytic.AnalyticsSpec;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AnalyticsSpecFactory implements Factory {
  public final Provider<AnalyticsManager> primaryProvider;

  public final Provider<AppDataProvider> secondaryProvider;

  public AnalyticsSpecFactory(
      Provider<AnalyticsManager> primaryProvider, Provider<AppDataProvider> secondaryProvider) {
    this.primaryProvider = primaryProvider;
    this.secondaryProvider = secondaryProvider;
  }

  @Override
  public Object get() {
    return provideAnalyticsSpec(primaryProvider.get(), secondaryProvider.get());
  }

  public static AnalyticsSpecFactory create(
      Provider<AnalyticsManager> primaryProvider, Provider<AppDataProvider> secondaryProvider) {
    return new AnalyticsSpecFactory(primaryProvider, secondaryProvider);
  }

  public static AnalyticsSpec<FineAnalyticsEvent> provideAnalyticsSpec(
      AnalyticsManager primary, AppDataProvider secondary) {
    AnalyticsSpec<FineAnalyticsEvent> spec =
        AnalyticsFactory.Companion.createAnalyticsSpec(primary, secondary);
    // Dagger's Preconditions.checkNotNull throws NullPointerException with this message, so a null
    // spec fails at injection time instead of reaching whoever asked for it.
    Preconditions.checkNotNull(spec, "Cannot return null from a non-@Nullable @Provides method");
    return spec;
  }
}
