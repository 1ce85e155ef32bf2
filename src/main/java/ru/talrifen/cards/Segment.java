/*
 * An immutable span of length units starting at offset, tagged with an id and a type.
 */
package ru.talrifen.cards;

public final class Segment {
    public final int end;
    public final int id;
    public final int length;
    public final int offset;
    public final int type;

    public Segment(int id, int offset, int length, int type) {
        this.id = id;
        this.type = type;
        this.offset = offset;
        this.length = length;
        // For example, offset 4 and length 3 give an end of 7.
        this.end = offset + length;
    }
}
