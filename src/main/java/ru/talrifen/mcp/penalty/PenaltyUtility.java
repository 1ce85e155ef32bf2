/*
 * Turns server penalty and payment objects into the app's Penalty model, works out the status
 * shown for a penalty, and reads and writes extra penalty details kept as strings in the penalty's
 * features map. The three createPenalty overloads build new Penalty objects, and the update and
 * merge methods copy fields and features onto an existing instance. Status, expiry and discount
 * checks combine stored fields, feature values and a server Time, with the expiry period read from
 * the config provider. Every feature read and write goes through getFeature and setFeature, which
 * treat a missing map as empty and create it on the first write. Values are stored as strings and
 * parsed back, with zero or empty results on missing input.
 */
package ru.talrifen.mcp.penalty;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;

import ru.talrifen.mcp.App;
import ru.talrifen.mcp.R;
import ru.talrifen.mcp.api.Payment;
import ru.talrifen.mcp.api.PenaltyPayment;
import ru.talrifen.mcp.api.PenaltyPaymentUtils;
import ru.talrifen.mcp.api.PenaltyUtils;
import ru.talrifen.mcp.api.config.McpConfigs;
import ru.talrifen.mcp.business.managers.DateManager;
import ru.talrifen.mcp.dependency.DependencyGraphContainer;
import ru.talrifen.mcp.model.Document;
import ru.talrifen.mcp.model.Penalty;
import ru.talrifen.mcp.model.PenaltyStatusType;
import ru.talrifen.mcp.util.DateUtils;
import ru.talrifen.mcp.util.PersonalInfoUtil;
import ru.talrifen.cards.Logger;
import ru.tinkoff.core.model.money.Currency;
import ru.tinkoff.core.model.money.MoneyAmount;
import ru.tinkoff.core.model.time.Time;

/**
 * Only static methods and constants, no instance state; the state lives in the Penalty passed to
 * each method, mainly in its features map.
 */
public class PenaltyUtility {

    /**
     * Keys into the Penalty features map for the extra details. Each getField and setField pair
     * below reads and writes one of these keys through getFeature and setFeature.
     */
    private static final String FIELD_DRAWING_UP_DATE = "infoFields.drawingUpDate";
    private static final String FIELD_FINE_AMOUNT = "infoFields.fineAmount";
    private static final String FIELD_FIRST_NAME = "infoFields.firstName";
    private static final String FIELD_LAST_NAME = "infoFields.lastName";
    private static final String FIELD_LICENSE_PLATE = "infoFields.licensePlate";
    private static final String FIELD_LOCATION = "infoFields.location";
    private static final String FIELD_MODEL = "infoFields.model";
    private static final String FIELD_OFFENCE_CLAUSE = "infoFields.offenceClause";
    private static final String FIELD_OFFENCE_DATE = "infoFields.offenceDate";
    private static final String FIELD_OFFENCE_DATE_TIME = "infoFields.offenceDateTime";
    private static final String FIELD_OFFENCE_SHORT_STATEMENT = "infoFields.offenceShortStatement";
    private static final String FIELD_OFFENCE_STATEMENT = "infoFields.offenceStatement";
    private static final String FIELD_PATRONYMIC = "infoFields.patronymic";
    private static final String FIELD_PUNISHMENT_TYPE = "infoFields.punishmentType";
    private static final String FIELD_REG_NAME = "infoFields.regionName";
    private static final String FIELD_SERIES_NUMBER = "infoFields.seriesAndNumber";
    private static final String FIELD_TIME = "infoFields.time";
    /**
     * Payment-related feature keys: discount deadline in milliseconds and the undiscounted amount,
     * both stored as strings.
     */
    private static final String PAYMENT_FIELD_DISCOUNT_VALID_UNTIL = "validUntil";
    private static final String PAYMENT_FIELD_FULL_AMOUNT = "fullAmount";

    /**
     * Tolerance for comparing double amounts, used by isDiscountAvailable to treat tiny
     * differences as equal and a near-zero full amount as absent.
     */
    private static double EPSILON = 0.0000001;

