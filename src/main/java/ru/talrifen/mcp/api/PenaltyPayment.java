/*
 * Serializable record pairing a paid Penalty with a payment date and an ID read from the JSON "id"
 * key; PenaltyPaymentUtils adds a marker to that ID for unauthenticated payments and strips it
 * again.
 */
package ru.talrifen.mcp.api;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Calendar;

import ru.talrifen.mcp.util.DateUtils;
import ru.tinkoff.core.model.time.Time;

@Deprecated
public class PenaltyPayment implements Serializable {

    static final long serialVersionUID = -3062852351149736836L;
    private Penalty penalty;

    @SerializedName("id")
    private String ibId;

    private Time date;

    private long id;

    public String getId() {
        return ibId;
    }

    public void setId(String id) {
        this.ibId = id;
    }

    public Penalty getPenalty() {
        return penalty;
    }

    public Time getDate() {
        return this.date;
    }

    /**
     * Formats date with DateUtils.formatLongDate; date must be non-null.
     */
    public String getStringDate() {
        Calendar c = DateUtils.getCalendar();
        c.setTimeInMillis(date.getMilliseconds());
        return DateUtils.getInstance().formatLongDate(date);
    }

    public void setPenalty(Penalty penalty) {
        this.penalty = penalty;
    }

    public void setDate(Time date) {
        this.date = date;
    }
}
