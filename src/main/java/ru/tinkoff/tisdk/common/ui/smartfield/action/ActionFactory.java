/*
 * Builds preset actions that each target a single field key. The three fill builders return a
 * FillAndMarkAction that differs only in source type and value key, while the perform builder
 * returns a plain PerformAction carrying just the target key.
 */
package ru.tinkoff.tisdk.common.ui.smartfield.action;

import java.util.ArrayList;
import java.util.Arrays;

import ru.talrifen.cards.FillAction;
import ru.talrifen.cards.PerformAction;

public class ActionFactory {

    /**
     * forKey becomes the source type and mapKey the value key. Calling with no varargs passes an
     * empty array and sets an empty mark list. Only an explicit null array leaves the mark keys
     * unset, and FillAndMarkAction.apply then hands null to the scanning handler.
     */
    public static FillAction fillMapAction(String targetFieldKey, String mapKey, String forKey, String... markValueKeys) {
        FillAndMarkAction action = new FillAndMarkAction();
        ArrayList<String> targetFieldKeys = new ArrayList<>(1);
        targetFieldKeys.add(targetFieldKey);
        action.setTargetFieldKeys(targetFieldKeys);
        action.setSourceType(forKey);
        action.setTargetValueKey(mapKey);
        if (markValueKeys != null) {
            action.setMarkTargetValueKeys(Arrays.asList(markValueKeys));
        }
        return action;
    }

    public static FillAction fillOtherAction(String targetFieldKey, String targetValueKey) {
        FillAndMarkAction action = new FillAndMarkAction();
        ArrayList<String> targetFieldKeys = new ArrayList<>(1);
        targetFieldKeys.add(targetFieldKey);
        action.setTargetFieldKeys(targetFieldKeys);
        // The source type is fixed here. fillSuggestAction is built the same way and differs only
        // in this string.
        action.setSourceType("field");
        action.setTargetValueKey(targetValueKey);
        return action;
    }

    public static FillAction fillSuggestAction(String targetFieldKey, String targetValueKey) {
        FillAndMarkAction action = new FillAndMarkAction();
        ArrayList<String> targetFieldKeys = new ArrayList<>(1);
        targetFieldKeys.add(targetFieldKey);
        action.setTargetFieldKeys(targetFieldKeys);
        action.setSourceType("suggest");
        action.setTargetValueKey(targetValueKey);
        return action;
    }

    public static PerformAction performOtherActions(String fieldKey) {
        PerformAction action = new PerformAction();
        ArrayList<String> targetFieldKeys = new ArrayList<>(1);
        targetFieldKeys.add(fieldKey);
        action.setTargetFieldKeys(targetFieldKeys);
        return action;
    }
}
