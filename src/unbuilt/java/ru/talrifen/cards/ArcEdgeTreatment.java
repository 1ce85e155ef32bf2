/*
 * Resets the path builder at (0, f3·f2), then adds an arc from origin 0,0 with both extents
 * 2·f3·f2, start 180 and sweep f.
 */
package ru.talrifen.cards;

public class ArcEdgeTreatment extends RectDrawer {
    public float angle = -1.0f;

    @Override // ru.talrifen.cards.RectDrawer
    public void draw(PathBuilder canvas2, float f, float f2, float f3) {
        canvas2.reset(0.0f, f3 * f2, 180.0f, 180.0f - f);
        float f4 = f3 * 2.0f * f2;
        canvas2.addArc(0.0f, 0.0f, f4, f4, 180.0f, f);
    }
}
