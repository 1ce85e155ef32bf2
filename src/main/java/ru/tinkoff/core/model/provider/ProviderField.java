/*
 * Persistable, Gson-mapped description of one provider input field. It carries its saveable,
 * editable-in-template and required flags directly as nullable Booleans, along with an order
 * value, display text, validation hints and options. Provider sorts and searches lists of these by
 * saveable flag, order and ibId, so those values must be set before such calls. Equality ignores
 * the generated row id, so a stored copy and a parsed copy with the same data are equal.
 */
package ru.tinkoff.core.model.provider;

import ru.tinkoff.mcp.data.repository.document.subscription.ProviderFieldType;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;

import ru.tinkoff.core.gson.Exclude;
import ru.tinkoff.core.model.operation.Option;
import ru.tinkoff.core.util.ObjectUtils;

@DatabaseTable
public class ProviderField implements Serializable {

    /**
     * Public string constants; none of them is read within this class.
     */
    public final static String PHONE = "phone";
    public final static String BANK_CONTRACT = "bankContract";
    public final static String FIRST_NAME = "firstName";
    public final static String LAST_NAME = "lastName";
    public final static String MIDDLE_NAME = "middleName";

    public final static String POINTER_ID = "id";
    public final static String POINTER_UID = "uid";
    public final static String POINTER_SRC = "srcPointer";
    public final static String POINTER_SRC_TYPE = "srcPointerType";
    public final static String POINTER_DST = "dstPointer";
    public final static String POINTER_DST_TYPE = "dstPointerType";

    public final static String BANK_CARD = "bankCard";
    public final static String CARD_HOLDER = "embName";
    public final static String EXPIRY_DATE = "expiryDate";

    /**
     * Generated on insert and left out of equals and hashCode.
     */
    @DatabaseField(generatedId = true)
    @Exclude
    private long id;

    /**
     * Exchanged with JSON under the name "id". Provider.findFieldById calls equals on it, so it
     * must not be null when this field sits in a provider's list.
     */
    @DatabaseField
    @SerializedName("id")
    private String ibId;

    /**
     * A boxed Long that may be null; Provider.sortFieldsByOrder unboxes it and throws on null.
     */
    @DatabaseField
    private Long order;

    /**
     * Provider.sortFieldsByEditableness unboxes this flag, so a null value throws there.
     */
    @DatabaseField
    private Boolean saveable;

    @DatabaseField
    private Boolean editableInTemplate;

    @DatabaseField
    private String name;

    @DatabaseField
    private String hint;

    @DatabaseField
    private String defaultValue;

    /**
     * Nullable; isRequired hands it back boxed, and a caller that unboxes a null gets
     * NullPointerException.
     */
    @DatabaseField
    private Boolean required;

    @DatabaseField
    private ProviderFieldType type;

    @DatabaseField
    private String regexp;

    /**
     * Serialized as one blob, so Option must implement Serializable.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<Option> options;

    @DatabaseField
    private String mask;

    /**
     * Appears in JSON under the name "keyboard".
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

    public Long getOrder() {
        return order;
    }

    public void setOrder(Long order) {
        this.order = order;
    }

    /**
     * Named like a primitive boolean getter, but returns a Boolean that may be null.
     */
    public Boolean isSaveable() {
        return saveable;
    }

    public void setSaveable(Boolean saveable) {
        this.saveable = saveable;
    }

    public Boolean getEditableInTemplate() {
        return editableInTemplate;
    }

    public void setEditableInTemplate(Boolean editableInTemplate) {
        this.editableInTemplate = editableInTemplate;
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

    public Boolean isRequired() {
        return required;
    }

    public void setRequired(Boolean required) {
        this.required = required;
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
     * The getter and setter are named ifaceMask but read and write the mask field.
     */
    public String getIfaceMask() {
        return mask;
    }

    public void setIfaceMask(String ifaceMask) {
        this.mask = ifaceMask;
    }

    public String getKeyboardType() {
        return keyboardType;
    }

    public void setKeyboardType(String keyboardType) {
        this.keyboardType = keyboardType;
    }

    /**
     * Compares all thirteen persisted fields other than the row id; the instanceof guard makes
     * null or foreign objects unequal before any cast.
     */
    @Override
    public boolean equals(Object o) {
        return (o instanceof ProviderField)
                && ObjectUtils.checkForEquals(this, o)
                .append(ibId, ((ProviderField) o).ibId)
                .append(order, ((ProviderField) o).order)
                .append(saveable, ((ProviderField) o).saveable)
                .append(editableInTemplate, ((ProviderField) o).editableInTemplate)
                .append(name, ((ProviderField) o).name)
                .append(hint, ((ProviderField) o).hint)
                .append(defaultValue, ((ProviderField) o).defaultValue)
                .append(required, ((ProviderField) o).required)
                .append(type, ((ProviderField) o).type)
                .append(regexp, ((ProviderField) o).regexp)
                .append(mask, ((ProviderField) o).mask)
                .append(options, ((ProviderField) o).options)
                .append(keyboardType, ((ProviderField) o).keyboardType)
                .isEquals();
    }

    /**
     * Hashes the same thirteen fields equals compares, so equal fields produce equal hash codes.
     */
    @Override
    public int hashCode() {
        return ObjectUtils.buildHashCode()
                .append(ibId)
                .append(order)
                .append(saveable)
                .append(editableInTemplate)
                .append(name)
                .append(hint)
                .append(defaultValue)
                .append(required)
                .append(type)
                .append(regexp)
                .append(mask)
                .append(options)
                .append(keyboardType).toHashCode();
    }
}
