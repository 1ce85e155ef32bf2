/*
 * Holds a single ComponentConfig reference, fixed at construction.
 */
package ru.talrifen.cards;

public final class ComponentConfigHolder {
    public final ComponentConfig session;

    public ComponentConfigHolder(ComponentConfig session) {
        this.session = session;
    }
}
