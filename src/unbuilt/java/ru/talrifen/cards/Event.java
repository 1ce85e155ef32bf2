/*
 * Immutable value with an optional integer code, a required payload and a required Priority,
 * compared and hashed by all three fields.
 */
package ru.talrifen.cards;

import com.google.android.datatransport.Priority;

public final class Event<T> extends EventBase<T> {
    public final Integer code;
    public final T payload;
    public final Priority priority;

    public Event(Integer code, T payload, Priority priority) {
        this.code = code;
        // Payload is checked before priority, so when both are null the exception reports the
        // payload.
        if (payload != null) {
            this.payload = payload;
            if (priority != null) {
                this.priority = priority;
            } else {
                throw new NullPointerException("Null priority");
            }
        } else {
            throw new NullPointerException("Null payload");
        }
    }

    @Override
    public T getPayload() {
        return this.payload;
    }

    @Override
    public Priority getPriority() {
        return this.priority;
    }

    @Override
    public boolean equals(Object o) {
        boolean z = true;
        if (o == this) {
            return true;
        }
        if (!(o instanceof EventBase)) {
            return false;
        }
        EventBase<?> that = (EventBase) o;
        // Codes match only when both are null or equal by equals; a null code never matches a
        // non-null one.
        if ((this.code != null || ((Event) that).code != null) && (this.code == null || !this.code.equals(((Event) that).code))) {
            return false;
        }
        // Payload and priority are never null after construction, so they are compared without
        // null checks.
        if (this.payload.equals(((Event) that).payload) && this.priority.equals(((Event) that).priority))
            return z;
        return false;
    }

    @Override
    public int hashCode() {
        // Combines code, payload and priority in that order, XOR-ing each hash and multiplying by
        // 1000003 between steps; a null code hashes as 0.
        return (((((this.code == null ? 0 : this.code.hashCode()) ^ 1000003) * 1000003) ^ this.payload.hashCode()) * 1000003) ^ this.priority.hashCode();
    }

    @Override
    public String toString() {
        return "Event{code=" + this.code + ", payload=" + this.payload + ", priority=" + this.priority + "}";
    }
}
