/*
 * Builds a Penalty from a JSON object in three passes: the paymentFields array, then infoFields,
 * then the money object. Each array entry carries an id that selects the Penalty setter or
 * PenaltyUtility helper receiving its value, and unknown ids are skipped. Payment entries are also
 * checked against their fieldType, which a private Gson decodes through
 * ProviderFieldsTypeDeserializer. That same Gson reads Time and MoneyAmount values. Info fields
 * are applied after payment fields, so an info article overwrites the one taken from the bill.
 */
package ru.talrifen.mcp.network.deserializers;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import ru.talrifen.mcp.model.Penalty;
import ru.talrifen.mcp.penalty.PenaltyUtility;
import ru.tinkoff.core.model.money.MoneyAmount;
import ru.tinkoff.mcp.data.repository.document.subscription.ProviderFieldType;
import ru.tinkoff.core.model.time.Time;

public class PenaltyDeserializer implements JsonDeserializer<Penalty> {

    /**
     * Matched against each entry's id member. The bill, date, validUntil and fullAmount ids are
     * read from paymentFields; every other id is read from infoFields.
     */
    public static final String FIELD_BILL = "bill";
    public static final String FIELD_DATE = "date";
    public static final String FIELD_ARTICLE = "article";
    public static final String FIELD_VALID_UNTIL = "validUntil";
    public static final String FIELD_FULL_AMOUNT = "fullAmount";
    private static final String FIELD_ID = "id";
    private static final String FIELD_TYPE = "fieldType";
    private static final String FIELD_VALUE = "value";
    private static final String FIELD_FIRST_NAME = "firstName";
    private static final String FIELD_PATRONYMIC = "patronymic";
    private static final String FIELD_LAST_NAME = "lastName";
    private static final String FIELD_DRAWING_UP_DATE = "drawingUpDate";
    private static final String FIELD_MODEL = "model";
    private static final String FIELD_LICENSE_PLATE = "licensePlate";
    private static final String FIELD_OFFENCE_DATE = "offenceDate";
    private static final String FIELD_TIME = "time";
    private static final String FIELD_OFFENCE_DATE_TIME = "offenceDateTime";
    private static final String FIELD_REGION_NAME = "regionName";
    private static final String FIELD_SERIES_NUMBER = "seriesAndNumber";
    private static final String FIELD_LOCATION = "location";
    private static final String FIELD_OFFENCE_CLAUSE = "offenceClause";
    private static final String FIELD_OFFENCE_STATEMENT = "offenceStatement";
    private static final String FIELD_OFFENCE_SHORT_STATEMENT = "offenceShortStatement";
    private static final String FIELD_PUNISHMENT_TYPE = "punishmentType";
    private static final String FIELD_FINE_AMOUNT = "fineAmount";

    /**
     * Subgson for deserialization
     */
    @NonNull
    private final Gson gson;

    /**
     * getFieldType depends on the ProviderFieldType adapter registered here to turn fieldType
     * strings into the constants compared below.
     */
    public PenaltyDeserializer() {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(ProviderFieldType.class,
                new ProviderFieldsTypeDeserializer());
        builder.setExclusionStrategies(new ExcludeStrategy(Long.class));
        gson = builder.create();
    }

