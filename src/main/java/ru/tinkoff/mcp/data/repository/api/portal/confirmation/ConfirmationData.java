/*
 * Serializable Gson model of a confirmation response. The confirmations list names the offered
 * methods, and the matching fields hold each method's details under the JSON keys given in
 * SerializedName. All fields are public and filled by Gson. The getters only return them, and
 * setSmsById is the one setter.
 */
package ru.tinkoff.mcp.data.repository.api.portal.confirmation;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class ConfirmationData implements Serializable {

    /**
     * SMSBYID details can arrive both nested here and at the top level in smsById; reading one
     * does not see the other.
     */
    @SerializedName("confirmationData")
    public ConfirmationDataInner confirmationDataInner;
    /**
     * Gson maps each entry through the enum's SerializedName values; a string matching no constant
     * becomes null in the list, not UNKNOWN.
     */
    public List<ConfirmationType> confirmations;
    @SerializedName("EMAIL")
    public ConfirmationCodeData email;
    public String initialOperation;
    public String operationTicket;
    @SerializedName("SMS")
    public ConfirmationCodeData sms;
    @SerializedName("SMSBYID")
    public ConfirmationCodeData smsById;
    @SerializedName("SMSBYREGISTRATIONID")
    public ConfirmationCodeData smsByRegistrationId;
    /**
     * The JSON keys "3DSecure" and "3DSecure2" are not valid Java identifiers, so SerializedName
     * is required to bind them.
     */
    @SerializedName("3DSecure")
    public ThreeDSecureV1 threeDSecureV1;
    @SerializedName("3DSecure2")
    public ThreeDSecureV2 threeDSecureV2;

    //region Getters

    public ConfirmationDataInner getConfirmationDataInner() {
        return confirmationDataInner;
    }

    public List<ConfirmationType> getConfirmations() {
        return confirmations;
    }

    public ConfirmationCodeData getEmail() {
        return email;
    }

    public String getInitialOperation() {
        return initialOperation;
    }

    public String getOperationTicket() {
        return operationTicket;
    }

    public ConfirmationCodeData getSms() {
        return sms;
    }

    public ConfirmationCodeData getSmsById() {
        return smsById;
    }

    public ConfirmationCodeData getSmsByRegistrationId() {
        return smsByRegistrationId;
    }

    public ThreeDSecureV1 getThreeDSecureV1() {
        return threeDSecureV1;
    }

    public ThreeDSecureV2 getThreeDSecureV2() {
        return threeDSecureV2;
    }

    //endregion

    public void setSmsById(ConfirmationCodeData smsById) {
        this.smsById = smsById;
    }
}
