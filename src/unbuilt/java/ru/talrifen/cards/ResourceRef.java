/*
 * Immutable pairing of a ResourceSource with an int index; the source goes through
 * Checks.checkNotNull first.
 */
package ru.talrifen.cards;

public final class ResourceRef {
    public final ResourceSource source;
    public final int index;

    public ResourceRef(ResourceSource source, int index) {
        Checks.checkNotNull(source);
        this.source = source;
        this.index = index;
    }
}
