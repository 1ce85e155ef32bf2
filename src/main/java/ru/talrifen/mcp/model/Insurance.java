/*
 * Stores one insurance record as an ORMLite table row with a generated id, an identifier string, a
 * type, a coverage end time, a linked Document and a string feature map. InsuranceUtility builds
 * instances from subscriptions and keeps flags in the feature map. InsuranceInfo copies the scalar
 * fields into a lighter object.
 */
package ru.talrifen.mcp.model;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.HashMap;

import ru.talrifen.mcp.insurance.InsuranceType;

@DatabaseTable
public class Insurance implements Serializable {

    @SuppressWarnings("unused")
    @Expose(serialize = false, deserialize = false)
    @DatabaseField(generatedId = true)
    private long id;

    @SuppressWarnings("WeakerAccess")
    @DatabaseField
    private String ibId;

    @SuppressWarnings("unused")
    @DatabaseField
    private InsuranceType insuranceType;

    /**
     * Время окончания страхового покрытия.
     */
    @SuppressWarnings("unused")
    @DatabaseField
    private Long date;

    /**
     * ORMLite inserts an unsaved Document when this row is saved, and reloads it whenever this row
     * is queried.
     */
    @SuppressWarnings("unused")
    @DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    private Document document;

    /**
     * The map is stored as one serialized column, so any change to it is kept only when the whole
     * row is saved again. It is null until set; InsuranceUtility.createFeatures fills in an empty
     * map.
     */
    @SuppressWarnings("unused")
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private HashMap<String, String> features;

    @SuppressWarnings("WeakerAccess")
    public Insurance() {
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setIbId(String ibId) {
        this.ibId = ibId;
    }

    @SuppressWarnings("WeakerAccess")
    public String getIbId() {
        return ibId;
    }

    public void setInsuranceType(InsuranceType insuranceType) {
        this.insuranceType = insuranceType;
    }

    @SuppressWarnings("unused")
    public InsuranceType getInsuranceType() {
        return insuranceType;
    }

    /**
     * Alias of setInsuranceType; both write the same field.
     */
    @SuppressWarnings("unused")
    public void setType(InsuranceType type) {
        this.insuranceType = type;
    }

    @SuppressWarnings("unused")
    public InsuranceType getType() {
        return insuranceType;
    }

    public void setDocument(Document document) {
        this.document = document;
    }

    @SuppressWarnings("WeakerAccess")
    public Document getDocument() {
        return document;
    }

    public void setFeatures(HashMap<String, String> features) {
        this.features = features;
    }

    public HashMap<String, String> getFeatures() {
        return features;
    }

    @SuppressWarnings("unused")
    public void setTime(long timeToEndOfInsuranceCoverage) {
        this.date = timeToEndOfInsuranceCoverage;
    }

    /**
     * Unboxes date, so a time must have been set first. createInsurance leaves date null when the
     * subscription has no expire value.
     */
    public long getTime() {
        return date;
    }
}