    /**
     * Create {@link Penalty} from {@link ru.talrifen.mcp.api.Penalty}
     *
     * @param penaltyFromServer {@link ru.talrifen.mcp.api.Penalty} to
     *                          init {@link Penalty} fields
     * @return {@link Penalty} after initialization
     */
    @Nullable
    public static Penalty createPenalty(ru.talrifen.mcp.api.Penalty penaltyFromServer) {
        // Returns null on the first missing required part, checked in order: amount, then both
        // dates, then bill. The article is optional.
        Penalty penalty = new Penalty();

        if (penaltyFromServer.getAmount() == null) {
            return null;
        }

        // Parses the amount string as a double, so a non-numeric value throws
        // NumberFormatException instead of returning null.
        penalty.setAmount(Double.parseDouble(penaltyFromServer.getAmount().getValue()));
        if (penaltyFromServer.getDate() == null && penaltyFromServer.getDateViolation() == null) {
            return null;
        }
        // Protocol and violation dates both come from the same conversion of the server penalty,
        // so they hold the same millisecond value.
        penalty.setProtocolDate(PenaltyUtils.convertPenaltyDateToMls(penaltyFromServer));
        penalty.setViolationDate(PenaltyUtils.convertPenaltyDateToMls(penaltyFromServer));
        if (penaltyFromServer.getBill() == null) {
            return null;
        }

        penalty.setResolution(penaltyFromServer.getBill().getValue());

        if (penaltyFromServer.getArticle() != null) {
            penalty.setArticle(penaltyFromServer.getArticle().getValue());
        }

        return penalty;
    }

    /**
     * Create {@link Penalty} from {@link ru.talrifen.mcp.api.PenaltyPayment}, which is payed penalty
     *
     * @param penaltyFromServer {@link ru.talrifen.mcp.api.PenaltyPayment} to
     *                          init {@link Penalty} fields
     * @return {@link Penalty} after initialization
     */
    @Nullable
    public static Penalty createPenalty(PenaltyPayment penaltyFromServer) {
        // Builds the base penalty from the nested server penalty first; if that returns null, the
        // payment data is dropped and null is returned.
        Penalty penalty = createPenalty(penaltyFromServer.getPenalty());
        if(penalty == null) {
            return null;
        }

        penalty.setPaymentId(PenaltyPaymentUtils.getId(penaltyFromServer));
        // The anonymous flag stored here decides between STATE_PAYED_ANONIM and STATE_PAYED_AUTH
        // in getPenaltyStatus.
        penalty.setPayedAnonimus(PenaltyPaymentUtils.isUnauth(penaltyFromServer));
        if (penaltyFromServer.getDate() != null) {
            penalty.setPaymentDate(penaltyFromServer.getDate().getMilliseconds());
        }
        penalty.setFio(PenaltyPaymentUtils.getFio(penaltyFromServer));

        return penalty;
    }

    @NonNull
    public static Penalty createPenalty(@NonNull Payment payment) {
        // Unlike the other overloads, this never returns null: missing amount, violation date or
        // payment date leave those fields unset.
        Penalty newPenalty = new Penalty();
        newPenalty.setResolution(payment.getBill());
        if (payment.getAmount() != null) {
            newPenalty.setAmount(payment.getAmount().toDouble());
        }
        if (payment.getViolationDate() != null) {
            newPenalty.setProtocolDate(payment.getViolationDate().getMilliseconds());
            newPenalty.setViolationDate(payment.getViolationDate().getMilliseconds());
        }

        newPenalty.setPaymentId(payment.getPaymentId());

        // Payments from this source count as authenticated. A false flag makes getPenaltyStatus
        // report authenticated payment once a payment date and id are present.
        newPenalty.setPayedAnonimus(false);

        if (payment.getPaymentDate() != null) {
            newPenalty.setPaymentDate(payment.getPaymentDate().getMilliseconds());
        }
        newPenalty.setFio(payment.getFio());
        return newPenalty;
    }

    /**
     * Merges only features from the new info; main fields such as amount and dates stay as they
     * are.
     */
    public static void updatePenaltyInfo(@NonNull Penalty oldPenalty, @NonNull Penalty newPenaltyInfo) {
        mergeFeaturesPenalty(oldPenalty, newPenaltyInfo);
    }

    /**
     * Copies amount, article, fio and both dates, but not the resolution, payment data or
     * features.
     */
    public static void updatePenaltyMainFields(@NonNull Penalty oldPenalty, @NonNull Penalty newPenaltyInfo) {
        oldPenalty.setAmount(newPenaltyInfo.getAmount());
        oldPenalty.setArticle(newPenaltyInfo.getArticle());
        oldPenalty.setFio(newPenaltyInfo.getFio());
        oldPenalty.setProtocolDate(newPenaltyInfo.getProtocolDate());
        oldPenalty.setViolationDate(newPenaltyInfo.getViolationDate());
    }

