/*
 * Holds a subscription id, its bills and a cache flag, filled by Gson through the serialized
 * names. Equality, hashing and text output all use the same three fields.
 */
package ru.talrifen.cards

import com.google.gson.annotations.SerializedName

class SubscriptionWithBills {
    @SerializedName("subscriptionId")
    var subscriptionId: String? = null
    @SerializedName("bills")
    var bills: List<BillDetails>? = null
    /**
     * The annotation, not the property name, decides the JSON key, so the property can be renamed
     * but the key must stay as written.
     */
    @SerializedName("isBillsNotInInfogateCache")
    var isNotInInfoGateCache: Boolean? = null
    
    override fun equals(other: Any?): Boolean {
        return this === other || other is SubscriptionWithBills
            && (subscriptionId == other.subscriptionId
            && bills == other.bills
            && isNotInInfoGateCache == other.isNotInInfoGateCache)
    }
    
    /**
     * Each null field adds 0, and results fold with factor 31. This matches equals, so equal
     * objects hash alike. All fields are mutable, so changing one alters the hash of an object
     * already in a hashed collection.
     */
    override fun hashCode(): Int {
        var result = if (subscriptionId != null) subscriptionId!!.hashCode() else 0
        result = 31 * result + if (bills != null) bills!!.hashCode() else 0
        result = 31 * result + if (isNotInInfoGateCache != null) isNotInInfoGateCache!!.hashCode() else 0
        return result
    }
    
    override fun toString(): String {
        val builder = TextUtils2.newBuilder("SubscriptionWithBills(")
        builder.append("subscriptionId=").append(subscriptionId)
        builder.append(", bills=").append(bills)
        builder.append(", isNotInInfoGateCache=").append(isNotInInfoGateCache)
        builder.append(")")
        return builder.toString()
    }
}
