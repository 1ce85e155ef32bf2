/*
 * Decodes an InputStream into a bitmap resource through ImageDecoderPool. decode wraps the stream
 * in a buffered stream backed by BufferArrayPool, then an ExceptionCatchingStream, then a
 * MarkLimitedInputStream. It passes the result to the pool's decode together with an
 * ExceptionCatchingCallback, which rethrows any IOException the catching stream recorded. The
 * wrappers are released afterwards whether decoding returns or throws.
 */
package ru.talrifen.cards;

import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.IOException;
import java.io.InputStream;

public class StreamBitmapDecoder implements DataDecoder {
    public final ImageDecoderPool decoder;
    public final BufferArrayPool bufferPool;

    public StreamBitmapDecoder(ImageDecoderPool downsampler, BufferArrayPool byteArrayPool) {
        this.decoder = downsampler;
        bufferPool = byteArrayPool;
    }

    @Override
    public boolean handles(Object source, LoadOptions options) {
        ImageDecoderPool imageDecoderPool = this.decoder;
        imageDecoderPool.handles();
        return true;
    }

    @Override
    public DecodedResource decode(Object source, int width, int height, LoadOptions options) throws IOException {
        InputStream stream = (InputStream) source;
        // Reuse an already buffered stream; a newly created wrapper is released after decoding.
        final RecyclableBufferedInputStream bufferedStream;
        final boolean ownsBufferedStream;
        if (stream instanceof RecyclableBufferedInputStream) {
            bufferedStream = (RecyclableBufferedInputStream) stream;
            ownsBufferedStream = false;
        } else {
            bufferedStream = new RecyclableBufferedInputStream(stream, bufferPool);
            ownsBufferedStream = true;
        }

        // The catching stream wraps the buffered one; decodeBitmap checks the exception it
        // records.
        ExceptionCatchingStream exceptionStream = ExceptionCatchingStream.obtain(bufferedStream);
        MarkLimitedInputStream inputStream = new MarkLimitedInputStream(exceptionStream);
        // The callback gets both streams: the buffered one for release() and the catching one for
        // the error check.
        ExceptionCatchingCallback callbacks = new ExceptionCatchingCallback(bufferedStream, exceptionStream);
        try {
            DecodedResource resource = decoder.decode(inputStream, width, height, options, callbacks);
            return resource;
        } finally {
            exceptionStream.release();
            if (ownsBufferedStream) {
                bufferedStream.b();
            }
        }
    }

    public static class ExceptionCatchingCallback implements ImageDecoderPool.DecodeCallbacks {
        public final RecyclableBufferedInputStream bufferStream;
        public final ExceptionCatchingStream exceptionCatcher;

        public ExceptionCatchingCallback(RecyclableBufferedInputStream bufferStream, ExceptionCatchingStream exceptionCatcher) {
            this.bufferStream = bufferStream;
            this.exceptionCatcher = exceptionCatcher;
        }

        @Override
        public void release() {
            bufferStream.a();
        }

        @Override
        public void decodeBitmap(BitmapRecyclePool bitmapPool, Bitmap bitmap) {
            IOException thrown = exceptionCatcher.exception;
            if (thrown != null) {
                if (bitmap != null) {
                    bitmapPool.put(bitmap);
                }
                throw sneakyThrow(thrown);
            }
        }

        // Rethrows a checked exception without declaring it.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
