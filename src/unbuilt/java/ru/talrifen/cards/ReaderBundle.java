/*
 * Holds a BitGrid in field decoder and a BarcodePoint array in field readers, both final and set
 * once.
 */
package ru.talrifen.cards;

public class ReaderBundle {
    public final BitGrid decoder;
    public final BarcodePoint[] readers;

    public ReaderBundle(BitGrid barcode, BarcodePoint[] points) {
        this.decoder = barcode;
        this.readers = points;
    }

}
