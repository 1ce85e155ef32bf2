/*
 * An ORMLite row holding a region name for a provider within a group. The id is generated by the
 * database, so the three-argument constructor leaves it at 0 until the row is inserted.
 */
package ru.tinkoff.core.model.operation;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A region a provider serves, kept per provider group in the public database.
 */
@DatabaseTable
public class Region implements Serializable {

    @DatabaseField(generatedId = true)
    private long id;
    @DatabaseField
    private String providerId;
    @DatabaseField
    private String groupId;
    @DatabaseField
    private String name;

    /**
     * ORMLite builds the rows it reads from the table through this no-argument constructor.
     */
    public Region() {
    }

    public Region(String providerId, String groupId, String name) {
        this.providerId = providerId;
        this.groupId = groupId;
        this.name = name;
    }

    public String getProviderId() {
        return providerId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getName() {
        return name;
    }
}
