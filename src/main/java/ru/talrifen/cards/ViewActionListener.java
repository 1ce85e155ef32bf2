/*
 * Listener that handles an action on a View, where the action is described by an ActionState, and
 * returns a boolean result. Seven empty final subclasses tell action kinds apart by type alone.
 */
package ru.talrifen.cards;

import android.os.Bundle;
import android.view.View;

public interface ViewActionListener {

    public static final class ActionVariantD extends ActionState {
    }

    public static final class ActionVariantF extends ActionState {
    }

    public static final class ActionVariantE extends ActionState {
    }

    public static final class ActionVariantH extends ActionState {
    }

    public static final class ActionVariantG extends ActionState {
    }

    public static final class ActionVariantC extends ActionState {
    }

    public static final class ActionVariantB extends ActionState {
    }

    public static abstract class ActionState {
        /**
         * The default does nothing, and none of the variants shown here overrides it.
         */
        public void restoreState(Bundle bundle) {
        }
    }

    boolean onAction(View view, ActionState actionState);
}
