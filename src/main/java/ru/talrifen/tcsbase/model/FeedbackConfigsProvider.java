package ru.talrifen.tcsbase.model;

import android.support.annotation.NonNull;

import ru.talrifen.mcp.api.config.FeedbackConfig;

/**
 * Представляет методы получения FeedbackConfig для конкретных поставщиков.
 */

public interface FeedbackConfigsProvider {
    /**
     * Implementations must never return null.
     */
    @NonNull
    FeedbackConfig getMcpFeedback();
}
