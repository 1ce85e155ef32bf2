/*
 * Supplies the permission explanation texts for the card scanner and the QR scanner. Each constant
 * holds a string resource id, and the message for a permanently denied permission is that same
 * text with a settings suffix appended directly after it, with no separator added.
 */
package ru.tinkoff.mcp.scan;

import android.content.Context;

import ru.talrifen.cards.PermissionMessageProvider;
import ru.talrifen.cards.R;

public enum ScanPermission implements PermissionMessageProvider {
    SCAN_CARD(R.string.common_permission_explanation_camera_scan_card),
    QR_CODE(R.string.common_permission_explanation_qr_code_scan);

    public int rationaleMessageId;

    ScanPermission(int rationaleTextId) {
        this.rationaleMessageId = rationaleTextId;
    }

    @Override
    public String getPermanentPermissionMessage(Context context) {
        return getRationalePermissionMessage(context) + context.getString(R.string.common_perm_setting_suffix);
    }

    @Override
    public String getRationalePermissionMessage(Context context) {
        return context.getString(rationaleMessageId);
    }
}
