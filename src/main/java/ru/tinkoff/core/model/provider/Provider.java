/*
 * Persistable, Gson-mapped description of a payment provider: identity, display name, grouping,
 * brand, input fields, flags and extra data. Several fixed providers for transfer flows are built
 * in static blocks when the class loads. Methods reorder the providerFields list by swapping in a
 * sorted copy, and search or remove entries in place. The lower-cased name supplies the filter
 * value. Equality ignores the row id, the fields list, access levels and extra info.
 */
package ru.tinkoff.core.model.provider;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import ru.tinkoff.core.gson.Exclude;
import ru.tinkoff.core.model.Filterable;
import ru.tinkoff.core.model.operation.OperationType;
import ru.tinkoff.core.util.ObjectUtils;

@DatabaseTable
public class Provider implements Serializable, Filterable {

    public final static String CLIENT = "CLIENT";
    public final static String REGISTERED = "REGISTERED";
    public final static String ANONYMOUS = "ANONYMOUS";

    public final static String TRANSFER_TCS_ID = "transfer-inner-third-party";
    public final static String TRANSFER_BANK_ID = "transfer-third-party";
    public final static String P2P_ID = "p2p-transfers";
    public final static String EMPTY_IB_ID = "empty";
    public final static String C2C_OUT_TRANSFER = "c2c-out";
    public final static String C2C_IN_NEW = "c2c-in-new";
    public final static String C2C_ANYTOANY_ID = "c2c-anytoany";

    /** Маскирующий провайдер-заглушка для перевода "Со счета БС на счет БС" */
    public final static Provider ONESELF_TRANSFER_PROVIDER = new Provider();
    static {
        // Fills this stub at class load; its id comes from ProviderType rather than from a
        // constant declared here.
        ONESELF_TRANSFER_PROVIDER.setIbId(ProviderType.TRANSFER_INNER.getId());
        ONESELF_TRANSFER_PROVIDER.setPaymentType(OperationType.TRANSFER);
        ONESELF_TRANSFER_PROVIDER.setGroupId("Переводы");
        ONESELF_TRANSFER_PROVIDER.setName("Внутрибанковский перевод");
        ONESELF_TRANSFER_PROVIDER.setCommissionwise(true);
    }

    public static final Provider C2C_OUT = new Provider();
    static {
        // This literal id has the same value as C2C_OUT_TRANSFER. This is the only stub given an
        // empty field list, so the sort and search methods can run on it, while on the other stubs
        // providerFields stays null.
        C2C_OUT.setIbId("c2c-out");
        C2C_OUT.setPaymentType(OperationType.TRANSFER);
        C2C_OUT.setGroupId("Переводы");
        C2C_OUT.setName("На карту другого банка");
        C2C_OUT.setCommissionwise(true);
        C2C_OUT.setProviderFields(new ArrayList<ProviderField>());
    }

    public static final Provider C2C_IN = new Provider();
    static {
        C2C_IN.setIbId(Provider.C2C_IN_NEW);
        C2C_IN.setPaymentType(OperationType.TRANSFER);
        C2C_IN.setGroupId("Переводы");
        C2C_IN.setName("Перевод c карты другого банка");
        C2C_IN.setCommissionwise(true);
    }

    public static final Provider TRANSFER_DEPOSIT = new Provider();
    static {
        TRANSFER_DEPOSIT.setIbId(ProviderType.TRANSFER_DEPOSIT.getId());
        TRANSFER_DEPOSIT.setPaymentType(OperationType.TRANSFER);
        TRANSFER_DEPOSIT.setGroupId("Переводы");
        TRANSFER_DEPOSIT.setName("Перевод на Вклад (депозитный счёт)");
        TRANSFER_DEPOSIT.setCommissionwise(true);
    }

    public static final Provider C2C_ANYTOANY = new Provider();
    static {
        C2C_ANYTOANY.setIbId(Provider.C2C_ANYTOANY_ID);
        C2C_ANYTOANY.setPaymentType(OperationType.TRANSFER);
        C2C_ANYTOANY.setGroupId("Переводы");
        C2C_ANYTOANY.setName("Перевод c карты на карту");
        C2C_ANYTOANY.setCommissionwise(true);
    }

