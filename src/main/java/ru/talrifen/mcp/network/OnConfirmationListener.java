/*
 * Callback pair for confirmation steps: one stores a new confirmation payload, the other handles
 * one and returns a payload.
 */
package ru.talrifen.mcp.network;

import ru.tinkoff.core.model.payload.Payload;

public interface OnConfirmationListener {

    void setNewPayload(Payload<?> confirmationPayload);

    Payload<?> onConfirmation(Payload<?> confirmationPayload);

}
