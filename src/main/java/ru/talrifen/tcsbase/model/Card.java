package ru.talrifen.tcsbase.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A card saved at the bank (its masked number as value), as the accounts list sends it; kept in
 * the public database.
 */
@DatabaseTable
public class Card implements Serializable {

    /**
     * The bank's id is the primary key, so saving the same card again matches this row rather than
     * adding one.
     */
    @DatabaseField(id = true)
    private String ibId;
    @DatabaseField
    private String name;
    @DatabaseField
    private String value;
    /**
     * Boxed, so an unset flag stays null rather than false.
     */
    @DatabaseField
    private Boolean cvcConfirmRequired;

    public String getIbId() {
        return ibId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Boolean getCvcConfirmRequired() {
        return cvcConfirmRequired;
    }
}