    @Override
    public Penalty deserialize(JsonElement json, Type typeOfT,
                               JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();

        // paymentFields must be present: get returns null for a missing member, and the chained
        // getAsJsonArray then throws.
        JsonArray paymentFieldsArray =
                jsonObject.get("paymentFields").getAsJsonArray();

        Penalty penalty = new Penalty();

        // Entries are applied in array order, so a later entry with a repeated id overwrites what
        // an earlier one set.
        for (int i = 0; i < paymentFieldsArray.size(); i++) {
            JsonObject paymentField =
                    paymentFieldsArray.get(i).getAsJsonObject();

            // Every payment entry needs an id, since a missing one fails in getAsString.
            String key = paymentField.get(FIELD_ID).getAsString();
            switch (key) {
                case FIELD_BILL:
                    // A value is taken only when fieldType matches. A missing fieldType gives a
                    // null type, equals returns false, and the entry is ignored.
                    if (ProviderFieldType.TEXT.equals(getFieldType(paymentField))) {
                        JsonElement fieldValue = paymentField.get(FIELD_VALUE);
                        if (fieldValue != null) {
                            // The bill text fills both the resolution and the article. An
                            // infoFields article entry can replace the article later.
                            penalty.setResolution(fieldValue.getAsString());
                            penalty.setArticle(fieldValue.getAsString());
                        }
                    }
                    break;
                case FIELD_DATE:
                    if (ProviderFieldType.TIME.equals(getFieldType(paymentField))) {
                        // One instant is stored as both violation date and protocol date. A
                        // missing value makes fromJson return null, and nothing is set.
                        final Time time = gson.fromJson(paymentField.get(FIELD_VALUE), Time.class);
                        if (time != null) {
                            long dateInMilis = time.getMilliseconds();
                            penalty.setViolationDate(dateInMilis);
                            penalty.setProtocolDate(dateInMilis);
                        }
                    }
                    break;
                case FIELD_VALID_UNTIL:
                    if (ProviderFieldType.TIME.equals(getFieldType(paymentField))) {
                        final Time time = gson.fromJson(paymentField.get(FIELD_VALUE), Time.class);
                        if (time != null) {
                            final long dateInMilis = time.getMilliseconds();
                            PenaltyUtility.setDiscountValidUntil(penalty, dateInMilis);
                        }
                    }
                    break;
                case FIELD_FULL_AMOUNT:
                    if (ProviderFieldType.DECIMAL.equals(getFieldType(paymentField))) {
                        final JsonElement fieldValue = paymentField.get(FIELD_VALUE);
                        if (fieldValue != null) {
                            // Shifts the decimal point two places and casts to int, which
                            // truncates to whole cents, then divides back. For example, 1234.567
                            // becomes 123456.7, then 123456, then 1234.56, so extra digits are
                            // dropped rather than rounded.
                            final int valInCents = (int) fieldValue.getAsBigDecimal().movePointRight(2).doubleValue();
                            final double amount = (double) valInCents / 100;
                            PenaltyUtility.setFullAmount(penalty, amount);
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        // infoFields is required like paymentFields. It is read only after every payment entry has
        // been applied.
        JsonArray infoFieldsArray = jsonObject.get("infoFields").getAsJsonArray();

        deserializeInfoFields(penalty, infoFieldsArray);

        final MoneyAmount amount = gson.fromJson(jsonObject.get("money"), MoneyAmount.class);
        penalty.setAmount(amount.toDouble());

        return penalty;
    }

    /**
     * Copies each info entry's value as a string into the field chosen by its id. Unlike payment
     * entries, fieldType is not checked here.
     */
    private void deserializeInfoFields(Penalty penalty, JsonArray infoFieldsArray) {
        JsonObject infoField;

        for (int i = 0; i < infoFieldsArray.size(); i++) {
            // The cast means the array must hold only objects.
            infoField = (JsonObject) infoFieldsArray.get(i);
            // An entry without a value member is skipped before its id is read, so such an entry
            // may even lack an id.
            if (infoField.get(FIELD_VALUE) != null) {
                final String value;
                // An object value must carry a long milliseconds member, so a value object with
                // milliseconds 1500 is stored as "1500". Any other value uses its string form.
                if (infoField.get(FIELD_VALUE).isJsonObject()) {
                    value = String.valueOf(infoField.get(FIELD_VALUE).getAsJsonObject().get("milliseconds").getAsLong());
                } else {
                    value = infoField.get(FIELD_VALUE).getAsString();
                }
                String key = infoField.get(FIELD_ID).getAsString();

                // Each id maps to one setter. Duplicate ids leave the last value, and unknown ids
                // fall to default and are dropped.
                switch (key) {
                    case FIELD_ARTICLE:
                        penalty.setArticle(value);
                        break;
                    case FIELD_REGION_NAME:
                        PenaltyUtility.setFieldRegionName(penalty, value);
                        break;
                    case FIELD_SERIES_NUMBER:
                        PenaltyUtility.setFieldSeriesAndNumber(penalty, value);
                        break;
                    case FIELD_DRAWING_UP_DATE:
                        PenaltyUtility.setFieldDrawingUpDate(penalty, value);
                        break;
                    case FIELD_LAST_NAME:
                        PenaltyUtility.setFieldLastName(penalty, value);
                        break;
                    case FIELD_FIRST_NAME:
                        PenaltyUtility.setFieldFirstName(penalty, value);
                        break;
                    case FIELD_PATRONYMIC:
                        PenaltyUtility.setFieldPatronymic(penalty, value);
                        break;
                    case FIELD_MODEL:
                        PenaltyUtility.setFieldModel(penalty, value);
                        break;
                    case FIELD_LICENSE_PLATE:
                        PenaltyUtility.setFieldLicensePlate(penalty, value);
                        break;
                    case FIELD_OFFENCE_DATE:
                        PenaltyUtility.setFieldOffenceDate(penalty, value);
                        break;
                    case FIELD_OFFENCE_DATE_TIME:
                        PenaltyUtility.setFieldOffenceDateTime(penalty, value);
                        break;
                    case FIELD_TIME:
                        PenaltyUtility.setFieldTime(penalty, value);
                        break;
                    case FIELD_LOCATION:
                        PenaltyUtility.setFieldLocation(penalty, value);
                        break;
                    case FIELD_OFFENCE_CLAUSE:
                        PenaltyUtility.setFieldOffenceClause(penalty, value);
                        break;
                    case FIELD_OFFENCE_STATEMENT:
                        PenaltyUtility.setFieldOffenceStatement(penalty, value);
                        break;
                    case FIELD_OFFENCE_SHORT_STATEMENT:
                        PenaltyUtility.setFieldOffenceShortStatement(penalty, value);
                        break;
                    case FIELD_PUNISHMENT_TYPE:
                        PenaltyUtility.setFieldPunishmentType(penalty, value);
                        break;
                    case FIELD_FINE_AMOUNT:
                        PenaltyUtility.setFieldFineAmount(penalty, value);
                        break;
                    default:
                        break;
                }

            }
        }
    }

    /**
     * Returns null when fieldType is absent, because Gson yields null for a null element. Callers
     * compare as constant.equals(type), so null just fails the check.
     */
    private ProviderFieldType getFieldType(final JsonObject paymentField) {
        return gson.fromJson(paymentField.get(FIELD_TYPE), ProviderFieldType.class);
    }
}
