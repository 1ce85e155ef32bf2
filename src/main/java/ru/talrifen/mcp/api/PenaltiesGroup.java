/*
 * Persisted grouping of penalty lookups, split into car and driver lists that ORMLite stores as
 * serialized values. Counts and equality are computed over the penalties nested inside each
 * PenaltyItems.
 */
package ru.talrifen.mcp.api;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable
@Deprecated
public class PenaltiesGroup {

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<PenaltyItems> carPenalties = new ArrayList<>();
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<PenaltyItems> driverPenalties = new ArrayList<>();
    @Expose(deserialize = false, serialize = false)
    @DatabaseField(generatedId = true)
    private long id;
    /**
     * Not annotated, so ORMLite does not persist it.
     */
    private boolean isExpanded = true;

    public List<PenaltyItems> getPenalties() {
        // Returns a new list with car items first, then driver items; changing it leaves the
        // stored lists untouched.
        List<PenaltyItems> all = new ArrayList<>();
        all.addAll(carPenalties);
        all.addAll(driverPenalties);
        return all;
    }

    public int sizeCar() {
        int counter = 0;
        for (PenaltyItems pi : carPenalties) {
            // Items whose penalty list is null or empty add nothing; items holding 2 and 3
            // penalties give a count of 5.
            if (pi.getPenalties() != null && pi.getPenalties().size() > 0) {
                counter += pi.getPenalties().size();
            }
        }
        return counter;

    }

    public int sizeDreiver() {
        int counter = 0;
        for (PenaltyItems pi : driverPenalties) {
            if (pi.getPenalties() != null && pi.getPenalties().size() > 0) {
                counter += pi.getPenalties().size();
            }
        }
        return counter;
    }

    public boolean isEqual(PenaltiesGroup pg) {
        if (pg.sizeCar() == sizeCar() && pg.sizeDreiver() == sizeDreiver()) {
            // After the per-list totals agree, the check runs one way only: every item of pg must
            // match some item here by document, type and penalty count.
            for (PenaltyItems pi : pg.getPenalties()) {
                boolean detected = false;
                for (PenaltyItems pii : getPenalties()) {
                    if (pi.isEqual(pii)) {
                        detected = true;
                    }
                }
                if (!detected) {
                    return false;
                }
            }
        } else {
            return false;
        }
        return true;
    }

}
