/*
 * Serializable value type holding a brand's display data: identifiers, logo references, two colour
 * strings and a rounded-logo flag. Both equality and hash code cover every field, so two instances
 * carrying the same data match even when created separately.
 */
package ru.tinkoff.core.model.provider;

import java.io.Serializable;

import ru.tinkoff.core.util.ObjectUtils;

public class Brand implements Serializable {

    /**
     * The id, name and logo fields have no setter in this class, so they stay null unless
     * something assigns the fields directly.
     */
    private String id;

    private String name;
    private String logo;
    private String logoFile;
    private String baseColor;
    private String baseTextColor;
    private boolean roundedLogo;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getLogoFile() {
        return logoFile;
    }

    public void setLogoFile(String logoFile) {
        this.logoFile = logoFile;
    }

    public String getBaseColor() {
        return baseColor;
    }

    public void setBaseColor(String baseColor) {
        this.baseColor = baseColor;
    }

    public String getBaseTextColor() {
        return baseTextColor;
    }

    public void setBaseTextColor(String baseTextColor) {
        this.baseTextColor = baseTextColor;
    }

    public boolean isRoundedLogo() {
        return roundedLogo;
    }

    public void setRoundedLogo(boolean roundedLogo) {
        this.roundedLogo = roundedLogo;
    }

    /**
     * The instanceof guard runs before the casts, so a null or foreign argument yields false;
     * otherwise all seven fields are compared through the chained builder.
     */
    @Override
    public boolean equals(Object o) {
        return (o instanceof Brand) && ObjectUtils.checkForEquals(this, o)
                .append(id, ((Brand) o).id)
                .append(name, ((Brand) o).name)
                .append(logo, ((Brand) o).logo)
                .append(baseColor, ((Brand) o).baseColor)
                .append(baseTextColor, ((Brand) o).baseTextColor)
                .append(logoFile, ((Brand) o).logoFile)
                .append(roundedLogo, ((Brand) o).roundedLogo)
                .isEquals();
    }

    /**
     * Hashes the same seven fields that equals compares, so equal brands give equal hash codes;
     * the different append order only changes the value.
     */
    @Override
    public int hashCode() {
        return ObjectUtils.buildHashCode()
                .append(id)
                .append(name)
                .append(logo)
                .append(logoFile)
                .append(baseColor)
                .append(baseTextColor)
                .append(roundedLogo).toHashCode();
    }

}