    public static final Provider D2D_TRANSFER = new Provider();
    static {
        D2D_TRANSFER.setIbId("d2d-transfer");
        D2D_TRANSFER.setPaymentType(OperationType.TRANSFER);
        D2D_TRANSFER.setGroupId("Переводы");
        D2D_TRANSFER.setName("Перевод между счетами мультивалютного вклада");
        // Unlike the other stubs, this one sets commissionwise to false.
        D2D_TRANSFER.setCommissionwise(false);
    }

    /**
     * Row key generated on insert; excluded from equals and hashCode.
     */
    @DatabaseField(generatedId = true)
    @Exclude
    private long id;

    /**
     * Serialized to JSON as "id", separate from the numeric row key.
     */
    @DatabaseField
    @SerializedName("id")
    private String ibId;

    @DatabaseField
    private String name;

    /**
     * Set only through its setter and never derived from name inside this class, yet equals and
     * hashCode include it.
     */
    @DatabaseField
    private String nameUpper;

    @DatabaseField
    private String description;

    @DatabaseField
    private String icon;

    @DatabaseField
    private OperationType paymentType;

    @DatabaseField
    private String groupId;

    /**
     * Brand, both field lists, accessLevels and extraInfo are stored as serialized blobs, so their
     * element types must be Serializable.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private Brand brand;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<ProviderField> providerFields;

    /**
     * These boxed Booleans may be null, and their getters return them unchanged.
     */
    @DatabaseField
    private Boolean commissionwise;

    /**
     * Not part of equals or hashCode, unlike providerFields.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<Field> fields;

    /**
     * Must be non-null wherever RatingComparator is used.
     */
    @DatabaseField
    private BigInteger rating;

    @DatabaseField
    private Boolean canBeRegular;

    @DatabaseField
    private Boolean templatable;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<String> accessLevels;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private HashMap<String, String> extraInfo;

