/*
 * Replaces the expanded titles of several fields, keyed by field key. The constructor takes its
 * target list from the map's keys. Once the inherited conditions pass for the initiator,
 * performOnField looks up each target's new title in the same map and sets it on the neighbour
 * field with that key. The map is written after the base state and read back in that same order.
 */
package ru.tinkoff.tisdk.common.ui.smartfield.action;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import ru.talrifen.cards.FieldAction;
import ru.talrifen.cards.FormField;
import ru.talrifen.cards.ValueInserter;

public class ChangeFieldExpandedTitleAction extends FieldAction {

    public static final Parcelable.Creator<ChangeFieldExpandedTitleAction> CREATOR = new Parcelable.Creator<ChangeFieldExpandedTitleAction>() {
        @Override
        public ChangeFieldExpandedTitleAction createFromParcel(Parcel source) {
            return new ChangeFieldExpandedTitleAction(source);
        }

        @Override
        public ChangeFieldExpandedTitleAction[] newArray(int size) {
            return new ChangeFieldExpandedTitleAction[size];
        }
    };
    /**
     * Maps a field key to its new expanded title. The constructor stores the caller's map itself.
     */
    public Map<String, String> titlesMap;

    public ChangeFieldExpandedTitleAction(Map<String, String> titleMap) {
        ArrayList<String> targetFieldKeys = new ArrayList<>();
        // Targets come from the key set, so their order follows the map's iteration order.
        targetFieldKeys.addAll(titleMap.keySet());
        setTargetFieldKeys(targetFieldKeys);
        this.titlesMap = titleMap;
    }

    public ChangeFieldExpandedTitleAction(Parcel in) {
        super(in);
        titlesMap = new HashMap<>();
        // This must run after super(in) so that the read order matches writeToParcel.
        in.readMap(titlesMap, HashMap.class.getClassLoader());
    }

    @Override
    public void performOnField(FormField<?> initiator, ValueInserter.ValueSource scanner) {
        if (areConditionsCorrect(initiator)) {
            for (String fieldKey : getTargetFieldKeys()) {
                String newTitle = titlesMap.get(fieldKey);
                // Keys mapped to null keep their current title.
                if (newTitle != null) {
                    FormField<?> targetField = findNeighbourField(initiator, fieldKey);
                    targetField.setExpandedTitle(newTitle);
                }
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeMap(titlesMap);
    }
}
