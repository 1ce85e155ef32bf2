/*
 * Gson bound-field record for one reflected field. The name and two flags go to the BoundField
 * superclass. This class keeps the Field, whether it is primitive, its TypeAdapter, the Gson
 * instance, the FieldType and a read-only flag.
 */
package ru.talrifen.cards;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.ReflectiveTypeAdapterFactory;

import java.lang.reflect.Field;

public class ReflectiveBoundField extends ReflectiveTypeAdapterFactory.BoundField {
    public final Field field;
    public final boolean primitive;
    public final TypeAdapter typeAdapter;
    public final Gson gson;
    public final FieldType typeToken;
    public final boolean isReadOnly;

    public ReflectiveBoundField(ReflectiveTypeAdapterFactory reflectiveTypeAdapterFactory, String str, boolean z, boolean z2, Field field, boolean z3, TypeAdapter typeAdapter, Gson gson, FieldType typeToken, boolean z4) {
        super(str, z, z2);
        this.field = field;
        this.primitive = z3;
        this.typeAdapter = typeAdapter;
        this.gson = gson;
        this.typeToken = typeToken;
        this.isReadOnly = z4;
    }
}
