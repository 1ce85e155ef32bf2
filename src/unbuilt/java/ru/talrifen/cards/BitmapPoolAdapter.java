/*
 * Lets a GIF decoder return bitmaps to a BitmapPool and obtain or release byte buffers, going
 * through the array pool when one is set.
 */
package ru.talrifen.cards;

import android.graphics.Bitmap;

public final class BitmapPoolAdapter implements GifDecoder.Releaser {
    public final BitmapPool bitmapPool;
    public final ArrayPool arrayPool;

    public BitmapPoolAdapter(BitmapPool bitmapPool, ArrayPool arrayPool) {
        this.bitmapPool = bitmapPool;
        this.arrayPool = arrayPool;
    }

    public void releaseBitmap(Bitmap bitmap) {
        bitmapPool.put(bitmap);
    }

    public byte[] allocateBytes(int bufferSize) {
        // With no array pool, each request allocates a new array and releaseBytes simply drops
        // buffers; a non-null pool must be an LruArrayPool because of the cast.
        if (arrayPool == null) {
            return new byte[bufferSize];
        } else {
            return (byte[]) ((LruArrayPool) arrayPool).get(bufferSize, byte[].class);
        }
    }

    public void releaseBytes(byte[] buffer) {
        if (arrayPool == null) {
            return;
        }

        ((LruArrayPool) arrayPool).put(buffer);
    }
}
