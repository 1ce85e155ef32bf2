/*
 * A FloatPoint position that also carries a scale factor and an integer step count.
 */
package ru.talrifen.cards;

public final class ScaledPoint extends FloatPoint {
    public final float scale;
    public final int steps;

    public ScaledPoint(float x, float y, float scale, int steps) {
        super(x, y);
        this.scale = scale;
        this.steps = steps;
    }
}