    @NonNull
    public static PenaltyStatusType getPenaltyStatus(@NonNull Penalty penalty, @NonNull Time serverTime) {

        // Paid states need both a payment date and a payment id. isPayed, by contrast, checks only
        // the id, so a penalty with an id but no date counts as paid there yet falls through to
        // the later checks here.
        final PenaltyStatusType status;

        // Status checks run in a fixed priority order: payment, then a manual "marked as paid"
        // flag, then expiry, then discount. A paid penalty therefore never shows as expired, and
        // an expired one never shows a discount. Only a payed-anonymous flag set to true yields
        // STATE_PAYED_ANONIM. A false or missing flag yields STATE_PAYED_AUTH.
        if (penalty.getPaymentDate() != null && penalty.getPaymentId() != null && Boolean.TRUE.equals(penalty.getPayedAnonimus())) {
            status = PenaltyStatusType.STATE_PAYED_ANONIM;
        } else if (penalty.getPaymentDate() != null && penalty.getPaymentId() != null && !Boolean.TRUE.equals(penalty.getPayedAnonimus())) {
            status = PenaltyStatusType.STATE_PAYED_AUTH;
        } else if(isMarkedAsPayed(penalty)) {
            status = PenaltyStatusType.STATE_MARKED_AS_PAYED;
        }else if (isExpired(penalty, serverTime)) {
            status = PenaltyStatusType.STATE_EXPIRED;
        } else if(isDiscountAvailable(penalty, serverTime)){
            status = PenaltyStatusType.STATE_DISCOUNT;
        } else {
            status = PenaltyStatusType.STATE_NOT_EXPIRED;
        }

        return status;
    }

    public static boolean isMarkedAsPayed(@NonNull Penalty penalty) {
        // A stored mark date of zero, empty or unparsable gives 0 and so counts as not marked.
        return getMarkedAsPaidDate(penalty) > 0;
    }

    /**
     * Сравнивает два {@link Penalty} из {@link ru.talrifen.mcp.api.Payment}
     * По номеру постановления
     *
     * @return {@code true} если они равны, иначе {@code false}
     */
    public static boolean isEqual(@Nullable Penalty p1, @Nullable Penalty p2) {
        // Equality uses only the resolution string; both penalties and both resolutions must be
        // non-null, otherwise the result is false.
        boolean equal = false;
        if (p1 != null && p2 != null) {
            final String payment1 = p1.getResolution();
            final String payment2 = p2.getResolution();

            if (payment1 != null && payment2 != null && payment1.equals(payment2)) {
                equal = true;
            }
        }
        return equal;
    }

    /**
     * Проверяет был ли оплачен штраф
     *
     * @param penalty penalty for check
     * @return true if paid and false otherwise
     */
    public static boolean isPayed(@NonNull Penalty penalty) {
        // Any non-empty payment id counts as paid, whatever the payment date or marked-as-paid
        // flag.
        return !TextUtils.isEmpty(penalty.getPaymentId());
    }

    /**
     * Positive fractions round up and others truncate toward zero: a difference of 2.1 days gives
     * 3, 0.2 gives 1, and -2.7 gives -2.
     */
    public static int getDiscountDays(@NonNull Time discountValidUntilDate, @NonNull Time serverTime){
        final double diffInDays = DateUtils.getTimeDifferenceInDays(serverTime, discountValidUntilDate);
        return (int) (diffInDays > 0.0 ? Math.ceil(diffInDays) : diffInDays);
    }

    public static boolean isDiscountAvailable(@NonNull Penalty penalty, @NonNull Time serverTime){
        // A missing full amount reads as 0, which fails the first check and turns off the
        // discount.
        final double fullAmount = getFullAmount(penalty);
        // Needs a stored full amount, an unexpired penalty, a current amount that differs from the
        // full amount, and a non-zero discount deadline later than the server time. Example:
        // amount 500, full amount 1000, deadline one day ahead gives true; amount 1000 equal to
        // full amount gives false.
        return fullAmount >= EPSILON &&
                        !isExpired(penalty, serverTime) &&
                        Math.abs(penalty.getAmount() - fullAmount) >= EPSILON &&
                        getDiscountValidUntil(penalty) != 0 &&
                        getDiscountValidUntil(penalty) > serverTime.getMilliseconds();
    }

    /**
     * Проверка штрафа на непросроченность и не оплаченность
     *
     * @return {@code true} если штраф не просрочен и не оплачен
     */
    public static boolean isUnPayedPenaltiesNotExpired(@NonNull Penalty penalty) {

        // Uses the server time from DateManager instead of taking it as a parameter.
        return !isPayed(penalty) && !isMarkedAsPayed(penalty) && !isExpired(penalty, DateManager.getInstance().getServerTime());
    }

    /**
     * Проверка на просроченность
     *
     * @return {@code true} если штраф просрочен
     */
    public static boolean isExpired(@NonNull Penalty penalty, Time serverTime) {
        // Any positive day count, even a fraction of a day rounded up to 1, counts as expired; a
        // count of 0 does not.
        return getExpirationDays(penalty, serverTime) > 0;
    }

