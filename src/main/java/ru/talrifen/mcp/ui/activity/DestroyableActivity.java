package ru.talrifen.mcp.ui.activity;

/**
 * An activity that tells whether it has been destroyed (on every API level) and whether it is on
 * screen.
 */
public interface DestroyableActivity {

    /**
     * The underscore keeps it apart from Activity.isDestroyed, which exists only from API 17.
     */
    boolean _isDestroyed();

    boolean isVisible();
}
