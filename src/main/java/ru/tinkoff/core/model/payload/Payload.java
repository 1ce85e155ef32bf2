/*
 * Carries one API answer: the result code, the typed payload, messages and ids for tracing, and,
 * when confirmation is needed, the confirmation types, their data and the ticket of the waiting
 * operation. The accessors only read and write fields and check nothing, so any field missing from
 * the answer stays null.
 */
package ru.tinkoff.core.model.payload;

import java.io.Serializable;
import java.util.List;

import ru.tinkoff.mcp.data.repository.api.portal.confirmation.ConfirmationData;
import ru.tinkoff.mcp.data.repository.api.portal.confirmation.ConfirmationType;

/**
 * The core library's answer of the bank's API: its result code, the operation's data and, when
 * the operation waits for a confirmation, the ways to confirm it. Gson fills the fields from the
 * JSON keys of the same names.
 */
public class Payload<T> implements Serializable {

    private ResultCode resultCode;
    /**
     * T is erased at runtime, so Gson needs the full parameterized type to deserialize this field;
     * otherwise it comes back as a generic map.
     */
    private T payload;
    private String errorMessage;
    /**
     * plainMessage and trackingId have no setters, so only reflection-based filling such as Gson's
     * sets them.
     */
    private String plainMessage;
    private String trackingId;
    private String sessionId;
    /**
     * Java serialization of a Payload also writes this list, payload and confirmationData, so each
     * must be Serializable at runtime or writeObject fails.
     */
    private List<ConfirmationType> confirmations;
    private ConfirmationData confirmationData;
    private String operationTicket;
    private String initialOperation;

    public ResultCode getResultCode() {
        return resultCode;
    }

    public void setResultCode(ResultCode resultCode) {
        this.resultCode = resultCode;
    }

    public T getPayload() {
        return payload;
    }

    public void setPayload(T payload) {
        this.payload = payload;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getPlainMessage() {
        return plainMessage;
    }

    public String getTrackingId() {
        return trackingId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public List<ConfirmationType> getConfirmations() {
        return confirmations;
    }

    public void setConfirmations(List<ConfirmationType> confirmations) {
        this.confirmations = confirmations;
    }

    public ConfirmationData getConfirmationData() {
        return confirmationData;
    }

    public void setConfirmationData(ConfirmationData confirmationData) {
        this.confirmationData = confirmationData;
    }

    public String getOperationTicket() {
        return operationTicket;
    }

    public void setOperationTicket(String operationTicket) {
        this.operationTicket = operationTicket;
    }

    public String getInitialOperation() {
        return initialOperation;
    }

    public void setInitialOperation(String initialOperation) {
        this.initialOperation = initialOperation;
    }
}
