package ru.talrifen.cards;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Form rules: each condition tests values of fields of the form and opens a branch of actions and
 * field settings; the branches of one owner run on the events of the fields the owner is bound to.
 */
public class FormActions {

    public final List<Branch> branches = new ArrayList<>();

    public static Condition condition() {
        return new FormActions().newCondition();
    }

    public Condition newCondition() {
        return new Condition(this);
    }

    /**
     * Runs every branch of this owner when the field fires the event.
     */
    public void bind(FormField<?> field, String event) {
        for (Branch branch : branches) {
            field.addAction(branch, event);
        }
    }

    /**
     * A test of field values (by field id); all of its clauses must hold.
     */
    public static class Condition {

        public final FormActions owner;

        public final List<Clause> clauses = new ArrayList<>();

        public Condition(FormActions owner) {
            this.owner = owner;
        }

        public Condition when(String fieldId, String value) {
            clauses.add(new Clause(fieldId, value, false));
            return this;
        }

        public Condition whenNot(String fieldId, String value) {
            clauses.add(new Clause(fieldId, value, true));
            return this;
        }

        public Branch then() {
            Branch branch = new Branch(this);
            owner.branches.add(branch);
            return branch;
        }

        public boolean isSatisfied(FieldAction action, FormField<?> initiator) {
            for (Clause clause : clauses) {
                FormField<?> field = action.findNeighbourField(initiator, clause.fieldId);
                String value = field == null || field.getParameterValue() == null ? null : field.getParameterValue().toString();
                boolean equal = clause.value == null ? value == null : clause.value.equals(value);
                if (equal == clause.negated) {
                    return false;
                }
            }
            return true;
        }
    }

    public static class Clause {

        public final String fieldId;

        public final String value;

        public final boolean negated;

        public Clause(String fieldId, String value, boolean negated) {
            this.fieldId = fieldId;
            this.value = value;
            this.negated = negated;
        }
    }

    /**
     * What runs when its condition holds: the actions, then the settings of the named fields.
     */
    public static class Branch extends FieldAction {

        public final FormActions owner;

        public final Condition condition;

        public final List<FieldAction> actions = new ArrayList<>();

        public final List<Setting> settings = new ArrayList<>();

        public Branch(Condition condition) {
            this.condition = condition;
            this.owner = condition.owner;
        }

        public Branch setHidden(Collection<String> fieldIds, boolean hidden) {
            settings.add(new Setting(fieldIds, Setting.VISIBLE, !hidden));
            return this;
        }

        public Branch setMeaningful(Collection<String> fieldIds, boolean meaningful) {
            settings.add(new Setting(fieldIds, Setting.MEANINGFUL, meaningful));
            return this;
        }

        public Branch setEnabled(String fieldId, boolean enabled) {
            List<String> ids = new ArrayList<>();
            ids.add(fieldId);
            settings.add(new Setting(ids, Setting.EDITABLE, enabled));
            return this;
        }

        @Override
        public boolean areConditionsCorrect(FormField<?> initiator) {
            return condition.isSatisfied(this, initiator);
        }

        @Override
        public void performOnField(FormField<?> initiator, ValueInserter.ValueSource source) {
            if (!areConditionsCorrect(initiator)) {
                return;
            }
            for (FieldAction action : actions) {
                action.onPerform(initiator, source);
            }
            for (Setting setting : settings) {
                for (String fieldId : setting.fieldIds) {
                    FormField<?> field = findNeighbourField(initiator, fieldId);
                    if (field != null) {
                        setting.apply(field);
                    }
                }
            }
        }
    }

    public static class Setting {

        public static final int VISIBLE = 0;
        public static final int MEANINGFUL = 1;
        public static final int EDITABLE = 2;

        public final List<String> fieldIds;

        public final int kind;

        public final boolean value;

        public Setting(Collection<String> fieldIds, int kind, boolean value) {
            this.fieldIds = new ArrayList<>(fieldIds);
            this.kind = kind;
            this.value = value;
        }

        public void apply(FormField<?> field) {
            switch (kind) {
                case VISIBLE:
                    field.setVisible(value);
                    break;
                case MEANINGFUL:
                    field.setMeaningful(value);
                    break;
                default:
                    field.setEditable(value);
                    break;
            }
        }
    }
}
