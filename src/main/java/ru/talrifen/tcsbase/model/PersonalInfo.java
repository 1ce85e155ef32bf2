/*
 * ORMLite table row that pairs a subscription destination string with the owner's personal data.
 * The OwnPersonalInfo is written as one serialized column, so its whole object graph is saved and
 * loaded together.
 */
package ru.talrifen.tcsbase.model;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable
public class PersonalInfo implements Serializable {

    @Expose(deserialize = false, serialize = false)
    @DatabaseField(generatedId = true)
    private long id;

    @DatabaseField
    private String subscriptionDestination;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private OwnPersonalInfo personalInfo;

    public OwnPersonalInfo getPersonalInfo() {
        return personalInfo;
    }


    public void setPersonalInfo(OwnPersonalInfo personalInfo) {
        this.personalInfo = personalInfo;
    }

    public String getSubscriptionDestination() {
        return subscriptionDestination;
    }


    public void setSubscriptionDestination(String subscriptionDestination) {
        this.subscriptionDestination = subscriptionDestination;
    }
}
