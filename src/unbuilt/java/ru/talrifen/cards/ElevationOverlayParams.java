/*
 * Snapshot of theme values for elevation overlays, read once at construction: the overlay switch
 * (default false), the overlay and surface colors (default 0) and the display density.
 */
package ru.talrifen.cards;

import android.content.Context;

public class ElevationOverlayParams {
    public final boolean overlayEnabled;
    public final int overlayColor;
    public final int surfaceColor;
    public final float density;

    public ElevationOverlayParams(Context context) {
        this.overlayEnabled = MaterialAttrUtils.resolveBoolean(context, Attrs.elevationOverlayEnabled, false);
        this.overlayColor = MaterialAttrUtils.resolveColor(context, Attrs.elevationOverlayColor, 0);
        this.surfaceColor = MaterialAttrUtils.resolveColor(context, Attrs.colorSurface, 0);
        this.density = context.getResources().getDisplayMetrics().density;
    }
}
