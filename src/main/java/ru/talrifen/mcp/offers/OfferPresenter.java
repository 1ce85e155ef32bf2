/*
 * Contract for one offer: a code that identifies it and a method that shows it in a given
 * activity.
 */
package ru.talrifen.mcp.offers;

import android.support.annotation.NonNull;

import ru.talrifen.mcp.ui.activity.base.McpBaseActivity;

public interface OfferPresenter {

    /**
     * Возвращает код предложения
     */
    int getCodeOffer();

    /**
     * Показ предложения
     */
    void show(@NonNull McpBaseActivity activity);

}
