/*
 * Builds a lookup from Kind ordinals to switch branch numbers 1 to 7. Any ordinal that is not set
 * stays at 0.
 */
package ru.talrifen.cards;

/**
 * Сопоставляет порядковые номера значений {@link ComponentType.Kind} номерам веток switch.
 */
public final class EnumOrdinalMap {

    public static final int[] ordinalMap = new int[ComponentType.Kind.all().length];

    static {
        // Each store sits in its own try block, so a NoSuchFieldError skips only that one entry.
        // For example, ordinal 3 maps to branch 1.
        try {
            ordinalMap[3] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinalMap[4] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinalMap[2] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinalMap[5] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinalMap[6] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinalMap[0] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinalMap[1] = 7;
        } catch (NoSuchFieldError e) {
        }
    }
}
