/*
 * Transcodes decoded GIF data into a byte array copied from its GifBufferDecoder's buffer.
 */
package ru.talrifen.cards;

import java.nio.ByteBuffer;

public class BufferTranscoder implements DataTranscoder<GifData, byte[]> {

    @Override
    public DecodedResource<byte[]> transcode(DecodedResource<GifData> toTranscode, LoadOptions options) {
        GifData gifData = toTranscode.get();
        // asReadOnlyBuffer has its own position, so reading the bytes out does not move the
        // decoder's buffer.
        ByteBuffer byteBuffer = ((GifBufferDecoder) gifData.state.loader.decoder).data.asReadOnlyBuffer();
        byte[] bytes = ByteBuffers.toBytes(byteBuffer);
        DecodedResource<byte[]> result = new ByteArrayResource(bytes);
        return result;
    }
}
