/*
 * Contract for a screen that supplies its analytics name and a non-null data map.
 */
package ru.talrifen.mcp.analitics.gtm;

import android.support.annotation.NonNull;

import java.util.Map;

public interface GTMScreen {
    @NonNull
    Map<String, Object> collectDataForAnalytics();

    @NonNull
    String getScreenName();
}