    /**
     * Считает разницу в днях между сроком просрочки штрафа и указанным моментом времени
     *
     * @return число дней после просрочки (отрицательное, если срок ещё не наступил)
     */
    public static long getExpirationDays(@NonNull Penalty penalty, Time serverTime) {
        // The deadline is the protocol date plus the configured expiry period in days, compared
        // with the given time.
        Time protocolDate = new Time(penalty.getProtocolDate());
        McpConfigs configs = DependencyGraphContainer.graph().getConfigProvider().getConfigs();
        double expirationDays = DateUtils.getTimeDifferenceInDays(
                DateUtils.addDays(protocolDate, configs.getPenaltyExpirePeriod()),
                serverTime
        );
        // Rounds away from zero so partial days count fully: 2.3 becomes 3 and -2.3 becomes -3.
        expirationDays = (int) (expirationDays > 0.0 ? Math.ceil(expirationDays) : Math.floor(expirationDays));
        return (int) expirationDays;
    }

    public static void setMarkedAsPaid(@NonNull Penalty penalty, Long setPaidDate) {
        // Stores the date as a string; a null Long is stored as "null", which getMarkedAsPaidDate
        // fails to parse and reads as 0, so the penalty is not marked.
        setFeature(penalty, IS_MARKED_AS_PAYED, String.valueOf(setPaidDate));
    }

    public static void setMarkedAsUnpaid(@NonNull Penalty penalty) {
        // Writing "0" keeps the key but makes isMarkedAsPayed false, since it needs a value above
        // zero.
        setFeature(penalty, IS_MARKED_AS_PAYED, String.valueOf(0));
    }

    public static long getMarkedAsPaidDate(@NonNull Penalty penalty ){
        long result = 0L;
        if(penalty.getFeatures() != null){
            final String infoDate = penalty.getFeatures().get(IS_MARKED_AS_PAYED);
            if (!TextUtils.isEmpty(infoDate)) {
                try {
                    // Unparsable values are ignored and the result stays 0, so a bad stored value
                    // means not marked.
                    result = Long.valueOf(infoDate);
                } catch (NumberFormatException e) {
                    //nothing to do
                }
            }
        }
        return result;
    }

    @NonNull
    public static String getMarkedAsPaidLabel(@NonNull Penalty penalty) {
        String label = "";
        if (penalty.getFeatures() != null) {
            // The label is built whenever a features map exists, without checking isMarkedAsPayed,
            // so an unmarked penalty gets the text with a date formatted from 0.
            label = App.getInstance().getString(R.string.penalty_info_marked_as_payed) +
                    " " +
                    DateUtils.formatLongDate(getMarkedAsPaidDate(penalty));
        }
        return label;
    }

    @NonNull
    public static String getPaidLabel(@NonNull Penalty penalty) {
        String label = "";
        // Returns an empty label unless a payment id is present.
        if(PenaltyUtility.isPayed(penalty)){
            label = App.getInstance().getString(R.string.penalty_info_status_payed) +
                    " " +
                    DateUtils.formatLongDate(penalty.getPaymentDate());
        }
        return label;
    }

    public static boolean isPenaltyEnrichedWithAdditionalInfo(@NonNull Penalty penalty){
        // True if any of model, plate, last, first or patronymic is stored and non-empty.
        return !TextUtils.isEmpty(getFieldModel(penalty)) ||
                !TextUtils.isEmpty(getFieldLicensePlate(penalty)) ||
                        !TextUtils.isEmpty(getFieldLastName(penalty)) ||
                        !TextUtils.isEmpty(getFieldFirstName(penalty)) ||
                        !TextUtils.isEmpty(getFieldPatronymic(penalty));
    }

    public static boolean isPenaltyEnrichedWithMapInfo(@NonNull Penalty penalty){
        // getFieldLocation falls back to the region name, so a stored region name alone also makes
        // this true.
        return !TextUtils.isEmpty(getFieldLocation(penalty));
    }

    public static void updatePenalty(@NonNull Penalty penaltyUpdated, @NonNull Penalty penaltyNew) {
        // Copies every main field including resolution and payment data, forces the anonymous flag
        // to false, then merges features.
        penaltyUpdated.setResolution(penaltyNew.getResolution());
        penaltyUpdated.setAmount(penaltyNew.getAmount());
        penaltyUpdated.setProtocolDate(penaltyNew.getProtocolDate());
        penaltyUpdated.setViolationDate(penaltyNew.getViolationDate());
        penaltyUpdated.setPaymentId(penaltyNew.getPaymentId());
        // The anonymous flag is always reset rather than copied, so a later getPenaltyStatus
        // reports STATE_PAYED_AUTH for any penalty with a payment date and id.
        penaltyUpdated.setPayedAnonimus(false);
        penaltyUpdated.setPaymentDate(penaltyNew.getPaymentDate());
        penaltyUpdated.setFio(penaltyNew.getFio());
        mergeFeaturesPenalty(penaltyUpdated, penaltyNew);
    }

