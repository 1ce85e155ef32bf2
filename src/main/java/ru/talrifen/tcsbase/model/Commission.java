/*
 * Serializable description of a payment fee: a money value, a description, minimum and maximum
 * amounts, a limit and optional nested commissions keyed by string. getDefaultCommission builds a
 * fully filled instance with a zero RUB value. The getters for description, minAmount and
 * maxAmount fill null fields with the same defaults, so those three never return null, even for
 * objects built by other code.
 */
package ru.talrifen.tcsbase.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Map;

import ru.tinkoff.core.model.money.Currency;
import ru.tinkoff.core.model.money.MoneyAmount;

public class Commission implements Serializable {
    private static final String DEFAULT_PROVIDER_ID = "gibdd-online-rf";
    private static final String DEFAULT_DESCRIPTION = "Комиссия 0,5% (мин 20 рублей) за один штраф. С клиентов Примерного Сервиса комиссия не взимается";
    private static final double DEFAULT_MIN_AMOUNT = 10;
    private static final double DEFAULT_MAX_AMOUNT = 15000;

    /**
     * maxAmount and limit both come from DEFAULT_MAX_AMOUNT, so the default limit is 15000. value
     * must get a new MoneyAmount before setValue and setCurrency are called on it, or those calls
     * would run on null.
     */
    public static Commission getDefaultCommission(){
        Commission commission = new Commission();
        commission.maxAmount = new BigDecimal(DEFAULT_MAX_AMOUNT);
        commission.minAmount = new BigDecimal(DEFAULT_MIN_AMOUNT);
        commission.description = DEFAULT_DESCRIPTION;
        commission.providerId = DEFAULT_PROVIDER_ID;
        commission.limit = new BigDecimal(DEFAULT_MAX_AMOUNT);
        commission.value = new MoneyAmount();
        commission.value.setValue(new BigDecimal(0));
        commission.value.setCurrency(Currency.RUB);
        return commission;}

    /**
     * Has no setter, so callers must handle null here, as the annotation on getDetails says.
     */
    private Map<String, Commission> details;

    private String providerId;

    private MoneyAmount value;

    private String description;

    private BigDecimal minAmount;

    private BigDecimal maxAmount;

    private BigDecimal limit;

    @Nullable
    public Map<String, Commission> getDetails() {
        return details;
    }


    public String getProviderId() {
        return providerId;
    }


    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    @Nullable
    public MoneyAmount getValue() {
        return value;
    }


    public void setValue(MoneyAmount value) {
        this.value = value;
    }

    @NonNull
    public String getDescription() {
        // The default is written back into the field, so later reads and serialization see the
        // default text rather than null.
        if (description == null){
            description = DEFAULT_DESCRIPTION;
        }
        return description;
    }


    public void setDescription(String description) {
        this.description = description;
    }

    @NonNull
    public BigDecimal getMinAmount() {
        if (minAmount == null){
            minAmount = new BigDecimal(DEFAULT_MIN_AMOUNT);
        }
        return minAmount;
    }


    public void setMinAmount(BigDecimal minAmount) {
        this.minAmount = minAmount;
    }

    @NonNull
    public BigDecimal getMaxAmount() {
        if (maxAmount == null){
            maxAmount = new BigDecimal(DEFAULT_MAX_AMOUNT);
        }
        return maxAmount;
    }


    public void setMaxAmount(BigDecimal maxAmount) {
        this.maxAmount = maxAmount;
    }

    /**
     * Unlike the min and max amounts, limit has no fallback and stays null unless
     * getDefaultCommission or setLimit sets it.
     */
    public BigDecimal getLimit() {
        return limit;
    }

    public void setLimit(BigDecimal limit) {
        this.limit = limit;
    }
}
