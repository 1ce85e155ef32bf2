/*
 * Extends the connection listener with one callback that reports a status, an API and a required
 * flag.
 */
package ru.talrifen.cards;

public interface ResultCallback3 extends ConnectionClient.ConnectionListener {
    
    public abstract void onResult(ConnectionStatus status, ServiceApi<?> api, boolean required);
}
