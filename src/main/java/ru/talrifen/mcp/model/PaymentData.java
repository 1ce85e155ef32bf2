/*
 * Carries the fields of one payment request: card, provider, template, account, rate and amount
 * data as plain nullable values, plus a providerFields map of provider-specific parameters. The
 * constructor fills that map from a Penalty and a payer's full name and sets the currency. Every
 * other field stays null until its setter is called.
 */
package ru.talrifen.mcp.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("WeakerAccess")
public class PaymentData implements Serializable {

    private String cardId;
    private String provider;
    private String template;
    private String account;
    private String rate;
    private String rateHoldId;
    private String cardNumber;
    private String cardholder;
    private String expiryDate;
    private String securityCode;
    private String userPaymentId;
    private String name;
    private String comment;
    private String createTemplate;
    private String currency;
    /**
     * Boxed: stays null until setMoneyAmount is called.
     */
    private Double moneyAmount;
    /**
     * Created here so the constructor can add its "fio", "bill" and "date" entries.
     */
    private Map<String, Object> providerFields = new HashMap<String, Object>();


    /**
     * Puts the name under "fio", the penalty resolution under "bill" and the violation date as
     * text under "date". String.valueOf turns a null violation date into the text "null", while a
     * null resolution is stored as null. Currency starts as "RUB" and setCurrency can change it.
     */
    public PaymentData(Penalty penalty, String userFullName) {
        providerFields.put("fio", userFullName);
        providerFields.put("bill", penalty.getResolution());
        providerFields.put("date", String.valueOf(penalty.getViolationDate()));

        currency = "RUB";
    }

    //Getters
    public String getAccount() {
        return account;
    }

    public Double getMoneyAmount() {
        return moneyAmount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getProvider() {
        return provider;
    }

    public String getTemplate() {
        return template;
    }

    public String getComment() {
        return comment;
    }

    public String getCreateTemplate() {
        return createTemplate;
    }

    public String getName() {
        return name;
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

    public String getCardholder() {
        return cardholder;
    }

    public String getCardId() {
        return cardId;
    }

    public String getRate() {
        return rate;
    }

    public String getRateHoldId() {
        return rateHoldId;
    }

    public String getUserPaymentId() {
        return userPaymentId;
    }

    /**
     * Returns the live map, so entries added by a caller change this object's provider fields.
     */
    public Map<String, Object> getProviderFields() {
        return providerFields;
    }


    //Setters
    public void setAccount(String account) {
        this.account = account;
    }

    public void setMoneyAmount(Double moneyAmount) {
        this.moneyAmount = moneyAmount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCreateTemplate(String createTemplate) {
        this.createTemplate = createTemplate;
    }

    public void setName(String name) {
        this.name = name;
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

    public void setCardholder(String cardholder) {
        this.cardholder = cardholder;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setRateHoldId(String rateHoldId) {
        this.rateHoldId = rateHoldId;
    }

    public void setUserPaymentId(String userPaymentId) {
        this.userPaymentId = userPaymentId;
    }

    /**
     * Replaces the whole map, dropping the constructor's entries unless the new map holds them
     * again.
     */
    public void setProviderFields(Map<String, Object> providerFields) {
        this.providerFields = providerFields;
    }
}
