package ru.tinkoff.tisdk.common.ui.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * Интерфейс для обработки дополнительных свойств, которые нельзя засунуть в LayoutParams
 */
public interface LayoutParamsProvider {
    /**
     * viewIdx is the view's position within its row. Index 0 is treated as the row start.
     */
    ViewGroup.LayoutParams createLayoutParamsFor(View view, int viewIdx, boolean isNewForm, boolean isHorizontal);
}
