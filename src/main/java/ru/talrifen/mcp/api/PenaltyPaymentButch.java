/*
 * ORMLite table row holding a list of penalty payments, stored as one serialized field under a
 * generated key.
 */
package ru.talrifen.mcp.api;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;

@DatabaseTable
@Deprecated
public class PenaltyPaymentButch {

    @Expose(deserialize = false, serialize = false)
    @DatabaseField(generatedId = true)
    private long id;

    /**
     * A newly built instance starts with an empty list, not null.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<PenaltyPayment> penaltyPayments = new ArrayList<>();

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public ArrayList<PenaltyPayment> getPenaltyPayments() {
        return penaltyPayments;
    }

    public void addPenaltiesPayment(PenaltyPayment pr) {
        // Appends to the same list that getPenaltyPayments returns.
        penaltyPayments.add(pr);
    }

    public void setPenaltyPayments(Penalty penalty) {
        this.penaltyPayments = penaltyPayments;
    }

}
