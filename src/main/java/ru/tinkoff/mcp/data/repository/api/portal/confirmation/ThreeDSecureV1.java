/*
 * Serializable holder of 3-D Secure v1 details; Gson binds each field by its own name.
 */
package ru.tinkoff.mcp.data.repository.api.portal.confirmation;

import java.io.Serializable;

public class ThreeDSecureV1 implements Serializable {

    //region Fields

    public String merchantData;
    public String paymentId;
    public String requestSecretCode;
    public String url;

    //endregion

    //region Getters

    public String getMerchantData() {
        return merchantData;
    }

    public String getPaymentId() {
        return paymentId;
    }

    /**
     * The getter name differs from the field, but the JSON key is still requestSecretCode.
     */
    public String getRequestSecretValue() {
        return requestSecretCode;
    }

    public String getUrl() {
        return url;
    }

    //endregion
}
