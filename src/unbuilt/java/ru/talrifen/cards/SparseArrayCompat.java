/*
 * Maps int keys to values through two parallel arrays whose first size slots are sorted by key and
 * searched with binary search. Slots can hold the DELETED sentinel while garbageCollect is set,
 * and gc() then compacts the arrays. Index-based reads (keyAt, valueAt, sizeOf) compact first, so
 * indexes count only live entries. Key lookups treat DELETED as absent.
 */
package ru.talrifen.cards;

public class SparseArrayCompat<E> implements Cloneable {
    /**
     * Sentinel compared by reference; a slot holding it counts as empty.
     */
    public static final Object DELETED = new Object();
    public boolean garbageCollect;
    public int[] keys;
    public int size;
    public Object[] values;

    public SparseArrayCompat() {
        this(10);
    }

    public SparseArrayCompat(int capacity) {
        this.garbageCollect = false;
        // Zero capacity shares the empty arrays from ArrayUtils; other capacities are rounded by
        // idealIntArraySize before allocating.
        if(capacity == 0) {
            this.keys = ArrayUtils.EMPTY_INTS;
            this.values = ArrayUtils.EMPTY_OBJECTS;
        } else {
            capacity = ArrayUtils.idealIntArraySize(capacity);
            this.keys = new int[capacity];
            this.values = new Object[capacity];
        }
    }

    // Compacts the arrays by dropping entries marked as DELETED.
    public final void gc() {
        int count = this.size;
        int[] keys = this.keys;
        Object[] values = this.values;
        int live = 0;

        for (int i = 0; i < count; i++) {
            Object value = values[i];
            // Example: keys [1,3,5] with values [a, DELETED, c] and size 3 become keys [1,5,…]
            // with values [a, c, null] and size 2. The stale key past size is ignored.
            if(value != DELETED) {
                if (i != live) {
                    keys[live] = keys[i];
                    values[live] = value;
                    values[i] = null;
                }

                live++;
            }
        }

        this.garbageCollect = false;
        this.size = live;
    }

    public void append(int key, E value) {
        // A key that is not above the last one needs ordered insertion, so it goes through put;
        // larger keys are appended at the end.
        if (this.size != 0 && key <= this.keys[this.size - 1]) {
            this.put(key, value);
        } else {
            // Compacting first can free room and avoid growing the arrays.
            if (this.garbageCollect && this.size >= this.keys.length) {
                this.gc();
            }

            int position = this.size;
            int capacity;
            int[] newKeys;
            Object[] newValues;
            if (position >= this.keys.length) {
                capacity = ArrayUtils.idealIntArraySize(position + 1);
                newKeys = new int[capacity];
                newValues = new Object[capacity];
                System.arraycopy(this.keys, 0, newKeys, 0, this.keys.length);
                System.arraycopy(this.values, 0, newValues, 0, this.values.length);
                this.keys = newKeys;
                this.values = newValues;
            }

            this.keys[position] = key;
            this.values[position] = value;
            ++position;
            this.size = position;
        }
    }

    @Override
    public SparseArrayCompat<E> clone() {
        try {
            SparseArrayCompat<E> copy = (SparseArrayCompat)super.clone();
            // The key and value arrays are copied, but the stored values themselves are shared
            // with the original.
            copy.keys = (int[])this.keys.clone();
            copy.values = (Object[])this.values.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public E get(int index) {
        // Looks up by key and returns null for an absent or deleted key.
        return this.getOrDefault(index, null);
    }

    public E getOrDefault(int key, E defaultValue) {
        key = ArrayUtils.binarySearchInts(this.keys, this.size, key);
        // A negative search result and a DELETED slot both give defaultValue.
        return key >= 0 && this.values[key] != DELETED ? (E) this.values[key] : defaultValue;
    }

    public int keyAt(int index) {
        if(this.garbageCollect) {
            this.gc();
        }

        // The index must stay below sizeOf(). The arrays may be longer than size, so a larger
        // index can return a leftover slot instead of throwing.
        return this.keys[index];
    }

    public void put(int index, E value) {
        int found = ArrayUtils.binarySearchInts(this.keys, this.size, index);
        if(found >= 0) {
            this.values[found] = value;
        } else {
            // A miss returns the complement of the insertion point, so ~found restores it.
            int insertAt = ~found;
            // If that slot is DELETED, the new key fits there without shifting: keys [2,4,6] with
            // 4 deleted take key 3 at slot 1 and keep their order.
            if(insertAt < this.size && this.values[insertAt] == DELETED) {
                this.keys[insertAt] = index;
                this.values[insertAt] = value;
            } else {
                int position = insertAt;
                if(this.garbageCollect) {
                    if(this.size >= this.keys.length) {
                        this.gc();
                        // Compaction moves entries, so the insertion point is searched again.
                        position = ~ArrayUtils.binarySearchInts(this.keys, this.size, index);
                    }
                }

                int[] newKeys;
                Object[] newValues;
                if(this.size >= this.keys.length) {
                    int capacity = ArrayUtils.idealIntArraySize(this.size + 1);
                    newKeys = new int[capacity];
                    newValues = new Object[capacity];
                    System.arraycopy(this.keys, 0, newKeys, 0, this.keys.length);
                    System.arraycopy(this.values, 0, newValues, 0, this.values.length);
                    this.keys = newKeys;
                    this.values = newValues;
                }

                if (this.size - position != 0) {
                    // Shifts the tail right by one to open the insertion slot.
                    System.arraycopy(this.keys, position, this.keys, position + 1, this.size - position);
                    System.arraycopy(this.values, position, this.values, position + 1, this.size - position);
                }

                this.keys[position] = index;
                this.values[position] = value;
                ++this.size;
            }
        }
    }

    public int sizeOf() {
        if(this.garbageCollect) {
            this.gc();
        }

        return this.size;
    }

    public E valueAt(int index) {
        if(this.garbageCollect) {
            this.gc();
        }

        return (E) this.values[index];
    }

    @Override
    public String toString() {
        if(sizeOf() <= 0) {
            return "{}";
        }

        StringBuilder builder = new StringBuilder(this.size * 28);
        builder.append('{');

        for(int i = 0; i < this.size; ++i) {
            if (i > 0) {
                builder.append(", ");
            }

            int key = keyAt(i);
            builder.append(key);
            builder.append('=');
            Object value = valueAt(i);
            // A map that contains itself prints a marker instead of recursing without end.
            if(value != this) {
                builder.append(value);
            } else {
                builder.append("(this Map)");
            }
        }

        builder.append('}');
        return builder.toString();
    }
}
