package ru.tinkoff.core.model.provider;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A group of providers as the server lists it; the local version tells which list the app keeps.
 */
@DatabaseTable
public class ProviderGroup implements Serializable {

    /**
     * The server's id is the table's primary key, so two stored groups never share an ibId.
     */
    @DatabaseField(id = true)
    private String ibId;
    @DatabaseField
    private String name;
    @DatabaseField
    private String localVersion;

    public String getIbId() {
        return ibId;
    }

    public String getName() {
        return name;
    }

    public String getLocalVersion() {
        return localVersion;
    }

    /**
     * Only the local version has a setter; the id and name stay as the server gave them.
     */
    public void setLocalVersion(String localVersion) {
        this.localVersion = localVersion;
    }
}