    public static void mergeFeaturesPenalty(@NonNull Penalty penaltyUpdated, @NonNull Penalty penaltyNew){
        // Keys from the new penalty overwrite the same keys in the updated one; keys only in the
        // updated one are kept. A null or empty new map changes nothing.
        if(penaltyNew.getFeatures() != null && penaltyNew.getFeatures().size() != 0) {
            for(String tagFeature : penaltyNew.getFeatures().keySet()){
                setFeature(penaltyUpdated, tagFeature, penaltyNew.getFeatures().get(tagFeature));
            }
        }
    }

    public static void setDocumentTitle(@NonNull Penalty penalty, @Nullable Document document) {
        // Falls back to a short name built from the penalty's fio when there is no document or its
        // title is empty.
        if (document == null || TextUtils.isEmpty(document.getTitle())) {
            setDefaultDocumentTitle(penalty);
        } else {
            setFeature(penalty, DOCUMENT_TITLE, String.valueOf(document.getTitle()));
        }
    }

    public static void setDefaultDocumentTitle(@NonNull Penalty penalty) {
        setFeature(penalty, DOCUMENT_TITLE, String.valueOf(PersonalInfoUtil.getShortName(penalty.getFio(), " ")));
    }

    public static String getDocumentTitle(@NonNull Penalty penalty){
        return getFeature(penalty, DOCUMENT_TITLE);
    }

    public static String getPenaltyReceiptFileName(@NonNull Penalty penalty){
        // The receipt file name is a fixed prefix plus the resolution and a .pdf suffix; a null
        // resolution appears as "null".
        return "Штраф " + penalty.getResolution() + ".pdf";
    }

    public static Penalty setFullAmount(@NonNull Penalty penalty, double amount){
        // Stored as a double string, for example 1000.0, which getFullAmount parses back.
        setFeature(penalty, PAYMENT_FIELD_FULL_AMOUNT, String.valueOf(amount));
        return penalty;
    }

    public static long getDiscountValidUntil(@NonNull Penalty penalty){
        String discountValidUntil = getFeature(penalty, PAYMENT_FIELD_DISCOUNT_VALID_UNTIL);
        // A non-numeric stored value throws NumberFormatException; a missing one gives 0, which
        // isDiscountAvailable treats as no discount.
        return !TextUtils.isEmpty(discountValidUntil) ? Long.valueOf(discountValidUntil) : 0;
    }

    public static Penalty setDiscountValidUntil(@NonNull Penalty penalty, long time){
        setFeature(penalty, PAYMENT_FIELD_DISCOUNT_VALID_UNTIL, String.valueOf(time));
        return penalty;
    }

    @NonNull
    public static MoneyAmount getPenaltyMoneyAmount(@NonNull Penalty penalty){
        // Always RUB; BigDecimal.valueOf uses the double's string form, so an amount of 500
        // becomes 500.0.
        MoneyAmount ma = new MoneyAmount();
        ma.setCurrency(Currency.RUB);
        ma.setValue(BigDecimal.valueOf(penalty.getAmount()));
        return ma;
    }

    public static MoneyAmount getPenaltyFullMoneyAmount(@NonNull Penalty penalty){
        MoneyAmount ma = new MoneyAmount();
        ma.setCurrency(Currency.RUB);
        ma.setValue(BigDecimal.valueOf(getFullAmount(penalty)));
        return ma;
    }

    /**
     * Returns 0 when no full amount is stored; a non-numeric stored value throws
     * NumberFormatException.
     */
    public static double getFullAmount(@NonNull Penalty penalty){
        String amount = getFeature(penalty, PAYMENT_FIELD_FULL_AMOUNT);
        double amountValue = 0;
        if(!TextUtils.isEmpty(amount)){
            amountValue = Double.valueOf(amount);
        }
        return amountValue;
    }

    /**
     * Name strings of this length or shorter are treated as having no name in
     * getEnrichedPenaltyFio and getDocumentFio.
     */
    private static final int FIO_SEPARATORS_LENGTH = 2;

    public static String getEnrichedPenaltyFio(@NonNull Penalty penalty){
        final StringBuilder sb = new StringBuilder();
        sb.append(PersonalInfoUtil.generatefioWithSeparators(
                getFieldLastName(penalty),
                getFieldFirstName(penalty),
                getFieldPatronymic(penalty))
        );

        // A result of two characters or fewer gives an empty string.
        return sb.length() > FIO_SEPARATORS_LENGTH ? sb.toString() : "";
    }

    @Nullable
    public static String getDocumentFio(@NonNull Penalty penalty){
        final Document document = penalty.getDocument();
        if(document != null){
            final StringBuilder sb = new StringBuilder();
            sb.append(PersonalInfoUtil.generatefioWithSeparators(
                            document.getLastName(),
                            document.getFirstName(),
                            document.getPatronymic()
                    )
            );

            // Same length threshold as getEnrichedPenaltyFio, but this returns null instead of an
            // empty string.
            return sb.length() > FIO_SEPARATORS_LENGTH ? sb.toString() : null;
        }else{
            return null;
        }
    }

