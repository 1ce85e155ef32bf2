/*
 * Holds a group's commission, amount and per-key commission details as mutable nullable fields,
 * compared by value.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.fine.payment.money.MoneyAmount

class GroupCommissionInfo {
    var commission: MoneyAmount?= null
    var amount: MoneyAmount? = null
    /**
     * Maps compare by their entries, so two groups with equal details are equal even when the map
     * instances differ.
     */
    var details: MutableMap<String, CommissionInfo>? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GroupCommissionInfo) return false

        if (commission != other.commission) return false
        if (amount != other.amount) return false
        if (details != other.details) return false

        return true
    }

    override fun hashCode(): Int {
        // A null field hashes as 0, so an instance with all three fields null hashes to 0.
        var result = commission?.hashCode() ?: 0
        result = 31 * result + (amount?.hashCode() ?: 0)
        result = 31 * result + (details?.hashCode() ?: 0)
        return result
    }


    override fun toString(): String {
        return "GroupCommissionInfo(commission=$commission, " +
                "amount=$amount, details=$details)"
    }

}
