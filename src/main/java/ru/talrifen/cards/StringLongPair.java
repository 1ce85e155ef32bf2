/*
 * Pairs a string key with a boxed long value and defines equality and hashing over both, so pairs
 * can serve as set elements or map keys.
 */
package ru.talrifen.cards;

public class StringLongPair {
    public String key;
    public Long value;

    public StringLongPair(String key, long value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof StringLongPair)) return false;

        StringLongPair that = (StringLongPair) o;

        // This pair's key must be non-null. A null value, which is possible because the field is
        // public, is compared without error.
        if (!key.equals(that.key)) return false;
        return value != null ? value.equals(that.value) : that.value == null;

    }

    @Override
    public int hashCode() {
        int result = key.hashCode();
        result = 31 * result + (value != null ? value.hashCode() : 0);
        return result;
    }
}
