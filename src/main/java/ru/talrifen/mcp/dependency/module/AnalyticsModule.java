/*
 * Binds analytics services: builds a GTMManager from the app Context and PrefsManager, and exposes
 * that same scoped GTMManager as the EventSender.
 */
package ru.talrifen.mcp.dependency.module;

import android.content.Context;
import android.support.annotation.NonNull;

import dagger.Provides;

import javax.inject.Singleton;

import ru.talrifen.mcp.analitics.event.EventSender;
import ru.talrifen.mcp.analitics.gtm.GTMManager;
import ru.tinkoff.core.manager.PrefsManager;

@dagger.Module
public class AnalyticsModule {

    @NonNull
    @Singleton
    @Provides
    GTMManager gtmManager(@NonNull Context context,
                          @NonNull PrefsManager prefsManager) {
        return new GTMManager(context, prefsManager);
    }

    @NonNull
    @Singleton
    @Provides
    EventSender eventSender(@NonNull GTMManager gtmManager) {
        // No new object is made here, so EventSender callers share the GTMManager instance.
        return gtmManager;
    }
}
