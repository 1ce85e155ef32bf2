/*
 * Contract for delivering events either immediately or scheduled with options.
 */
package ru.talrifen.cards;

public interface Dispatcher<T> {
    void send(EventBase<T> event);
    void schedule(EventBase<T> event, Options3 options);
}
