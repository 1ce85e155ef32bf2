/*
 * Corner drawer that starts a path with 0 and r = paramFloat3*paramFloat2, then lines to (sin a·r,
 * cos a·r), where a is paramFloat1 degrees; at a = 90 the end point is (r, 0).
 */
package ru.talrifen.cards;

public class RoundedCornerTreatment extends RectDrawer {
	public float angle = -1.0f;

	@Override
	public void draw(PathBuilder paramCanvas2, float paramFloat1, float paramFloat2, float paramFloat3) {
		paramCanvas2.startPath(0.0f, paramFloat3 * paramFloat2, 180.0f, 180.0f - paramFloat1);
		double d2 = Math.sin(Math.toRadians(paramFloat1));
		double d1 = paramFloat3;
		double d3 = paramFloat2;
		paramCanvas2.lineTo((float) (d2 * d1 * d3), (float) (Math.sin(Math.toRadians(90.0f - paramFloat1)) * d1 * d3));
	}
}
