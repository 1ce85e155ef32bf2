/*
 * Stores arbitrary objects as JSON strings in the app's preference manager under keys prefixed
 * with "obj_", so "user" is kept as "obj_user". save, get and delete all apply the same prefix, so
 * they address the same entry.
 */
package ru.talrifen.mcp.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.Gson;

import ru.talrifen.mcp.dependency.DependencyGraphContainer;

/**
 * Сохраняет объекты в {@link android.content.SharedPreferences}
 */
public class AnySharePref {

    private static final String PREFIX_KEY = "obj_";

    public static <T> void save(String key, T object) {
        String json = anyToJson(object);
        DependencyGraphContainer.graph().getPrefsManager().savePref(PREFIX_KEY + key, json);
    }


    @Nullable
    public static Object get(String key, Class<?> clazz) {
        Object object = DependencyGraphContainer.graph().getPrefsManager().getPref(PREFIX_KEY + key);
        // Returns null when nothing is stored or the stored value is not a string. Otherwise Gson
        // builds an instance of clazz from the JSON.
        return object != null && object instanceof String ? anyFromJson((String) object, clazz) : null;
    }

    public static String anyToJson(Object any) {
        // A fresh Gson is built on every call; nothing is cached between calls.
        Gson gson = new Gson();
        return gson.toJson(any);
    }

    public static Object anyFromJson(String serializedAny, Class<?> clazz) {
        Gson gson = new Gson();
        return gson.fromJson(serializedAny, clazz);
    }

    /**
     * Удаляет данные по указанному ключу.
     *
     * @param key ключ по которому необходимо удалить данные
     * */
    public static void delete(@NonNull String key) {
        DependencyGraphContainer.graph().getPrefsManager().delete(PREFIX_KEY + key);
    }

}
