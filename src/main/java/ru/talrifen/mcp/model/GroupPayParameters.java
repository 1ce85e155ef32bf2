/*
 * Request parameters for paying several penalties at once. The constructor turns each penalty into
 * a payment-data entry keyed by its resolution, holding amount, currency and provider plus
 * provider fields for the payer name, bill and violation date. Card, account and payment-id
 * details are filled in afterwards through the setters.
 */
package ru.talrifen.mcp.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupPayParameters implements Serializable {
    private String cardId;
    private String userPaymentId;
    private String account;
    private String cardName;
    private String cardNumber;
    private String expiryDate;
    private String securityCode;
    private String rateHoldId;
    private String previousPaymentId;
    /**
     * Keyed by resolution, so when two penalties share a resolution only the later penalty's entry
     * remains.
     */
    private Map<String ,Map<String, Object>> paymentData = new HashMap<>();

    public GroupPayParameters(List<Penalty> penalties, String fio) {

        // penalties must not be null; an empty list leaves paymentData empty.
        for (Penalty penalty : penalties) {
            Map<String, Object> paymentDataMap = new HashMap<>();
            paymentDataMap.put("moneyAmount", penalty.getAmount());
            // Currency and provider are fixed; the provider id matches the one createSubscription
            // uses.
            paymentDataMap.put("currency", "RUB");
            paymentDataMap.put("provider", "gibdd-online-rf");
            Map<String, Object> providerFields = new HashMap<>();
            // Every entry carries the same fio that was given to the constructor.
            providerFields.put("fio", fio);
            // bill repeats the resolution that also keys the outer map.
            providerFields.put("bill", penalty.getResolution());
            // The date is sent as the String.valueOf form of whatever getViolationDate returns.
            providerFields.put("date", String.valueOf(penalty.getViolationDate()));
            paymentDataMap.put("providerFields", providerFields);
            paymentData.put(penalty.getResolution(), paymentDataMap);
        }
    }


    public String getCardId() {
        return cardId;
    }

    public String getUserPaymentId() {
        return userPaymentId;
    }

    public String getAccount() {
        return account;
    }

    public String getCardName() {
        return cardName;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public String getRateHoldId() {
        return rateHoldId;
    }

    public String getPreviousPaymentId() {
        return previousPaymentId;
    }

    public Map<String, Map<String, Object>> getPaymentData() {
        // Returns the map itself, so callers can add or change entries after construction.
        return paymentData;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    public void setUserPaymentId(String userPaymentId) {
        this.userPaymentId = userPaymentId;
    }

    public void setRateHoldId(String rateHoldId) {
        this.rateHoldId = rateHoldId;
    }

    public void setPreviousPaymentId(String previousPaymentId) {
        this.previousPaymentId = previousPaymentId;
    }
}