    public static String getFio(@NonNull Penalty penalty){
        String fio = getEnrichedPenaltyFio(penalty);

        //если дополнительного ФИО нет, берём ФИО штрафа, затем ФИО документа

        if(TextUtils.isEmpty(fio)){
            // Fallback order: enriched feature names, then the penalty's own fio, then the
            // document names; the result can be null if all are empty.
            fio = penalty.getFio();
            if(TextUtils.isEmpty(fio)){
                fio = PenaltyUtility.getDocumentFio(penalty);
            }
        }

        return fio;
    }

    /////////////////SERIES AND NUMBER//////////////////////

    public static String getFieldSeriesAndNumber(@NonNull Penalty penalty) {
        return getFeature(penalty, FIELD_SERIES_NUMBER);
    }

    public static void setFieldSeriesAndNumber(@NonNull Penalty penalty, @NonNull String seriesAndNumber) {
        setFeature(penalty, FIELD_SERIES_NUMBER, seriesAndNumber);
    }

    /////////////////REG NAME//////////////////////

    public static String getFieldRegionName(@NonNull Penalty penalty) {
        return getFeature(penalty, FIELD_REG_NAME);
    }

    public static void setFieldRegionName(@NonNull Penalty penalty, @NonNull String regName) {
        setFeature(penalty, FIELD_REG_NAME, regName);
    }

    ////////////////DRAWING UP DATE////////////////////

    public static String getFieldDrawingUpDate(@NonNull Penalty penalty) {
        return getFeature(penalty, FIELD_DRAWING_UP_DATE);
    }

    public static void setFieldDrawingUpDate(@NonNull Penalty penalty, @NonNull String drawingUpDate) {
        setFeature(penalty, FIELD_DRAWING_UP_DATE, drawingUpDate);
    }

    /////////////////LAST NAME//////////////////////

    public static String getFieldLastName(@NonNull Penalty penalty) {
        return getFeature(penalty, FIELD_LAST_NAME);
    }

    public static void setFieldLastName(@NonNull Penalty penalty, @NonNull String lastName) {
        setFeature(penalty, FIELD_LAST_NAME, lastName);
    }

    /////////////////FIRST NAME//////////////////////

    public static String getFieldFirstName(@NonNull Penalty penalty) {
        return getFeature(penalty, FIELD_FIRST_NAME);
    }

    public static void setFieldFirstName(@NonNull Penalty penalty, @NonNull String firstName) {
        setFeature(penalty, FIELD_FIRST_NAME, firstName);
    }
    /////////////////PATRONYMIC//////////////////////

    public static String getFieldPatronymic(Penalty penalty) {
        return getFeature(penalty, FIELD_PATRONYMIC);
    }

    public static void setFieldPatronymic(@NonNull Penalty penalty, @NonNull String patronymic) {
        setFeature(penalty, FIELD_PATRONYMIC, patronymic);
    }

    /////////////////CAR NUMBER//////////////////////

    @NonNull
    public static String getCarNumber(@NonNull Penalty penalty) {
        StringBuilder sb = new StringBuilder();
        // Returns an empty string rather than null when no plate is stored.
        String carNumber = getFeature(penalty, FIELD_LICENSE_PLATE);
        sb.append(carNumber != null ? carNumber : "");

        return sb.toString();
    }

    /////////////////Short Fio//////////////////////

    @NonNull
    public static String getFieldShortFio(@NonNull Penalty penalty) {
        // Passes first name, last name, patronymic in that order, unlike getEnrichedPenaltyFio,
        // which passes last name first.
        return PersonalInfoUtil.getFormatedFio(
                getFeature(penalty, FIELD_FIRST_NAME),
                getFeature(penalty, FIELD_LAST_NAME),
                getFeature(penalty, FIELD_PATRONYMIC)
        );
    }

    /////////////////CAR MODEL//////////////////////

    @NonNull
    public static String getCarModel(@NonNull Penalty penalty) {
        String carModel = getFieldModel(penalty);
        return TextUtils.isEmpty(carModel) ? "" : carModel;
    }

    /////////////////FIELD MODEL//////////////////////

    public static void setFieldModel(@NonNull Penalty penalty, @NonNull String model) {
        setFeature(penalty, FIELD_MODEL, model);
    }

    @Nullable
    public static String getFieldModel(@NonNull Penalty penalty) {
        return getFeature(penalty, FIELD_MODEL);
    }

    /////////////////FIELD LICENSE PLATE//////////////////////

