/*
 * Builds share texts from template strings by replacing placeholder tokens with the given
 * arguments. The templates sit in the operation and footer objects, and two of their fields map to
 * hyphenated names.
 */
package ru.talrifen.mcp.api.config;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShareMessage implements Serializable {

    /**
     * String.replace swaps every occurrence of these tokens literally, not as a regular
     * expression.
     */
    private static final String PROVIDER_NAME = "%{provider_name}";
    private static final String MERCHANT_NAME = "%{merchant_name}";
    private static final String FULL_NAME = "%{full_name}";
    private static final String OPERATION_SUM = "%{sum}";

    private Operation operation;

    private Footer footer;

    /**
     * For example, the template "Paid %{sum} to %{provider_name}" with "Shop" and "100" yields
     * "Paid 100 to Shop".
     */
    public String getPayShareText(String providerName, String sum) {
        return operation.pay.replace(PROVIDER_NAME, providerName)
                .replace(OPERATION_SUM, sum);
    }

    public String getIncomeShareText(String operationSum) {
        return operation.income.replace(OPERATION_SUM, operationSum);
    }

    public String getPayP2pTransferShareText(String fullName, String operationSum) {
        return operation.payP2pTransfer.replace(FULL_NAME, fullName).replace(OPERATION_SUM, operationSum);
    }

    public String getPayCardShareText(String merchantName, String operationSum) {
        return operation.payCard.replace(MERCHANT_NAME, merchantName).replace(OPERATION_SUM, operationSum);
    }

    public String getUneditableText() {
        return footer.text;
    }

    /**
     * Returns the same footer URL as getFooterURL.
     */
    public String getUneditableTextUrl() {
        return footer.url;
    }

    public String getFooterURL() {
        return footer.url;
    }

    private class Operation implements Serializable {

        private String pay;

        private String income;

        /**
         * Maps the hyphenated JSON key onto this camel-case field.
         */
        @SerializedName("pay-p2p-transfer")
        private String payP2pTransfer;

        @SerializedName("pay-card")
        private String payCard;
    }

    private class Footer implements Serializable {

        private String text;

        private String url;

    }
}
