/*
 * Serializable phone number split into country code, inner code and number, all kept as strings
 * with no parsing or checks. It is stored inside OwnPersonalInfo, so it must stay Serializable.
 */
package ru.talrifen.tcsbase.model;

import java.io.Serializable;

/**
 * Номер телефона.
 */
public class PhoneNumber implements Serializable {
    private String number;
    private String innerCode;
    private String countryCode;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getInnerCode() {
        return innerCode;
    }

    public void setInnerCode(String innerCode) {
        this.innerCode = innerCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}
