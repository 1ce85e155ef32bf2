package ru.tinkoff.mcp.data.repository.api.portal.confirmation;

import java.io.Serializable;
import java.util.List;

import ru.talrifen.cards.JsonFieldName;

/**
 * The annotated names are the JSON keys, each of which matches an id in ConfirmationType.
 */
public class ConfirmationData implements Serializable {

    @JsonFieldName("confirmationData")
    public ConfirmationDataInner confirmationDataInner;
    /**
     * This field is null when the key is absent, so callers must check before iterating.
     */
    public List<ConfirmationType> confirmations;
    @JsonFieldName("EMAIL")
    public ConfirmationCodeData email;
    public String initialOperation;
    public String operationTicket;
    @JsonFieldName("SMS")
    public ConfirmationCodeData sms;
    /**
     * A code length for SMSBYID may sit here or under confirmationDataInner, so readers may need
     * to check both.
     */
    @JsonFieldName("SMSBYID")
    public ConfirmationCodeData smsById;
    @JsonFieldName("SMSBYREGISTRATIONID")
    public ConfirmationCodeData smsByRegistrationId;
    @JsonFieldName("3DSecure")
    public ThreeDSecureV1 threeDSecureV1;
    @JsonFieldName("3DSecure2")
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
