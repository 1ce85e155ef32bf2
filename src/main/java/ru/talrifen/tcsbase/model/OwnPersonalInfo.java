/*
 * Serializable holder of a person's name, email, mobile phone and birth time. PersonalInfo stores
 * it whole as one serialized column, so every field type must also be Serializable for that write
 * to succeed.
 */
package ru.talrifen.tcsbase.model;

import java.io.Serializable;

import ru.tinkoff.core.model.Name;
import ru.tinkoff.core.model.time.Time;

public class OwnPersonalInfo implements Serializable {

    /**
     * No field has a default; each getter returns null until its setter is called.
     */
    private Name fullName;
    private Email email;
    private PhoneNumber mobilePhoneNumber;
    private Time birthTime;

    public Name getFullName() {
        return fullName;
    }


    public void setFullName(Name fullName) {
        this.fullName = fullName;
    }

    public Email getEmail() {
        return email;
    }


    public void setEmail(Email email) {
        this.email = email;
    }

    public PhoneNumber getMobilePhoneNumber() {
        return mobilePhoneNumber;
    }


    public void setMobilePhoneNumber(PhoneNumber mobilePhoneNumber) {
        this.mobilePhoneNumber = mobilePhoneNumber;
    }

    public Time getBirthTime() {
        return birthTime;
    }


    public void setBirthTime(Time birthTime) {
        this.birthTime = birthTime;
    }
}
