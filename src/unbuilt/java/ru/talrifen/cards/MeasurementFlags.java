/*
 * Declares one Boolean flag, keyed by the measurement name and configured with a provider
 * authority, and unboxes its value in updateWithAnalyticsFixFlag.
 */
package ru.talrifen.cards;

public final class MeasurementFlags implements FlagSource {
    public static final Flag<Boolean> updateWithAnalyticsFix = Flag.create(new ProviderFlagConfig(ProviderAuthority.of("com.google.android.gms.measurement")), "measurement.collection.service.update_with_analytics_fix", false);

    public final boolean updateWithAnalyticsFixFlag() {
        return updateWithAnalyticsFix.get().booleanValue();
    }
}
