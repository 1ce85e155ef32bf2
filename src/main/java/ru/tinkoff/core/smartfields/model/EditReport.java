/*
 * Holds a two-level report and copies it to and from an Android Parcel. The report maps a string
 * key to a map of TargetCount objects keyed by their name. ReportMap does the same for a map from
 * a list name to a set of strings. In each format an int size comes first, and each entry is then
 * written as its key, an int count, and that many elements. The read methods must consume fields
 * in exactly the order the write methods produce them, or every later value is misread.
 */
package ru.tinkoff.core.smartfields.model;

import android.os.Parcel;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import ru.talrifen.cards.ParcelWritable;

public class EditReport implements ParcelWritable, Cloneable {

    /**
     * The inner map's keys equal each TargetCount's name, because the reader rebuilds them that
     * way.
     */
    public HashMap<String, Map<String, TargetCount>> reports = new HashMap<String, Map<String, TargetCount>>();

    /**
     * Adds entries to the existing map without clearing it. An entry whose inner size is 0 is
     * skipped, so an empty inner map written by writeToParcel does not come back after a round
     * trip.
     */
    public void readFromParcel(Parcel inParcel) {
        int mapSize = inParcel.readInt();
        if (mapSize == 0) {
            return;
        }
        for(int mapIndex = 0; mapIndex < mapSize; mapIndex++) {
            String key = inParcel.readString();
            int valueSize = inParcel.readInt();
            Map<String, TargetCount> value = null;
            if (valueSize != 0) {
                value = new HashMap<String, TargetCount>();
            } else {
                // The writer puts no elements after a zero count, so skipping here keeps the read
                // position aligned.
                continue;
            }
            for(int index = 0; index < valueSize; index++) {
                TargetCount targetCount = new TargetCount(inParcel.readString());
                targetCount.count = inParcel.readInt();
                // If two elements share a name, the later one replaces the earlier, and the map
                // ends up smaller than valueSize.
                value.put(targetCount.name, targetCount);
            }
            reports.put(key, value);
        }
    }

    @Override
    public void writeToParcel(Parcel outParcel) {
        // Every inner map must be non-null, since value.size() is called on each one.
        int mapSize = reports.size();
        outParcel.writeInt(mapSize);
        if (mapSize == 0) {
            return;
        }
        for (Map.Entry<String, Map<String, TargetCount>> entry : reports.entrySet()) {
            outParcel.writeString(entry.getKey());
            Map<String, TargetCount> value = entry.getValue();
            int valueSize = value.size();
            outParcel.writeInt(valueSize);
            if (valueSize == 0) {
                continue;
            }
            for (TargetCount targetCount : value.values()) {
                outParcel.writeString(targetCount.name);
                outParcel.writeInt(targetCount.count);
            }
        }
    }

    /**
     * Pairs a name with a counter that starts at 1 when the object is created.
     */
    public static class TargetCount implements  Cloneable {

        public final String name;
        public int count;

        public TargetCount(String name) {
            this.name = name;
            count = 1;
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            super.clone();
            // The copy is built through the constructor and then given the same count, so the
            // clone is independent of the original.
            TargetCount copy = new TargetCount(name);
            copy.count = count;
            return copy;
        }
    }

    public static class ReportMap extends HashMap<String, Set<String>> implements ParcelWritable {

        /**
         * Reads the layout that writeToParcel produces. Unlike EditReport, it keeps lists whose
         * count is 0 as empty sets. A repeated list name replaces the earlier set.
         */
        public void fillByParcel(final Parcel parcel) {
            final int total = parcel.readInt();
            if (total == 0) {
                return;
            }
            for (int i = 0; i < total; i++) {
                final String listName = parcel.readString();
                final Set<String> list = new HashSet<String>();
                put(listName, list);
                final int fieldsCount = parcel.readInt();
                if (fieldsCount != 0) {
                    for (int j = 0; j < fieldsCount; j++) {
                        list.add(parcel.readString());
                    }
                }
            }
        }

        /**
         * Creates the set for listName the first time it is needed. Adding a target that is
         * already present changes nothing.
         */
        public void registerTarget(final String listName, final String target) {
            Set<String> list = get(listName);
            if (list == null) {
                list = new HashSet<String>();
                put(listName, list);
            }
            list.add(target);
        }

        @Override
        public void writeToParcel(final Parcel destination) {
            final int total = size();
            destination.writeInt(total);
            if (total == 0) {
                return;
            }
            for (Map.Entry<String, Set<String>> listViewMaps : entrySet()) {
                destination.writeString(listViewMaps.getKey());
                final Set<String> fields = listViewMaps.getValue();
                final int fieldsCount = fields.size();
                // The count is written even when it is 0, followed by no strings, which is what
                // fillByParcel expects.
                destination.writeInt(fieldsCount);
                for (String field : fields) {
                    destination.writeString(field);
                }
            }
        }

    }

}
