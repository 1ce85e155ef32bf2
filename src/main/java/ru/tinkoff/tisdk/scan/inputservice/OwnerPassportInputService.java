/*
 * Reuses the insurant passport flow unchanged, including scanning and the result map, but points
 * the same four actions at the owner's fields. Only initActions differs. The inherited constructor
 * calls it, so this version replaces the insurant one rather than running after it. The INFO_MAP_*
 * keys are still the ones filled by the parent's result map.
 */
package ru.tinkoff.tisdk.scan.inputservice;

import android.app.Activity;

import java.util.Arrays;

import ru.talrifen.cards.ActionSet;
import ru.talrifen.cards.FieldAction;
import ru.talrifen.cards.InputServiceInfo;
import ru.tinkoff.tisdk.common.ui.smartfield.action.ActionFactory;

public class OwnerPassportInputService extends InsurantPassportInputService {

    public static final String IDENTIFIER = "scanPassportOwner";

    public OwnerPassportInputService(InputServiceInfo id, Activity activity) {
        super(id, activity);
    }

    /**
     * Runs inside the superclass constructor, before this class finishes constructing, so it may
     * use only its argument and static members.
     */
    @Override
    public void initActions(InputServiceInfo id) {
        ActionSet.Editor builder = ActionSet.create().edit();
        // Each target field here pairs with exactly one action below; keep both lists in step when
        // adding a field.
        builder.setTargetFields(
                Arrays.asList(
                        "fio_owner",
                        "issued_date_passport_owner",
                        "birthdate_owner",
                        "series_number_passport_owner"
                ),
                true
        );
        FieldAction actionItem = ActionFactory.fillMapAction(
                "fio_owner",
                INFO_MAP_FIO,
                "inputMap",
                "name",
                "surname",
                "patronymic"
        );
        builder.actionList.add(actionItem);
        actionItem = ActionFactory.fillMapAction(
                "issued_date_passport_owner",
                INFO_MAP_ISSUE_DATE,
                "inputMap",
                "issue_date"
        );
        builder.actionList.add(actionItem);
        actionItem = ActionFactory.fillMapAction(
                "birthdate_owner",
                INFO_MAP_BIRTH_DATE,
                "inputMap",
                "birthdate"
        );
        builder.actionList.add(actionItem);
        actionItem = ActionFactory.fillMapAction(
                "series_number_passport_owner",
                INFO_MAP_SERIES_AND_NUMBER,
                "inputMap",
                "series",
                "number"
        );
        builder.actionList.add(actionItem);
        // Applied once, after all four actions are on the editor.
        builder.parent.applyTo(id);
    }
}
