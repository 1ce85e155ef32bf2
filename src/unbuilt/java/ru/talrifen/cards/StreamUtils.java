/*
 * Reads a whole InputStream into one byte array. readBytes fills a deque of chunks that start at
 * 8192 bytes and double each round. joinChunks then copies the bytes read into an array of the
 * exact length.
 */
package ru.talrifen.cards;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Deque;

public final class StreamUtils {
    // Upper bound for the size of the returned array.
    private static final int MAX_ARRAY_LEN = Integer.MAX_VALUE - 8;

    static {
        new StreamUtilsHelper();
    }

    /**
     * Removes chunks from the front of the queue and copies from each until i bytes are placed;
     * the last chunk used may be only partly copied.
     */
    public static byte[] joinChunks(Deque<byte[]> queue, int i) {
        byte[] bArr = new byte[i];
        int length = i;
        while (length > 0) {
            byte[] removeFirst = queue.removeFirst();
            int min = Math.min(length, removeFirst.length);
            System.arraycopy(removeFirst, 0, bArr, i - length, min);
            length -= min;
        }
        return bArr;
    }

    public static byte[] readBytes(InputStream inputStream) throws IOException {
        if (inputStream == null) {
            throw new NullPointerException();
        }
        int i = 8192;
        ArrayDeque arrayDeque = new ArrayDeque(20);
        int i2 = 0;
        while (i2 < MAX_ARRAY_LEN) {
            byte[] bArr = new byte[Math.min(i, MAX_ARRAY_LEN - i2)];
            arrayDeque.add(bArr);
            int i3 = 0;
            while (i3 < bArr.length) {
                int read = inputStream.read(bArr, i3, bArr.length - i3);
                if (read == -1) {
                    // For a 10000-byte stream, the 8192-byte chunk fills, then 1808 bytes land in
                    // a 16384-byte chunk before EOF, so joinChunks copies 8192 + 1808.
                    return joinChunks(arrayDeque, i2);
                }
                i3 += read;
                i2 += read;
            }
            // Double the chunk size, saturating at the int range.
            long j = (long) i << 1;
            i = j <= 2147483647L ? j < -2147483648L ? Integer.MIN_VALUE : (int) j : Integer.MAX_VALUE;
        }
        // At the size cap, one extra read decides: end of stream returns the data, and any further
        // byte means it cannot fit.
        if (inputStream.read() == -1) {
            return joinChunks(arrayDeque, MAX_ARRAY_LEN);
        }
        throw new OutOfMemoryError("input is too large to fit in a byte array");
    }

    public static InputStream wrapStream(InputStream inputStream) {
        return new WrappedInputStream(inputStream);
    }
}
