/*
 * Builds the removeInsur analytics event with the product name of the insured document and the
 * policy type value from GTMUtils.
 */
package ru.talrifen.mcp.analitics.event;

import android.support.annotation.NonNull;

import ru.talrifen.mcp.analitics.gtm.GTMUtils;
import ru.talrifen.mcp.model.Insurance;

import static ru.talrifen.mcp.analitics.event.EventNameConsts.EVENT_NAME_REMOVE_INSUR;

public class RemoveInsurEvent extends Event {

    public RemoveInsurEvent(@NonNull final Insurance insurance) {
        super(EVENT_NAME_REMOVE_INSUR);

        final String productName = GTMUtils.getProductName(insurance.getDocument());

        final String policyType = GTMUtils.getPolicyTypeValue(insurance);

        // The two entries are pushed in separate calls, which leaves the same map as a single call
        // with both pairs.
        pushData(getPair("productName", productName));
        pushData(getPair("policyType", policyType));
    }
}
