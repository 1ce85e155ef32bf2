/*
 * ORMLite-persisted record of a tracked document: the document string and type, the owner's name
 * parts, a display title, ibId and subscription id, and a string feature map stored as one
 * serialized value. Penalties and insurances hang off it as lazy foreign collections; their
 * getters copy each collection once into an in-memory list and return that list afterwards. Fields
 * without @DatabaseField are kept only in memory. isEmpty counts a null or blank document string
 * as no document.
 */
package ru.talrifen.mcp.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

@DatabaseTable
public class Document implements Serializable {

    @Expose(serialize = false, deserialize = false)
    @DatabaseField(generatedId = true)
    private long id;
    @DatabaseField
    private String ibId;
    @DatabaseField
    @DocumentType
    private Integer documentType;
    @DatabaseField
    private boolean deletedLocally;
    @DatabaseField
    private String document;
    @DatabaseField
    private String firstName;
    @DatabaseField
    private String lastName;
    @DatabaseField
    private String patronymic;
    @DatabaseField
    private String title;
    @DatabaseField
    private String subscriptionId;
    /**
     * Stored with DataType.SERIALIZABLE, so the whole HashMap is written as one Java-serialized
     * value; the declared type must stay Serializable.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private HashMap<String, String> features;
    /**
     * Lazy foreign collection: its rows are read when it is iterated, which getPenalties does once
     * while building the cache.
     */
    @SuppressWarnings("all")
    @ForeignCollectionField(eager = false)
    private Collection<Penalty> penalties;
    /**
     * Not a database column; holds the list that getPenalties returns.
     */
    private List<Penalty> penaltiesCache;
    @SuppressWarnings("all")
    @ForeignCollectionField(eager = false)
    private Collection<Insurance> insurances;
    private List<Insurance> insurancesCache;
    private boolean empty;

    public long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIbId(String ibId) {
        this.ibId = ibId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getIbId() {
        return ibId;
    }

    public void setPenalties(Collection<Penalty> penalties) {
        this.penalties = penalties;
    }

    public void setInsurances(Collection<Insurance> insurances) {
        this.insurances = insurances;
    }

    @NonNull
    public List<Penalty> getPenalties() {
        // A document built in code has no collection yet; an empty list stands in so the copy
        // below never sees null.
        if (penalties == null) {
            penalties = new ArrayList<>();
        }
        // The copy is made on the first call only; every later call returns the same list, and
        // edits to it are not written into the foreign collection.
        if (penaltiesCache == null) {
            penaltiesCache = new ArrayList<>(penalties);
        }
        return penaltiesCache;
    }

    @NonNull
    public List<Insurance> getInsurances() {
        // Same scheme as getPenalties: empty fallback, then one cached copy.
        if (insurances == null) {
            insurances = new ArrayList<>();
        }
        if (insurancesCache == null) {
            insurancesCache = new ArrayList<>(insurances);
        }
        return insurancesCache;
    }

    public void setDeletedLocally(Boolean deletedLocally) {
        this.deletedLocally = deletedLocally;
    }

    public void setDocument(String document) {
        this.document = document;
    }

    public void setDocumentType(@DocumentType Integer documentType) {
        this.documentType = documentType;
    }

    public void setFirstName(@Nullable String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(@Nullable String lastName) {
        this.lastName = lastName;
    }

    public void setPatronymic(@Nullable String patronymic) {
        this.patronymic = patronymic;
    }

    public void setTitle(String title) {
        // Null is stored as the empty string.
        this.title = (title == null) ? "" : title;
    }

    public void setSubscriptionId(String subscriptionId) { this.subscriptionId = subscriptionId; }

    public void setFeatures(HashMap<String, String> features) { this.features = features; }

    public boolean getDeletedLocally() {
        return deletedLocally;
    }

    @NonNull
    public String getDocument() {
        return document;
    }

    @DocumentType
    public Integer getDocumentType() {
        return documentType;
    }

    @Nullable
    public String getFirstName() {
        return firstName;
    }

    @Nullable
    public String getLastName() {
        return lastName;
    }

    @Nullable
    public String getPatronymic() {
        return patronymic;
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    @Nullable
    public String getSubscriptionId() { return subscriptionId; }

    public HashMap<String, String> getFeatures() { return features; }

    /**
     * Marker annotation with no members, placed on documentType and its accessors; with default
     * retention it is not visible at runtime.
     */
    public @interface DocumentType {
    }

    public boolean isEmpty() {
        // Null and "" both count as empty; a string of spaces does not.
        return document == null || document.equals("");
    }
}
