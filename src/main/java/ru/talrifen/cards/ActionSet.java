package ru.talrifen.cards;

import java.util.ArrayList;
import java.util.List;

/**
 * The actions an input service runs when its result comes in, and the form fields they fill.
 */
public class ActionSet {

    public final List<FieldAction> actions = new ArrayList<>();

    public final List<String> targetFields = new ArrayList<>();

    public boolean resetTargets;

    public static ActionSet create() {
        return new ActionSet();
    }

    /**
     * The editor writes straight into this set's actions list, without copying it.
     */
    public Editor edit() {
        return new Editor(this);
    }

    /**
     * Gives the input service an inserter that runs these actions.
     */
    public void applyTo(InputServiceInfo info) {
        // Each call makes a new inserter. The target fields are copied in at this moment, so later
        // edits to targetFields do not reach it.
        info.inserter = new ValueInserter(actions);
        info.inserter.targetFields.addAll(targetFields);
    }

    public static class Editor {

        public final ActionSet parent;

        public final List<FieldAction> actionList;

        public Editor(ActionSet parent) {
            this.parent = parent;
            this.actionList = parent.actions;
        }

        /**
         * Replaces the target list instead of adding to it.
         */
        public void setTargetFields(List<String> fields, boolean resetTargets) {
            parent.targetFields.clear();
            parent.targetFields.addAll(fields);
            parent.resetTargets = resetTargets;
        }
    }
}
