package ru.talrifen.cards;

/**
 * A form kept as the bytes of its parcel (e.g. across a process restart).
 */
public final class FormBytes {

    /**
     * Holder of Data only; not instantiated.
     */
    private FormBytes() {
    }

    public static class Data {

        public final byte[] bytes;

        public Data(byte[] bytes) {
            // The array is kept as given, not copied.
            this.bytes = bytes;
        }
    }
}
