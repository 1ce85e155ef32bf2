/*
 * Builds the addInsur analytics event with the product name of the insured document and the policy
 * type value from GTMUtils.
 */
package ru.talrifen.mcp.analitics.event;

import android.support.annotation.NonNull;

import ru.talrifen.mcp.analitics.gtm.GTMUtils;
import ru.talrifen.mcp.model.Insurance;

import static ru.talrifen.mcp.analitics.event.EventNameConsts.EVENT_NAME_ADD_INSUR;

public class AddInsurEvent extends Event {

    public AddInsurEvent(@NonNull final Insurance insurance) {
        super(EVENT_NAME_ADD_INSUR);

        // The product name is taken from the document linked to the insurance, not from the
        // insurance object itself.
        final String productName = GTMUtils.getProductName(insurance.getDocument());

        final String policyType = GTMUtils.getPolicyTypeValue(insurance);

        pushData(getPair("productName", productName),
                getPair("policyType", policyType));
    }
}
