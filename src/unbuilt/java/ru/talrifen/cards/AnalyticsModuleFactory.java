/*
 * Builds a new FineAnalyticsTracker from five injected providers each time get is called. The
 * providers are stored when the factory is made, either by the constructor or by the static create
 * method, which only calls that constructor. None of them is asked for a value until get runs.
 */
package ru.talrifen.cards;

import ru.tinkoff.mcp.data.analytic.AnalyticsSpec;
import javax.inject.Provider;
import dagger.internal.InstanceFactory;

public final class AnalyticsModuleFactory implements InstanceFactory {
    public final Provider<AnalyticsSpec<AnalyticsEvent>> analyticsSpecProvider;
    public final Provider<EventSource> eventProvider;
    public final Provider<SessionSource> sessionProvider;
    public final Provider<PlaceholderMarker> userProvider;
    public final Provider<ErrorReporter> settingsProvider;

    public AnalyticsModuleFactory(Provider<AnalyticsSpec<AnalyticsEvent>> analyticsSpecProvider,
                                  Provider<EventSource> eventProvider,
                                  Provider<SessionSource> sessionProvider,
                                  Provider<PlaceholderMarker> userProvider,
                                  Provider<ErrorReporter> settingsProvider) {
        this.analyticsSpecProvider = analyticsSpecProvider;
        this.eventProvider = eventProvider;
        this.sessionProvider = sessionProvider;
        this.userProvider = userProvider;
        this.settingsProvider = settingsProvider;
    }

    public static AnalyticsModuleFactory create(Provider<AnalyticsSpec<AnalyticsEvent>> analyticsSpecProvider,
                                                Provider<EventSource> eventProvider,
                                                Provider<SessionSource> sessionProvider,
                                                Provider<PlaceholderMarker> userProvider,
                                                Provider<ErrorReporter> settingsProvider) {
        return new AnalyticsModuleFactory(analyticsSpecProvider,
                eventProvider, sessionProvider,
                userProvider, settingsProvider);
    }

    /**
     * The return type is Object rather than the tracker type, so callers must cast the result.
     */
    @Override
    public Object get() {
        // Each call pulls one value from every provider and passes them in a fixed order that must
        // match the FineAnalyticsTracker constructor; this method keeps no instance between calls.
        return new FineAnalyticsTracker(analyticsSpecProvider.get(),
                eventProvider.get(),
                sessionProvider.get(), userProvider.get(),
                settingsProvider.get());
    }
}
