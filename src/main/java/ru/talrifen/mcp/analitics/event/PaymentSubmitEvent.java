/*
 * Builds the paymentSubmit analytics event with the given paymentID and, when GTMUtils produces a
 * non-empty code, a serializationID entry.
 */
package ru.talrifen.mcp.analitics.event;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import ru.talrifen.mcp.analitics.gtm.GTMUtils;

import static ru.talrifen.mcp.analitics.event.EventNameConsts.EVENT_NAME_PAYMENT_SUBMIT;

public class PaymentSubmitEvent extends Event {

    public PaymentSubmitEvent(@NonNull final String paymentID) {
        super(EVENT_NAME_PAYMENT_SUBMIT);

        pushData(getPair("paymentID", paymentID));

        final String serializationCode = GTMUtils.generateSerializationID();

        // A null or empty code leaves the key out rather than storing an empty value.
        if (!TextUtils.isEmpty(serializationCode)) {
            pushData(getPair("serializationID", serializationCode));
        }
    }
}
