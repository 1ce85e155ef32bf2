/*
 * Parses a penalty push payload from a JSONObject into flat fields and checks that every field a
 * penalty notification needs is filled. getDataFromJson either fills all fields or returns an
 * empty instance, and isValidForPenaltyNotification then decides whether the data can be used.
 */
package ru.talrifen.mcp.model;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

import ru.talrifen.mcp.util.StringUtils;
import ru.talrifen.cards.Logger;

public class PenaltyPushData implements Serializable {

    private static final String VALUE = "value";
    private static final String KEY_BILL = "bill";
    private static final String KEY_ID = "id";
    private static final String KEY_ITEM = "item";
    private static final String KEY_DOCUMENT_NUMBER = "documentNumber";
    private static final String KEY_DOCUMENT_TYPE = "documentType";
    private static final String KEY_ARTICLE = "article";
    private static final String KEY_AMOUNT = "amount";
    private static final String KEY_DATE = "date";
    private String subscriptionId;
    private String penaltyAmount;
    private String resolutionNumber;
    private String documentNumber;
    private String article;
    /**
     * Read as a long from item.date.value; 0 means not set.
     */
    private long resolutionDate;
    /**
     * Read as an int from documentType; 0 means not set.
     */
    private int documentType;

    public PenaltyPushData() {
    }

    /**
     * A zero resolutionDate or documentType counts as missing, so an instance left empty by a
     * failed parse always fails this check.
     */
    public boolean isValidForPenaltyNotification() {
        return !TextUtils.isEmpty(subscriptionId) &&
                !StringUtils.isEmpty(documentNumber) &&
                !StringUtils.isEmpty(article) &&
                !StringUtils.isEmpty(penaltyAmount) &&
                !StringUtils.isEmpty(resolutionNumber) &&
                resolutionDate != 0 &&
                documentType != 0;
    }

    /**
     * Expects id, documentNumber and documentType at the top level, and an item object whose
     * article, amount, bill and date entries each hold their data under "value". The bill value
     * becomes the resolution number, and the amount stays a string.
     */
    public static PenaltyPushData getDataFromJson(JSONObject data) {
        PenaltyPushData pushData = new PenaltyPushData();
        try {
            pushData.setSubscriptionId(data.getString(KEY_ID));
            pushData.setDocumentNumber(data.getString(KEY_DOCUMENT_NUMBER));
            pushData.setDocumentType(data.getInt(KEY_DOCUMENT_TYPE));

            JSONObject item = data.getJSONObject(KEY_ITEM);

            pushData.setArticle(item.getJSONObject(KEY_ARTICLE).getString(VALUE));
            pushData.setPenaltyAmount(item.getJSONObject(KEY_AMOUNT).getString(VALUE));
            pushData.setResolutionNumber(item.getJSONObject(KEY_BILL).getString(VALUE));
            pushData.setResolutionDate(item.getJSONObject(KEY_DATE).getLong(VALUE));

        } catch (Exception e) {
            // A missing key or wrong type throws partway through, after some setters have run.
            // Replacing pushData discards that half-filled state, and the error is logged, not
            // rethrown.
            Logger.e(PenaltyPushData.class.getName(), e.getMessage(), e);
            pushData = new PenaltyPushData();
        }
        return pushData;
    }

    public String getSubscriptionId() {
        return subscriptionId;
    }

    public void setSubscriptionId(String subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    public String getDocumentNumber() {
        return documentNumber;
    }

    public void setDocumentNumber(String documentNumber) {
        this.documentNumber = documentNumber;
    }

    public int getDocumentType() {
        return documentType;
    }

    public void setDocumentType(int documentType) {
        this.documentType = documentType;
    }

    public String getArticle() {
        return article;
    }

    public void setArticle(String article) {
        this.article = article;
    }

    public String getPenaltyAmount() {
        return penaltyAmount;
    }

    public void setPenaltyAmount(String penaltyAmount) {
        this.penaltyAmount = penaltyAmount;
    }

    public String getResolutionNumber() {
        return resolutionNumber;
    }

    public void setResolutionNumber(String resolutionNumber) {
        this.resolutionNumber = resolutionNumber;
    }

    public long getResolutionDate() {
        return resolutionDate;
    }

    public void setResolutionDate(long resolutionDate) {
        this.resolutionDate = resolutionDate;
    }
}
