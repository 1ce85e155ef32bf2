/*
 * Base analytics event that holds a fixed name and a mutable key-value map, which begins with
 * eventName set to that name. Subclasses fill the map from their constructors through pushData,
 * and postAction hands the finished event to an EventPostAction.
 */
package ru.talrifen.mcp.analitics.event;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class Event {

    @NonNull
    private final String name;

    @NonNull
    private final Map<String, Object> data = new HashMap<>();

    public Event(@NonNull final String name) {
        this.name = name;

        data.put("eventName", name);
    }

    public static class Pair extends android.util.Pair<String, Object> {

        public Pair(final String key, final Object value) {
            super(key, value);
        }
    }

    public static Pair getPair(@NonNull final String key, @NonNull final Object value) {
        return new Pair(key, value);
    }

    @NonNull
    public String getName() {
        return name;
    }

    @NonNull
    public Map<String, Object> getData() {
        return data;
    }

    /**
     * A null or empty number is ignored, so any eventNum already stored stays in place.
     */
    public void setEventNum(@Nullable final String eventNum) {
        if (!TextUtils.isEmpty(eventNum)) {
            data.put("eventNum", eventNum);
        }
    }

    /**
     * Pairs are put in order, so a repeated key keeps its last value and can even replace
     * eventName.
     */
    public void pushData(@NonNull final Pair... pairs) {
        for (final Pair pair : pairs) {
            data.put(pair.first, pair.second);
        }
    }

    /**
     * putAll overwrites existing keys, including eventName, with the map's values.
     */
    public void pushData(@NonNull final Map<String, Object> data) {
        this.data.putAll(data);
    }

    public void postAction(@NonNull final EventPostAction eventPostAction) {
        eventPostAction.postAction(this);
    }
}
