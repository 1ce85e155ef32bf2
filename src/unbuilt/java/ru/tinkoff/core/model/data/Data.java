/*
 * Pairs a DataVersion with a value via Android's Pair, version first.
 */
package ru.tinkoff.core.model.data;

import android.util.Pair;

public class Data<T> extends Pair<DataVersion, T> {
    public Data(DataVersion version, T data) {
        super(version, data);
    }
}
