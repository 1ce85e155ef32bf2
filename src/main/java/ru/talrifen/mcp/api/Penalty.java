/*
 * Serializable penalty model whose date, article, amount, violation date and bill are each an
 * Option read from JSON. Besides setters that take a whole Option, it has string setters that
 * create the Option on first use and write only its value.
 */
package ru.talrifen.mcp.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable
@Deprecated
public class Penalty implements Serializable {

    static final long serialVersionUID = -4221155755611798808L;
    @SerializedName("date")
    private Option date;

    @SerializedName("article")
    private Option article;

    @SerializedName("amount")
    private Option amount;

    @SerializedName("date_violation")
    private Option date_violation;

    @SerializedName("bill")
    private Option bill;

    @Expose(deserialize = false, serialize = false)
    @DatabaseField(generatedId = true)
    private long id;

    public void setId(long id) {
        this.id = id;
    }

    public void setDate(Option date) {
        this.date = date;
    }

    public void setArticle(Option article) {
        this.article = article;
    }

    public void setAmount(Option amount) {
        this.amount = amount;
    }

    public void setDateViolation(Option date_violation) {
        this.date_violation = date_violation;
    }

    public void setBill(Option bill) {
        this.bill = bill;
    }

    public long getId() {
        return this.id;
    }

    public Option getDate() {
        return this.date;
    }

    public Option getArticle() {
        return this.article;
    }

    public Option getAmount() {
        return this.amount;
    }

    public Option getDateViolation() {
        return this.date_violation;
    }

    public Option getBill() {
        return this.bill;
    }

    /**
     * Unlike setAmount(Option), this keeps an existing Option and overwrites only its value; a
     * newly created Option has a null fieldType, so its getValue returns the string unchanged.
     */
    public void setAmount(String value) {
        if (amount == null) {
            this.amount = new Option();
        }
        this.amount.value = value;
    }

    /**
     * The act number is stored as the bill option's value.
     */
    public void setActNumber(String actNumber) {
        if (bill == null) {
            this.bill = new Option();
        }
        this.bill.value = actNumber;
    }

    /**
     * Writes the penalty date; the violation date is set through setActViolationDate instead.
     */
    public void setActDate(String actNumber) {
        if (date == null) {
            this.date = new Option();
        }
        this.date.value = actNumber;
    }

    public void setActViolationDate(String actNumber) {
        if (date_violation == null) {
            this.date_violation = new Option();
        }
        this.date_violation.value = actNumber;
    }

}
