/*
 * Immutable pair of a policy id and a phone number; the constructor throws
 * IllegalArgumentException if either fails StringUtilsKt.isNotBlank, checking the policy id first.
 */
package ru.tinkoff.tisdk.scan;

import com.google.common.base.Preconditions;
import ru.tinkoff.tisdk.utils.StringUtilsKt;

public class QuoteSet {

    public final String PolicyId;
    public final String Phone;

    public QuoteSet(String policyId, String phone) {
        Preconditions.checkArgument(StringUtilsKt.isNotBlank(policyId));
        PolicyId = policyId;
        Preconditions.checkArgument(StringUtilsKt.isNotBlank(phone));
        Phone = phone;
    }

    public String getPhone() {
        return Phone;
    }

    public String getPolicyId() {
        return PolicyId;
    }
}
