/*
 * A Gson exclusion strategy that skips fields whose declared class is exactly the given type.
 * Subclasses and supertypes are not matched, and no whole class is skipped.
 */
package ru.talrifen.mcp.network.deserializers;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

/**
 * Leaves out of Gson's reading every field of the given type.
 */
public class ExcludeStrategy implements ExclusionStrategy {

    private final Class<?> excludedType;

    public ExcludeStrategy(Class<?> excludedType) {
        this.excludedType = excludedType;
    }

    @Override
    public boolean shouldSkipField(FieldAttributes f) {
        return f.getDeclaredClass() == excludedType;
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return false;
    }
}
