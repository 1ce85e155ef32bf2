/*
 * Abstract UTF-8 checks and decoding; isValidUtf8 runs the incremental byte check from starting
 * state 0 and accepts only when it ends back in state 0.
 */
package ru.talrifen.cards;

import com.google.android.gms.internal.measurement.zzig;

public abstract class Utf8Processor {
    public final boolean isValidUtf8(byte[] buffer, int offset, int length) {
        return partialIsValidBytes(0, buffer, offset, length) == 0;
    }

    public abstract int partialIsValidBytes(int state, byte[] buffer, int offset, int limit);

    public abstract int partialIsValidChars(CharSequence buffer, byte[] bytes, int offset, int limit);

    public abstract String decodeUtf8(byte[] bytes, int offset, int length) throws zzig;
}
