/*
 * Payment record that serves as both a Gson model and an ORMLite table row. Amount and date come
 * straight from JSON, while bill, payer name and violation date are read from a nested
 * GibddPaymentFields object. getViolationDate turns the raw violation-date text into a Time.
 */
package ru.talrifen.mcp.api;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.text.ParseException;
import java.util.regex.Pattern;

import ru.talrifen.mcp.util.DateUtils;
import ru.tinkoff.core.model.money.MoneyAmount;
import ru.tinkoff.core.model.time.Time;

@DatabaseTable
public class Payment implements Serializable {

    @Expose(deserialize = false, serialize = false)
    @DatabaseField(generatedId = true)
    private long id;
    @SerializedName("amount")
    private MoneyAmount amount;
    @SerializedName("date")
    private Time paymentDate;
    private String paymentId;
    private String providerId;
    private GibddPaymentFields fieldsValues;
    private String description;
    private String status;

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setId(long id) {
        this.id = id;
    }

    public MoneyAmount getAmount() {
        return amount;
    }

    public Time getPaymentDate() {
        return paymentDate;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public String getProviderId() {
        return providerId;
    }

    public String getDescription() {
        return description;
    }

    /**
     * These three delegate to fieldsValues, so they need the JSON to have included that nested
     * object.
     */
    public String getBill() {
        return fieldsValues.getBill();
    }

    public String getFio() {
        return fieldsValues.getFio();
    }

    public String getViolationRawDate() {
        return fieldsValues.getRawDate();
    }

    public Time getViolationDate() {
        long millis = 0;
        try {
            Pattern pattern = Pattern.compile("^[0-9]+$");

            String rawDate = getViolationRawDate();
            // A null or empty raw date yields null rather than a Time.
            if (TextUtils.isEmpty(rawDate)) {
                return null;
            }
            // All-digit text such as "1500000000000" is taken as epoch milliseconds; anything else
            // is parsed by DateUtils.fromOraleDateToMls.
            if (pattern.matcher(rawDate).matches()) {
                millis = Long.parseLong(rawDate);
            } else {
                millis = DateUtils.getInstance().fromOraleDateToMls(rawDate);
            }
        } catch (ParseException e) {
            // On a ParseException millis stays 0, so the method returns a Time at the epoch
            // instead of null.
            e.printStackTrace();
        }
        return new Time(millis);
    }

    /**
     * Nested payment details: the JSON key "id" fills ibId, and date holds the violation date as
     * raw text.
     */
    public static class GibddPaymentFields implements Serializable {

        @SerializedName("id")
        private String ibId;

        String bill;

        String date;

        String fio;

        public String getId() {
            return ibId;
        }

        public String getBill() {
            return bill;
        }

        public String getRawDate() {
            return date;
        }

        public String getFio() {
            return fio;
        }

    }

}
