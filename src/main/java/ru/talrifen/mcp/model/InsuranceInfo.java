/*
 * Holds a copy of an insurance record's id, identifier, end time and type, built either from an
 * Insurance entity or from a key-value map; document and features are not carried over.
 */
package ru.talrifen.mcp.model;

import android.support.annotation.NonNull;

import java.io.Serializable;
import java.util.Map;

import ru.talrifen.mcp.insurance.InsuranceType;

public class InsuranceInfo implements Serializable {

    private long id;
    private String ibId;
    private Long date;
    private InsuranceType insuranceType;

    public long getId() {
        return id;
    }

    public String getIbId() {
        return ibId;
    }

    public Long getDate() {
        return date;
    }

    public InsuranceType getInsuranceType() {
        return insuranceType;
    }

    public InsuranceInfo(@NonNull Insurance ins) {
        this.id = ins.getId();
        this.ibId = ins.getIbId();
        this.date = ins.getTime();
        this.insuranceType = ins.getInsuranceType();
    }

    /**
     * The map must hold a Long under "id", because it is unboxed. The other keys need Long, String
     * and InsuranceType values, or the casts throw ClassCastException.
     */
    public InsuranceInfo(Map<String, Object> map) {
        id = (Long) map.get("id");
        ibId = (String) map.get("ibId");
        date = (Long) map.get("date");
        insuranceType = (InsuranceType) map.get("insuranceType");
    }
}
