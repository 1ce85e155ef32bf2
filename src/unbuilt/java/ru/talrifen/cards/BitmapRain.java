/*
 * Animates a rain of bitmaps. Each update may spawn one particle with a random bitmap, steps every
 * particle still above the canvas bottom, and drops the rest, while draw paints the current list.
 * Particles sit in a copy-on-write list, so removing them inside the loop leaves the iteration
 * intact.
 */
package ru.talrifen.cards;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public class BitmapRain implements Renderable, Tickable {

    public final Random random = new Random();

    public final List<FallingBitmap> particles = new CopyOnWriteArrayList<>();

    public final List<Bitmap> bitmaps;

    public int frameCount;

    public BitmapRain(List<Bitmap> bitmaps) {
        this.bitmaps = bitmaps;
    }

    @Override
    public void draw(Canvas canvas) {
        for (FallingBitmap particle : particles) {
            particle.draw(canvas);
        }
    }

    @Override
    public void update(Canvas canvas) {
        frameCount++;
        // add new
        final int x = canvas.getWidth();
        // nextInt(10)+1 gives 1..10, so a particle spawns on 3 of 10 values, about 30% of updates;
        // bitmaps must be non-empty or nextInt(0) throws.
        final boolean addNewParticle = random.nextInt(10) + 1 <= 3;
        if (addNewParticle) {
            final Bitmap bitmap = bitmaps.get(random.nextInt(bitmaps.size()));
            particles.add(new FallingBitmap(bitmap, random, x));
        }

        // animate existing
        for (FallingBitmap particle : particles) {
            if (particle.y >= canvas.getHeight()) {
                particles.remove(particle);
            } else {
                particle.step(canvas);
                // Layer 1 drifts by frameCount, layer 2 by half of it, and other layers by 0; at
                // frame 7 that gives 7, 3 and 0.
                particle.drift = (particle.layer == 1 ? frameCount : 0)
                        + (particle.layer == 2 ? frameCount / 2 : 0);
            }
        }
    }
}
