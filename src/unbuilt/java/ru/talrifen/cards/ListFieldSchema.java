/*
 * Reads, freezes and merges repeated-field lists stored at raw memory offsets inside message
 * objects, using UnsafeAccess.
 */
package ru.talrifen.cards;

import java.util.List;

public final class ListFieldSchema extends MemoryAccessor {

    public ListFieldSchema(AccessorToken token) {
        super(null);
    }

    public static <E> ProtobufList<E> getList(Object object, long offset) {
        return (ProtobufList<E>) UnsafeAccess.getObject(object, offset);
    }

    /**
     * Marks the list at the offset immutable by clearing its mutable flag. The list object stays
     * in place.
     */
    @Override
    public final void setLong(Object message, long offset) {
        ProtobufList<?> list = getList(message, offset);
        ((BaseProtobufList) list).mutable = false;
    }

    @Override
    public final <E> void setObject(Object message, Object value, long offset) {
        ProtobufList<E> mine = getList(message, offset);
        List<E> other = getList(value, offset);

        int size = mine.size();
        int otherSize = other.size();

        ProtobufList<E> combined = mine;
        // Lists are merged only when both are non-empty. A frozen list is copied first with room
        // for both. For example, sizes 2 and 3 give a new list of capacity 5.
        if (size > 0 && otherSize > 0) {
            if (!((BaseProtobufList) mine).mutable) {
                combined = mine.copyWithCapacity(size + otherSize);
            }
            combined.addAll(other);
        }

        // When this message's list is empty, the other message's list object itself is stored, so
        // both messages then hold it.
        List<E> output = size > 0 ? combined : other;
        UnsafeAccess.putObject(message, offset, output);
    }
}
