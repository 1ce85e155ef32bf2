/*
 * Read-only article configuration holding a short text and a list of names.
 */
package ru.talrifen.mcp.api.config;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.List;

public class McpArticleConfig implements Serializable {

    private String shortText;
    /**
     * Marked for ORMLite storage as a serialized object, so the list is written as one blob.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE) private List<Object> names;

    public List<Object> getNames() {
        return names;
    }

    public String getShortText() {
        return shortText;
    }
}
