/*
 * Holds a payment user id taken from the current time in milliseconds. The id is set on
 * construction. It is regenerated after any ServerSideException whose result code is not
 * OPERATION_REJECTED. Other exceptions keep it.
 */
package ru.talrifen.mcp.ui.helpers;

import ru.talrifen.mcp.network.exception.ServerSideException;
import ru.tinkoff.core.model.payload.ResultCode;

public class PaymentUserIdHelper {
    private long paymentUserId;

    public PaymentUserIdHelper() {
        this.update();
    }

    public long getPaymentUserId() {
        return paymentUserId;
    }

    public void handlePaymentError(Exception ex) {
        boolean update = false;

        if (ex instanceof ServerSideException) {
            if (((ServerSideException) ex).getResponse().getResultCode() != ResultCode.OPERATION_REJECTED) {
                update = true;
            }
        }

        if (update) {
            this.update();
        }
    }


    private void update() {
        // Two updates within the same millisecond give the same id.
        this.paymentUserId = System.currentTimeMillis();
    }
}
