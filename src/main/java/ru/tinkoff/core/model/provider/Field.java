/*
 * Persistable, Gson-mapped description of one input field, with a database row id, a JSON id,
 * display text, validation hints, options and per-usage settings. The usage settings are stored as
 * a list of UsageType entries. They are looked up by UsageCode through a map that is rebuilt on
 * every query, and isRequired and the template checks depend on that map. Equality ignores the
 * local row id, so a stored copy equals a freshly parsed one with the same data.
 */
package ru.tinkoff.core.model.provider;

import ru.tinkoff.mcp.data.repository.document.subscription.ProviderFieldType;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import ru.tinkoff.core.gson.Exclude;
import ru.tinkoff.core.model.operation.Option;
import ru.tinkoff.core.util.ObjectUtils;

@DatabaseTable
public class Field implements Serializable {
    /**
     * Row key generated by the database on insert; it is left out of equals and hashCode.
     */
    @DatabaseField(generatedId = true)
    @Exclude
    private long id;
    /**
     * Gson reads and writes this under the JSON name "id", which keeps it apart from the numeric
     * row key.
     */
    @DatabaseField
    @SerializedName("id")
    private String ibId;
    @DatabaseField
    private long order;
    @DatabaseField
    private String name;
    @DatabaseField
    private String hint;
    @DatabaseField
    private String defaultValue;
    @DatabaseField
    private ProviderFieldType type;
    @DatabaseField
    private String regexp;
    /**
     * Stored as one serialized blob rather than a column per option, so Option must stay
     * Serializable.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<Option> options;
    @DatabaseField
    private String mask;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<UsageType> usageTypes;
    /**
     * Exposed in JSON as "keyboard".
     */
    @DatabaseField
    @SerializedName("keyboard")
    private String keyboardType;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getIbId() {
        return ibId;
    }

    public void setIbId(String ibId) {
        this.ibId = ibId;
    }

    public long getOrder() {
        return order;
    }

    public void setOrder(long order) {
        this.order = order;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public ProviderFieldType getType() {
        return type;
    }

    public void setType(ProviderFieldType type) {
        this.type = type;
    }

    public String getRegexp() {
        return regexp;
    }

    public void setRegexp(String regexp) {
        this.regexp = regexp;
    }

    public ArrayList<Option> getOptions() {
        return options;
    }

    public void setOptions(ArrayList<Option> options) {
        this.options = options;
    }

    /**
     * The getter and setter use the name ifaceMask but read and write the mask field.
     */
    public String getIfaceMask() {
        return mask;
    }

    public void setIfaceMask(String ifaceMask) {
        this.mask = ifaceMask;
    }

    public ArrayList<UsageType> getUsageTypes() {
        return usageTypes;
    }

    /**
     * Builds a fresh map keyed by each entry's usage code on every call. A null list gives an
     * empty map, and when two entries share a code the later one replaces the earlier. Changing
     * the returned map does not change usageTypes.
     */
    public Map<UsageCode, UsageType> getUsageTypesMap() {
        Map<UsageCode, UsageType> usageTypesMap = new HashMap<>();
        if (usageTypes != null) {
            for (UsageType type : usageTypes) {
                usageTypesMap.put(type.getUsageCode(), type);
            }
        }
        return usageTypesMap;
    }

    public void setUsageTypes(ArrayList<UsageType> usageTypes) {
        this.usageTypes = usageTypes;
    }

    public String getKeyboardType() {
        return keyboardType;
    }

    public void setKeyboardType(String keyboardType) {
        this.keyboardType = keyboardType;
    }

    @Override
    public boolean equals(Object o) {
        // Compares every persisted field except the generated row id.
        return (o instanceof Field)
                && ObjectUtils.checkForEquals(this, o)
                .append(ibId, ((Field) o).ibId)
                .append(order, ((Field) o).order)
                .append(name, ((Field) o).name)
                .append(hint, ((Field) o).hint)
                .append(defaultValue, ((Field) o).defaultValue)
                .append(type, ((Field) o).type)
                .append(regexp, ((Field) o).regexp)
                .append(mask, ((Field) o).mask)
                .append(options, ((Field) o).options)
                .append(keyboardType, ((Field) o).keyboardType)
                .append(usageTypes, ((Field) o).usageTypes)
                .isEquals();
    }

    @Override
    public int hashCode() {
        return ObjectUtils.buildHashCode()
                .append(ibId)
                .append(order)
                .append(name)
                .append(hint)
                .append(defaultValue)
                .append(type)
                .append(regexp)
                .append(mask)
                .append(options)
                .append(keyboardType)
                .append(usageTypes).toHashCode();
    }

    /**
     * Returns false when there is no entry for the code or the entry is not required. For example,
     * a field whose list holds only a TEMPLATE entry gives false for every other code.
     */
    public boolean isRequired(final UsageCode code) {
        final UsageType type = getUsageTypesMap().get(code);
        return type != null && type.isRequired();
    }

    /**
     * Only the presence of a TEMPLATE entry counts here; its required and editable flags are
     * ignored.
     */
    public boolean isSavableInTemplate() {
        final UsageType type = getUsageTypesMap().get(UsageCode.TEMPLATE);
        return type != null;
    }

    /**
     * True only when a TEMPLATE entry exists and marks the field editable.
     */
    public boolean isEditableInTemplate() {
        final UsageType type = getUsageTypesMap().get(UsageCode.TEMPLATE);
        return type != null && type.isEditable();
    }
}
