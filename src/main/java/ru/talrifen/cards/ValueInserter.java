package ru.talrifen.cards;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills form fields from a source of values.
 */
public class ValueInserter {

    public final List<FieldAction> actions = new ArrayList<>();

    /**
     * The fields the input service is for (ActionSet's target fields): shown once it has run, to be checked or completed.
     */
    public final List<String> targetFields = new ArrayList<>();

    public ValueInserter(List<FieldAction> actions) {
        // Copied into this inserter's own list, so later changes to the passed list have no
        // effect.
        this.actions.addAll(actions);
    }

    /**
     * Runs every action from the given field with values from the source.
     */
    public void insert(String event, FormField<?> initiator, ValueSource source) {
        // Actions run in list order, all before any target field is revealed.
        for (FieldAction action : actions) {
            action.onPerform(initiator, source);
        }
        for (String key : targetFields) {
            // A key is skipped when the initiator has no form or no field matches it.
            FormField<?> target = initiator.getForm() == null ? null : initiator.getForm().findFieldById(0, key);
            if (target != null) {
                // A found target is made visible and editable, then its short view is refreshed.
                target.setVisible(true);
                target.setEditable(true);
                target.updateShortView();
            }
        }
    }

    /**
     * Where inserted values come from; a value is looked up by source type and key. The base
     * source has none.
     */
    public static class ValueSource {

        /**
         * The base source reports no values and returns null, so actions find nothing unless a
         * subclass overrides both.
         */
        public boolean hasValue(String type, String key) {
            return false;
        }

        public Object getTargetValue(String type, String key, FormField<?> fieldUi) {
            return null;
        }
    }
}
