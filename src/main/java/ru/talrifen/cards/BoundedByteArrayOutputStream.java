/*
 * Output stream that writes into a byte array whose size is fixed at construction. Every write
 * path goes through writeByte, and count tracks how many bytes have been stored. Once the array is
 * full, the next byte raises an IOException. close does nothing, so the stream stays writable
 * after it is called.
 */
package ru.talrifen.cards;

import java.io.IOException;
import java.io.OutputStream;

public class BoundedByteArrayOutputStream extends OutputStream {
    public int count = 0;
    public byte[] buffer;

    public BoundedByteArrayOutputStream(int fixedSize) {
        buffer = new byte[fixedSize];
    }

    @Override
    public void close() {

    }

    public void writeByte(byte b) {
        // the IOException is thrown without being declared
        if (count >= buffer.length) throw sneakyThrow(new IOException("stream was teared"));
        // count is both the next free index and the number of bytes written so far.
        buffer[count++] = b;
    }

    /**
     * Writes the low byte of the int, as OutputStream requires, so 0x01020304 becomes 04.
     */
    @Override
    public void write(int a) {
        writeByte((byte) a);
    }

    @Override
    public void write(byte[] a) {
        write(a, 0, a.length);
    }

    @Override
    public void write(byte[] a, int off, int len) {
        // A write that runs past capacity keeps the bytes that fit and then throws. With a 4-byte
        // buffer already holding 2 bytes, writing 3 bytes stores 2 and fails on the third.
        for (int i = off; i < off + len; ++i) {
            writeByte(a[i]);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the checked exception is thrown unchanged. The
        // RuntimeException return type only lets callers write throw in front of the call.
        throw (T) thrown;
    }
}
