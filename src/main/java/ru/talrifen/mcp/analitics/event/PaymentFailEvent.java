/*
 * Builds the paymentFail analytics event with the given errorType and, when GTMUtils produces a
 * non-empty code, a serializationID entry.
 */
package ru.talrifen.mcp.analitics.event;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import ru.talrifen.mcp.analitics.gtm.GTMUtils;

import static ru.talrifen.mcp.analitics.event.EventNameConsts.EVENT_NAME_PAYMENT_FAIL;

public class PaymentFailEvent extends Event {

    public PaymentFailEvent(@NonNull final String errorType) {
        super(EVENT_NAME_PAYMENT_FAIL);

        pushData(getPair("errorType", errorType));

        final String serializationCode = GTMUtils.generateSerializationID();

        // A null or empty code leaves the key out rather than storing an empty value.
        if (!TextUtils.isEmpty(serializationCode)) {
            pushData(getPair("serializationID", serializationCode));
        }
    }
}
