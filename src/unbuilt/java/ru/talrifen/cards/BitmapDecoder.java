package ru.talrifen.cards;

import android.graphics.Bitmap;

/**
 * A ResourceDecoder that decodes {@link Bitmap}s from {@link Bitmap}s.
 */
public final class BitmapDecoder
        implements ResourceDecoder<Bitmap, Bitmap> {
    /**
     * {@inheritDoc}
     *
     * @param source The {@link Bitmap} to decode.
     * @param options ignored.
     */
    @Override
    public boolean handles(@SuppressWarnings("unused") Bitmap source,
                           Options2 options) {
        // Accepts every source; options are not consulted.
        return true;
    }

    /**
     * {@inheritDoc}
     *
     * @param source The Bitmap to decode.
     * @param width ignored.
     * @param height ignored.
     * @param options ignored.
     */
    @Override
    public Resource<Bitmap> decode(
            Bitmap source, int width, int height, Options2 options) {
        // No decoding happens. The same Bitmap is wrapped, not copied.
        return new BitmapResource(source);
    }

    public static final class BitmapResource implements Resource<Bitmap> {
        public final Bitmap bitmap;

        public BitmapResource(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        public Class<Bitmap> getResourceClass() {
            return Bitmap.class;
        }

        @Override
        public Bitmap get() {
            return bitmap;
        }

        @Override
        public int getSize() {
            // Reports the byte size of the wrapped Bitmap as computed by BitmapUtil.
            return BitmapUtil.getBitmapByteSize(bitmap);
        }

        /**
         * The Bitmap is never recycled here, so whoever supplied the source stays responsible for
         * it.
         */
        @Override
        public void recycle() {
            // Do nothing.
        }
    }
}
