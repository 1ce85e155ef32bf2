/*
 * Immutable four-side inset value with field-wise equality. of() returns the shared EMPTY instance
 * whenever all four sides are zero. It converts from a Rect or platform Insets and back to
 * platform Insets.
 */
package ru.talrifen.cards;

import android.graphics.Insets;
import android.graphics.Rect;

public final class EdgeInsets {

public static final EdgeInsets EMPTY = new EdgeInsets(0, 0, 0, 0);

public final int left;
public final int top;
public final int right;
public final int bottom;


public static EdgeInsets of(int left, int top, int right, int bottom) {
    // An all-zero input returns the shared EMPTY instance, but the public constructor can still
    // create other zero instances, so equals and not identity should be used for comparison.
    if (left == 0 && top == 0 && right == 0 && bottom == 0) {
        return EMPTY;
    } else {
        return new EdgeInsets(left, top, right, bottom);
    }
}

public EdgeInsets(int left, int top, int right, int bottom) {
    this.left = left;
    this.top = top;
    this.right = right;
    this.bottom = bottom;
}

@Override
public boolean equals(Object o) {
    if (this == o) return true;
    // getClass equality means a subclass instance never equals an EdgeInsets.
    if (o == null || getClass() != o.getClass()) return false;

    EdgeInsets that = (EdgeInsets) o;

    return bottom == that.bottom
            && left == that.left
            && right == that.right
            && top == that.top;
}

@Override
public int hashCode() {
    // Combines the sides in left, top, right, bottom order with multiplier 31. For example, (1, 2,
    // 3, 4) gives ((1·31+2)·31+3)·31+4 = 31810.
    int result = left;
    result = 31 * result + top;
    result = 31 * result + right;
    result = 31 * result + bottom;
    return result;
}

@Override
public String toString() {
    final StringBuilder builder = StringBuilderHelper.newBuilder("Insets{left=");
    builder.append(left);
    builder.append(", top=");
    builder.append(top);
    builder.append(", right=");
    builder.append(right);
    builder.append(", bottom=");
    builder.append(bottom);
    builder.append('}');
    return builder.toString();
}

public static EdgeInsets ofRect(Rect rect) {
    return of(rect.left, rect.top, rect.right, rect.bottom);
}

public static EdgeInsets ofInsets(Insets insets) {
    return of(insets.left, insets.top, insets.right, insets.bottom);
}


public Insets toPlatformInsets() {
    return Insets.of(this.left, this.top, this.right, this.bottom);
}

}
