/*
 * Defines a component base that counts itself in the shared config when constructed. initialize
 * allows one successful run, and success is marked only when the subclass's performInit returns
 * false.
 */
package ru.talrifen.cards;

public abstract class InitializableBase extends ComponentBase {
    public boolean initialized;

    public InitializableBase(final ComponentConfig config) {
        super(config);
        // The config total grows for every constructed instance, whether or not it is ever
        // initialized.
        this.config.componentCount++;
    }

    public final void checkInitialized() {
        if (!initialized) {
            throw new IllegalStateException("Not initialized");
        }
    }

    public final void initialize() {
        if (initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        // A true result leaves the component uninitialized and uncounted, so initialize may be
        // called again.
        if (!performInit()) {
            config.initializedComponentCount.incrementAndGet();
            initialized = true;
        }
    }

    public abstract boolean performInit();

    public void onReset() {
    }
}
