/*
 * ORMLite table row for feedback topics, with the whole topic map stored as one serialized column.
 * Gson reads the map from a JSON field with a fixed name. When Gson honors @Expose, the generated
 * id is kept out of JSON in both directions.
 */
package ru.talrifen.tcsbase.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Сущность для сохранения данных по темам обращения
 */
@DatabaseTable
public class FeedbackTopics implements Serializable {

    @Expose(serialize = false, deserialize = false)
    @DatabaseField(generatedId = true)
    private long id;

    /**
     * LinkedHashMap keeps keys in insertion order, and the setter takes that type so the stored
     * column keeps the same order.
     */
    @SerializedName("Штрафы ГИБДД")
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private LinkedHashMap<String, String> topics;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Map<String, String> getTopics() {
        return topics;
    }

    public void setTopics(LinkedHashMap<String, String> topics) {
        this.topics = topics;
    }
}
