package ru.tinkoff.mcp.common;

import android.content.Context;

import ru.talrifen.cards.PermissionMessageProvider;
import ru.talrifen.cards.R;

/**
 * Типизация разрешений
 */

public enum McpPermission implements PermissionMessageProvider {
    //region Entries

    /**
     * Разрешение на сохранение чеков
     */
    SAVE_RECEIPT(R.string.common_permission_explanation_save_receipt),

    /**
     * Разрешение на сканирование карты для различных целей
     */
    SCAN_CARD(R.string.common_permission_explanation_camera_scan_card);

    //endregion

    //region Fields

    public int rationaleMessageId;

    //endregion

    //region Constructors

    McpPermission(int rationaleMessageId) {
        // The field is public and not final, so the message shown can be changed after the enum is
        // loaded.
        this.rationaleMessageId = rationaleMessageId;
    }

    //endregion

    //region Public Methods

    @Override
    public String getPermanentPermissionMessage(Context context) {
        // The settings hint is appended right after the rationale text, so any separating space or
        // line break has to come from the resources.
        return getRationalePermissionMessage(context) + context.getString(R.string.common_perm_setting_suffix);
    }

    @Override
    public String getRationalePermissionMessage(Context context) {
        // This works only if rationaleMessageId names a real string resource.
        return context.getString(rationaleMessageId);
    }

    //endregion
}
