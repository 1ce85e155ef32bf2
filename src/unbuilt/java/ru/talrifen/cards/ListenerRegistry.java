/*
 * Holds a volatile Context and a copy-on-write, thread-safe set of Listener objects.
 */
package ru.talrifen.cards;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class ListenerRegistry {
    public volatile Context context;
    public final Set<Listener> listeners = new CopyOnWriteArraySet<>();
}
