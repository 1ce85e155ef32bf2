/*
 * Wraps a non-null encoding name as a value object whose equality and hash depend only on that
 * string.
 */
package ru.talrifen.cards;

public final class EncodingName {
    public final String name;

    public EncodingName(String str) {
        // Rejecting null here lets equals and hashCode dereference name without checks.
        if (str != null) {
            this.name = str;
            return;
        }
        throw new NullPointerException("name is null");
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Encoding{name=\"");
        sb.append(this.name);
        sb.append("\"}");
        return sb.toString();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof EncodingName)) {
            return false;
        }
        // The comparison is case-sensitive, so names that differ only in case are unequal.
        return this.name.equals(((EncodingName) other).name);
    }

    @Override
    public int hashCode() {
        // Derived only from name, so equal names always give equal hashes, which keeps the equals
        // contract.
        return this.name.hashCode() ^ 1000003;
    }
}
