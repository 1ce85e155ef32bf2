// Stand-in for the acquiring SDK's payment of an insurance deal (billing, not in the tree): it
// answers unpaid unless a test sets the outcome.
package ru.tinkoff.tisdk.payment;

import java.math.BigDecimal;

public final class AcquiringStandIn {

    public enum Outcome { PAID, CANCELLED, FAILED }

    public interface Callback {
        void onSuccess();

        void onCancel();

        void onError(Exception e);
    }

    public static volatile Outcome outcome = Outcome.CANCELLED;

    private AcquiringStandIn() {
    }

    /**
     * Ignores the amount and charges nothing; answers at once from outcome.
     */
    public static void pay(String orderId, BigDecimal amount, Callback callback) {
        switch (outcome) {
            case PAID:
                callback.onSuccess();
                break;
            case FAILED:
                callback.onError(new Exception("Payment of order " + orderId + " failed"));
                break;
            default:
                callback.onCancel();
                break;
        }
    }
}
