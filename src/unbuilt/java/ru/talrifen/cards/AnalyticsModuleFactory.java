package ru.talrifen.cards;

import ru.tinkoff.mcp.data.analytic.AnalyticsSpec;

/**
 * Creates a new FineAnalyticsTracker on every get; no instance is cached here.
 */
public final class AnalyticsModuleFactory implements InstanceFactory {
    public final Provider3<AnalyticsSpec<AnalyticsEvent>> analyticsSpecProvider;
    public final Provider3<EventSource> eventProvider;
    public final Provider3<SessionSource> sessionProvider;
    public final Provider3<PlaceholderMarker> userProvider;
    /**
     * Despite its name, this supplies an ErrorReporter, and userProvider supplies a
     * PlaceholderMarker.
     */
    public final Provider3<ErrorReporter> settingsProvider;

    public AnalyticsModuleFactory(Provider3<AnalyticsSpec<AnalyticsEvent>> analyticsSpecProvider,
                                  Provider3<EventSource> eventProvider,
                                  Provider3<SessionSource> sessionProvider,
                                  Provider3<PlaceholderMarker> userProvider,
                                  Provider3<ErrorReporter> settingsProvider) {
        this.analyticsSpecProvider = analyticsSpecProvider;
        this.eventProvider = eventProvider;
        this.sessionProvider = sessionProvider;
        this.userProvider = userProvider;
        this.settingsProvider = settingsProvider;
    }

    /**
     * Equivalent to the constructor; it stores the providers without reading them.
     */
    public static AnalyticsModuleFactory create(Provider3<AnalyticsSpec<AnalyticsEvent>> analyticsSpecProvider,
                                                Provider3<EventSource> eventProvider,
                                                Provider3<SessionSource> sessionProvider,
                                                Provider3<PlaceholderMarker> userProvider,
                                                Provider3<ErrorReporter> settingsProvider) {
        return new AnalyticsModuleFactory(analyticsSpecProvider,
                eventProvider, sessionProvider,
                userProvider, settingsProvider);
    }

    @Override
    public Object get() {
        // All five providers are read on each call, in this order, and passed in constructor
        // order.
        return new FineAnalyticsTracker(analyticsSpecProvider.get(),
                eventProvider.get(),
                sessionProvider.get(), userProvider.get(),
                settingsProvider.get());
    }
}