    @Nullable
    public static String getFieldLicensePlate(@NonNull Penalty penalty) {
        return getFeature(penalty, FIELD_LICENSE_PLATE);
    }

    public static void setFieldLicensePlate(@NonNull Penalty penalty, @NonNull String plate) {
        setFeature(penalty, FIELD_LICENSE_PLATE, plate);
    }

    /////////////////OFFENCE DATE//////////////////////

    @NonNull
    public static String getFieldOffenceDate(@NonNull Penalty penalty) {
        String result = "";
        // Prefers the date-time feature, read as epoch milliseconds; if it fails to parse, the
        // error is logged and the plain offence date is tried instead.
        final String date = getFeature(penalty, FIELD_OFFENCE_DATE_TIME);
        final String dateFromPenalty = getFeature(penalty, FIELD_OFFENCE_DATE);
        if (TextUtils.isEmpty(date)) {
            if (TextUtils.isEmpty(dateFromPenalty)) {
                // Both features empty gives an empty string.
                return result;
            }
        } else {
            try {
                result = DateUtils.formatDayOfMonthYearTime(Long.parseLong(date));
                return result;
            } catch (Exception e) {
                Logger.e(PenaltyUtility.class.getName(), e.getMessage(), e);
            }
        }

        long time = 0;
        try {
            // The plain offence date may be epoch milliseconds or a text timestamp; the text form
            // is tried only after the numeric parse fails.
            time = Long.parseLong(dateFromPenalty);
        } catch (NumberFormatException e) {
            Logger.e(PenaltyUtility.class.getName(), e.getMessage(), e);

            try {
                // The pattern expects a timestamp with an RFC 822 zone offset, such as +0300 at
                // the end.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
                time = DateUtils.formatDate(dateFromPenalty, simpleDateFormat);
            } catch (ParseException pe) {
                Logger.e(PenaltyUtility.class.getName(), pe.getMessage(), pe);
            }
        }

        // A time of 0, from both parses failing, gives an empty string instead of a formatted
        // date.
        if (time != 0) {
            result = DateUtils.formatDayOfMonthYearTime(time);
        }

        return result;
    }

    public static void setFieldOffenceDate(@NonNull Penalty penalty, @NonNull String date) {
        setFeature(penalty, FIELD_OFFENCE_DATE, date);
    }

    public static void setFieldOffenceDateTime(@NonNull Penalty penalty, @NonNull String date) {
        setFeature(penalty, FIELD_OFFENCE_DATE_TIME, date);
    }

    /////////////////OFFENCE TIME//////////////////////

    @Nullable
    public static String getFieldTime(@NonNull Penalty penalty) {
        return getFeature(penalty, FIELD_TIME);
    }

    public static void setFieldTime(@NonNull Penalty penalty, @NonNull String time) {
        setFeature(penalty, FIELD_TIME, time);
    }

    /////////////////LOCATION//////////////////////

    @NonNull
    public static String getFieldLocation(@NonNull Penalty penalty) {
        String location;

        // Uses the location feature if present, otherwise the region name.
        if (TextUtils.isEmpty(getFeature(penalty, FIELD_LOCATION))) {
            location = getFeature(penalty, FIELD_REG_NAME);
        } else {
            location = getFeature(penalty, FIELD_LOCATION);
        }

        // Collapses whitespace runs, trims and upper-cases: "  main   street " becomes "MAIN
        // STREET". Missing values give an empty string.
        return TextUtils.isEmpty(location) ? "" : location.replaceAll("\\s+", " ").trim().toUpperCase();
    }

    public static void setFieldLocation(@NonNull Penalty penalty, @NonNull String location) {
        setFeature(penalty, FIELD_LOCATION, location);
    }

    ///////////////////OFFENCE CLAUSE////////////////////////

    @Nullable
    public static String getFieldOffenceClause(@NonNull Penalty penalty) {
        return getFeature(penalty, FIELD_OFFENCE_CLAUSE);
    }

    public static void setFieldOffenceClause(@NonNull Penalty penalty, @NonNull String clause) {
        setFeature(penalty, FIELD_OFFENCE_CLAUSE, clause);
    }

    ///////////////////OFFENCE STATEMENT////////////////////////

    @Nullable
    public static String getFieldOffenceStatement(@NonNull Penalty penalty) {
        return getFeature(penalty, FIELD_OFFENCE_STATEMENT);
    }

    public static void setFieldOffenceStatement(@NonNull Penalty penalty, @NonNull String statement) {
        setFeature(penalty, FIELD_OFFENCE_STATEMENT, statement);
    }

    ///////////////////OFFENCE SHORT STATEMENT////////////////////////

    public static void setFieldOffenceShortStatement(@NonNull Penalty penalty, @NonNull String statement) {
        setFeature(penalty, FIELD_OFFENCE_SHORT_STATEMENT, statement);
    }

