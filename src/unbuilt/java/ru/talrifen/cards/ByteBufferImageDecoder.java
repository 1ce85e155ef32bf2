/*
 * Resource decoder for ByteBuffer sources. It wraps the buffer in an InputStream and hands
 * decoding to the ImageDecoderPool, using the pool's default callbacks.
 */
package ru.talrifen.cards;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class ByteBufferImageDecoder implements ResourceDecoder {
    public final ImageDecoderPool decoder;

    public ByteBufferImageDecoder(ImageDecoderPool decoder) {
        this.decoder = decoder;
    }

    @Override
    public boolean handles(Object source, Options2 options) {
        // Any source that is not a ByteBuffer fails this cast with ClassCastException.
        ByteBuffer buffer = (ByteBuffer) source;
        decoder.handles();
        // The return value of decoder.handles() is ignored, so every ByteBuffer source is
        // accepted.
        return true;
    }

    @Override
    public Resource decode(Object source, int width, int height, Options2 options) throws IOException {
        final InputStream is = ByteBufferUtil.toStream((ByteBuffer) source);
        return decoder.decode(is, width, height, options, ImageDecoderPool.DEFAULT_CALLBACKS);
    }
}
