/*
 * Radio button that can tint itself from Material theme colors. The constructor wraps its context
 * through ThemeOverlayUtils, then reads buttonTint and useMaterialThemeColors from its attributes.
 * onAttachedToWindow applies the theme tint only when no button tint is set. The theme tint is
 * built once per instance from colorControlActivated, colorOnSurface and colorSurface, then
 * cached.
 */
package ru.talrifen.cards;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

public class ThemedRadioButton extends CompatRadioButton {
    public static final int DEFAULT_STYLE = Styles.Widget_MaterialComponents_CompoundButton_RadioButton;
    /**
     * ColorStateList checks these state sets in order, and they match color indexes 0 to 3 in
     * getMaterialThemeColorsTintList; a negated attribute means that state is off.
     */
    public static final int[][] CHECKED_STATES = {new int[]{android.R.attr.state_enabled, android.R.attr.state_checked}, new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked}, new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked}, new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}};
    public ColorStateList materialTintList;
    public boolean useMaterialThemeColors;

    public ThemedRadioButton(Context context, AttributeSet attributeSet) {
        super(ThemeOverlayUtils.createThemedContext(context, attributeSet, Attrs.radioButtonStyle, DEFAULT_STYLE), attributeSet, Attrs.radioButtonStyle);
        Context context2 = getContext();
        TypedArray typedArray = AttributeReader.obtainAttributes(context2, attributeSet, MaterialShapeResources.MaterialRadioButton, Attrs.radioButtonStyle, DEFAULT_STYLE);
        if (typedArray.hasValue(MaterialShapeResources.MaterialRadioButton_buttonTint)) {
            ColorStateList tintList = MaterialAttrUtils.getColorStateList(context2, typedArray, MaterialShapeResources.MaterialRadioButton_buttonTint);
            setButtonTintList(tintList);
        }
        this.useMaterialThemeColors = typedArray.getBoolean(MaterialShapeResources.MaterialRadioButton_useMaterialThemeColors, false);
        typedArray.recycle();
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        if (this.materialTintList == null) {
            int activatedColor = MaterialAttrUtils.getColor(this, Attrs.colorControlActivated);
            int onSurfaceColor = MaterialAttrUtils.getColor(this, Attrs.colorOnSurface);
            int surfaceColor = MaterialAttrUtils.getColor(this, Attrs.colorSurface);
            int[] iArr = new int[CHECKED_STATES.length];
            // Each color is MaterialAttrUtils.layerColor of colorSurface with a second color at a
            // fraction: the activated color at 1.0 when enabled and checked, onSurface at 0.54
            // when enabled and unchecked, and 0.38 for both disabled states.
            iArr[0] = MaterialAttrUtils.layerColor(surfaceColor, activatedColor, 1.0f);
            iArr[1] = MaterialAttrUtils.layerColor(surfaceColor, onSurfaceColor, 0.54f);
            iArr[2] = MaterialAttrUtils.layerColor(surfaceColor, onSurfaceColor, 0.38f);
            iArr[3] = MaterialAttrUtils.layerColor(surfaceColor, onSurfaceColor, 0.38f);
            this.materialTintList = new ColorStateList(CHECKED_STATES, iArr);
        }
        return this.materialTintList;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.useMaterialThemeColors && getButtonTintList() == null) {
            setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean z) {
        this.useMaterialThemeColors = z;
        if (z) {
            ColorStateList materialThemeColorsTintList = getMaterialThemeColorsTintList();
            setButtonTintList(materialThemeColorsTintList);
            return;
        }
        // Turning it off clears the button tint entirely, including one set from buttonTint in
        // XML.
        setButtonTintList(null);
    }
}
