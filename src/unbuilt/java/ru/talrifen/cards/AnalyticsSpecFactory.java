package ru.talrifen.cards;

import ru.tinkoff.mcp.data.analytic.AnalyticsSpec;
import javax.inject.Provider;
import dagger.internal.Factory;

public final class AnalyticsSpecFactory implements Factory {
  public final Provider<AnalyticsClient> primaryProvider;

  public final Provider<AppDataProvider> secondaryProvider;

  public AnalyticsSpecFactory(
      Provider<AnalyticsClient> primaryProvider, Provider<AppDataProvider> secondaryProvider) {
    this.primaryProvider = primaryProvider;
    this.secondaryProvider = secondaryProvider;
  }

  @Override
  public Object get() {
    // Resolves both providers on every get() and passes them to provideAnalyticsSpec.
    return provideAnalyticsSpec(primaryProvider.get(), secondaryProvider.get());
  }

  public static AnalyticsSpecFactory create(
      Provider<AnalyticsClient> primaryProvider, Provider<AppDataProvider> secondaryProvider) {
    return new AnalyticsSpecFactory(primaryProvider, secondaryProvider);
  }

  /**
   * This is static so it can be called directly with dependencies that are already resolved.
   */
  public static AnalyticsSpec<FineAnalyticsEvent> provideAnalyticsSpec(
      AnalyticsClient primary, AppDataProvider secondary) {
    AnalyticsSpec<FineAnalyticsEvent> spec =
        AnalyticsFactory2.INSTANCE.createAnalyticsSpec(primary, secondary);
    // A null spec fails here with this message instead of being returned to callers.
    DoubleCheck.checkNotNull(spec, "Cannot return null from a non-@Nullable @Provides method");
    return spec;
  }
}