    public Provider() {

    }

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public OperationType getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(OperationType operationType) {
        this.paymentType = operationType;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public Brand getBrand() {
        return brand;
    }

    public void setBrand(Brand brand) {
        this.brand = brand;
    }

    public BigInteger getRating() {
        return rating;
    }

    public void setRating(BigInteger rating) {
        this.rating = rating;
    }

    public ArrayList<ProviderField> getProviderFields() {
        return providerFields;
    }

    public void setProviderFields(ArrayList<ProviderField> providerFields) {
        this.providerFields = providerFields;
    }

    public ArrayList<Field> getFields() {
        return fields;
    }

    public void setFields(ArrayList<Field> fields) {
        this.fields = fields;
    }

    public String getDescription() {
        return description;
    }

    public Boolean isCommissionwise() {
        return commissionwise;
    }

    public void setNameUpper(String nameUpper) {
        this.nameUpper = nameUpper;
    }

    public void setCommissionwise(Boolean commissionwise) {
        this.commissionwise = commissionwise;
    }

    public Boolean canBeRegular() {
        return canBeRegular;
    }

    public void setCanBeRegular(Boolean canBeRegular) {
        this.canBeRegular = canBeRegular;
    }

    public Boolean getTemplatable() {
        return templatable;
    }

    public void setTemplatable(Boolean templatable) {
        this.templatable = templatable;
    }

    public ArrayList<String> getAccessLevels() {
        return accessLevels;
    }

    public void setAccessLevels(ArrayList<String> accessLevels) {
        this.accessLevels = accessLevels;
    }

    /**
     * Returns the stored HashMap itself, typed as Map, so changes made through it reach this
     * provider.
     */
    public Map<String, String> getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(HashMap<String, String> extraInfo) {
        this.extraInfo = extraInfo;
    }

    /**
     * Sorts a copy and then swaps it in, so references to the old list keep the old order.
     * Saveable fields move ahead of the rest, and the stable sort keeps the relative order within
     * each group. providerFields and each field's saveable flag must be non-null, because copying
     * and unboxing throw on null.
     */
    public void sortFieldsByEditableness() {
        final ArrayList<ProviderField> fields = new ArrayList<>(getProviderFields());
        Collections.sort(fields, new Comparator<ProviderField>() {
            @Override
            public int compare(final ProviderField lhs, final ProviderField rhs) {
                // Both saveable or both not saveable gives 0, so the stable sort leaves the pair
                // where it was.
                if (lhs.isSaveable() && rhs.isSaveable() || !lhs.isSaveable() && !rhs.isSaveable()) {
                    return 0;
                }
                return lhs.isSaveable() && !rhs.isSaveable() ? -1 : 1;
            }
        });
        setProviderFields(fields);
    }

    /**
     * Sorts a copy by ascending order value and replaces the list. For example, orders 5 and 2 end
     * up as 2 and 5, because comparing 5 with 2 returns 1. Every field needs a non-null order and
     * ibId, and providerFields must be non-null.
     */
    public void sortFieldsByOrder() {
        final ArrayList<ProviderField> fields = new ArrayList<>(getProviderFields());
        Collections.sort(fields, new Comparator<ProviderField>() {
            @Override
            public int compare(final ProviderField lhs, final ProviderField rhs) {
                return lhs.getOrder().longValue() > rhs.getOrder().longValue() ? 1 : (lhs.getIbId().equals(rhs.getIbId()) ? 0 : -1);
            }
        });
        setProviderFields(fields);
    }

    /**
     * Removes the field returned by findFieldById, editing the list in place. When nothing
     * matches, remove is called with null and returns false unless the list holds a null entry.
     */
    public boolean removeFieldById(final String id) {
        return providerFields.remove(findFieldById(id));
    }

    /**
     * Scans the whole list without stopping early, so with duplicate ids the last match is
     * returned; returns null when nothing matches. Each field's ibId must be non-null.
     */
    public ProviderField findFieldById(final String id) {
        ProviderField fieldToReturn = null;
        for (final ProviderField field : providerFields) {
            if (field.getIbId().equals(id)) {
                fieldToReturn = field;
            }
        }
        return fieldToReturn;
    }

    /**
     * Lower-cases with Locale.US so the result does not change with the default locale; under
     * Turkish rules, for example, "I" would not become "i". The name must be non-null.
     */
    @Override
    public String getFilteredValue() {
        return getName().toLowerCase(Locale.US);
    }

    /**
     * Compares thirteen fields; the row id, fields, accessLevels and extraInfo take no part.
     */
    @Override
    public boolean equals(final Object o) {
        return (o instanceof Provider) && ObjectUtils.checkForEquals(this, o)
                .append(ibId, ((Provider) o).ibId)
                .append(name, ((Provider) o).name)
                .append(nameUpper, ((Provider) o).nameUpper)
                .append(description, ((Provider) o).description)
                .append(icon, ((Provider) o).icon)
                .append(paymentType, ((Provider) o).paymentType)
                .append(groupId, ((Provider) o).groupId)
                .append(brand, ((Provider) o).brand)
                .append(providerFields, ((Provider) o).providerFields)
                .append(commissionwise, ((Provider) o).commissionwise)
                .append(rating, ((Provider) o).rating)
                .append(canBeRegular, ((Provider) o).canBeRegular)
                .append(templatable, ((Provider) o).templatable)
                .isEquals();
    }

    /**
     * Hashes exactly the fields equals compares, so equal providers keep equal hash codes.
     */
    @Override
    public int hashCode() {
        return ObjectUtils.buildHashCode()
                .append(ibId)
                .append(name)
                .append(nameUpper)
                .append(description)
                .append(icon)
                .append(paymentType)
                .append(groupId)
                .append(brand)
                .append(providerFields)
                .append(commissionwise)
                .append(rating)
                .append(canBeRegular)
                .append(templatable).toHashCode();
    }

    /**
     * Orders providers by ascending rating using BigInteger.compareTo; a null rating on either
     * side throws NullPointerException.
     */
    public static class RatingComparator implements Comparator<Provider> {
        @Override
        public int compare(final Provider lhs, final Provider rhs) {
            return lhs.rating.compareTo(rhs.rating);
        }
    }


}