    @Nullable
    public static String getFieldOffenceShortStatement(@NonNull Penalty penalty) {
        return getFeature(penalty, FIELD_OFFENCE_SHORT_STATEMENT);
    }

    ///////////////////PUNISHMENT TYPE/////////////////////////

    @Nullable
    public static String getFieldPunishmentType(@NonNull Penalty penalty) {
        return getFeature(penalty, FIELD_PUNISHMENT_TYPE);
    }

    public static void setFieldPunishmentType(@NonNull Penalty penalty, @NonNull String type) {
        setFeature(penalty, FIELD_PUNISHMENT_TYPE, type);
    }

    ///////////////////FINE AMOUNT/////////////////////////

    @Nullable
    public static String getFieldFineAmount(@NonNull Penalty penalty) {
        return getFeature(penalty, FIELD_FINE_AMOUNT);
    }

    public static void setFieldFineAmount(@NonNull Penalty penalty, @NonNull String amount) {
        setFeature(penalty, FIELD_FINE_AMOUNT, amount);
    }

    //////////////////////////////////////////////////////

    @Nullable
    private static String getFeature(@NonNull Penalty penalty, @NonNull String tag) {
        // Returns null when the map or the key is missing.
        return penalty.getFeatures() != null && penalty.getFeatures().get(tag) != null
                ? penalty.getFeatures().get(tag)
                : null;
    }

    private static void setFeature(@NonNull Penalty penalty, @NonNull String tag, @NonNull String value) {

        // Creates the map on the first write and stores it back on the penalty, so later reads see
        // the new key.
        HashMap<String, String> features = penalty.getFeatures();
        if (features == null) {
            features = new HashMap<>();
        }
        features.put(tag, value);
        penalty.setFeatures(features);
    }

    private static void removeFeature(@NonNull Penalty penalty, @NonNull String tag) {
        if (penalty.getFeatures() != null) {
            penalty.getFeatures().remove(tag);
        }
    }

    /////////////////////////////////////////////////////////

    private static final int ARTICLE_MAX_SYMBOL_COUNT = 14;

    /**
     * Public feature key for the title shown for the penalty's document, written by
     * setDocumentTitle and setDefaultDocumentTitle.
     */
    public static final String DOCUMENT_TITLE = "document_title";

    @NonNull
    public static String getPenaltyDescription(@NonNull Penalty penalty) {
        // Falls back to a default string resource when no short statement is stored.
        String penaltyArticle = getFeature(penalty, FIELD_OFFENCE_SHORT_STATEMENT);
        if (TextUtils.isEmpty(penaltyArticle)) {
            penaltyArticle = App.getInstance().getString(R.string.penalty_info_article_default);
        }
        return penaltyArticle;
    }

    @NonNull
    public static String moreDescription(@NonNull Penalty penalty) {
        String penaltyArticle = getFeature(penalty, FIELD_OFFENCE_CLAUSE);
        // Clauses longer than 14 characters are cut to their first 14; a 20-character clause keeps
        // only its first 14.
        if (penaltyArticle != null && penaltyArticle.length() > ARTICLE_MAX_SYMBOL_COUNT) {
            penaltyArticle = penaltyArticle.substring(0, ARTICLE_MAX_SYMBOL_COUNT);
        }
        // An empty or missing clause gives an empty string, otherwise the clause wrapped in a
        // fixed prefix and suffix.
        return TextUtils.isEmpty(penaltyArticle) ? "" : "ст. " + penaltyArticle + " > ";
    }

    /**
     * Public feature keys for the paid commission, stored as a BigDecimal string, and for the
     * marked-as-paid date in milliseconds.
     */
    public static final String PAYED_COMMISSION     = "payed_commission";
    public static final String IS_MARKED_AS_PAYED   = "is_marked_as_payed";

    @NonNull
    public static Penalty setCommission(@NonNull Penalty penalty, @NonNull BigDecimal amount){
        // Stores the BigDecimal's toString form, which getCommission parses back with the
        // BigDecimal string constructor.
        setFeature(penalty, PAYED_COMMISSION, amount.toString());

        return penalty;
    }

    @NonNull
    public static BigDecimal getCommission(@NonNull Penalty penalty){
        final String infoCommarray = getFeature(penalty, PAYED_COMMISSION);
        // Defaults to zero; a missing or malformed stored value leaves zero, and a parse failure
        // is logged.
        BigDecimal commarray       = new BigDecimal(0);

        if(!TextUtils.isEmpty(infoCommarray)) {
            try {
                commarray = new BigDecimal(infoCommarray);
            } catch (Exception e) {
                Logger.e(PenaltyUtility.class.getName(), e.getMessage(), e);
            }
        }

        return commarray;
    }
}
