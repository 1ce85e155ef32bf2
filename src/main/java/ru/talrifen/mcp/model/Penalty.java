/*
 * Stores one penalty as an ORMLite table row: amount, article, protocol and violation dates,
 * resolution, payment data, a linked Document and a serialized string feature map. Paid status is
 * not a stored field; isPayed computes it through PenaltyUtility.
 */
package ru.talrifen.mcp.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.HashMap;

import ru.talrifen.mcp.penalty.PenaltyUtility;

@DatabaseTable
public class Penalty implements Serializable {

    @SuppressWarnings("unused")
    @Expose(serialize = false, deserialize = false)
    @DatabaseField(generatedId = true)
    private long id;

    @DatabaseField
    private Double amount;

    @DatabaseField
    private String article;

    @DatabaseField
    private String fio;

    @DatabaseField
    private String paymentId;

    @DatabaseField
    private Long paymentDate;

    @DatabaseField
    private String ibId;

    @DatabaseField
    private Boolean payedAnonimus;

    @DatabaseField
    private Long violationDate;

    /**
     * Primitive, so an unset protocol date reads as 0, and setProtocolDate fails on null when it
     * unboxes the argument.
     */
    @DatabaseField
    private long protocolDate;


    @DatabaseField
    private String resolution;

    /**
     * ORMLite saves an unsaved Document along with this row, and loads it back whenever the
     * penalty is queried.
     */
    @DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    private Document document;

    /**
     * Starts as an empty map, but setFeatures may replace it with null, so getFeatures is
     * nullable. The map is stored as one serialized column.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private HashMap<String, String> features = new HashMap<String, String>();

    public Penalty() {
    }

    /**
     * Boxes the primitive id; setId unboxes its argument, so passing null there throws
     * NullPointerException.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public void setArticle(String article) {
        this.article = article;
    }

    public void setPayedAnonimus(Boolean payedAnonimus) {
        this.payedAnonimus = payedAnonimus;
    }

    public void setFio(String fio) {
        this.fio = fio;
    }

    public void setPaymentDate(Long paymentDate) {
        this.paymentDate = paymentDate;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public void setProtocolDate(Long protocolDate) {
        this.protocolDate = protocolDate;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setViolationDate(Long violationDate) {
        this.violationDate = violationDate;
    }

    public void setDocument(Document document) {
        this.document = document;
    }

    public void setFeatures(HashMap<String, String> features) {
        this.features = features;
    }

    /**
     * Never null: a missing amount reads as 0.0.
     */
    @NonNull
    public Double getAmount() {
        if (amount == null) {
            return 0d;
        }

        return amount;
    }

    public String getArticle() {
        return article;
    }

    public Boolean getPayedAnonimus() {
        return payedAnonimus;
    }

    public String getFio() {
        return fio;
    }

    public Long getPaymentDate() {
        return paymentDate;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public long getProtocolDate() {
        return protocolDate;
    }

    @Nullable
    public String getResolution() {
        return resolution;
    }

    public Long getViolationDate() {
        return violationDate;
    }

    @Nullable
    public Document getDocument() {
        return document;
    }

    @Nullable
    public HashMap<String, String> getFeatures() {
        return features;
    }

    public Boolean isPayed() {
        return PenaltyUtility.isPayed(this);
    }

}
