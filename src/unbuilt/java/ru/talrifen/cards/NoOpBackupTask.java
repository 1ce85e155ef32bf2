/*
 * A BaseStack whose isBackupRequired always returns false; the constructor only forwards the
 * config.
 */
package ru.talrifen.cards;

public final class NoOpBackupTask extends BaseStack {
    public NoOpBackupTask(StackConfig stackConfig) {
        super(stackConfig);
    }

    @Override
    public final boolean isBackupRequired() {
        return false;
    }
}
