/*
 * Turns a scanned passport into a flat string map that fills the insurant's form fields. The
 * constructor registers one map-filling action per target field on the given InputServiceInfo,
 * start hands the passport field names to the inherited startScanActivity, and getScanDocument
 * reads the scanned document back from the returned Bundle. createResultMapForActions then builds
 * the full name, the formatted dates and a digits-only series and number, keyed by the INFO_MAP_*
 * names that the actions refer to. Subclasses reuse this flow and change only the field set by
 * overriding initActions.
 */
package ru.tinkoff.tisdk.scan.inputservice;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

import ru.talrifen.cards.ActionSet;
import ru.talrifen.cards.FieldAction;
import ru.talrifen.cards.Passport;
import ru.talrifen.cards.InputServiceInfo;
import ru.talrifen.cards.TextUtils2;
import ru.tinkoff.core.components.docscan.passport.ui.activity.PassportConfig;
import ru.tinkoff.tisdk.common.ui.smartfield.action.ActionFactory;
import ru.tinkoff.tisdk.utils.CommonUtils;
import ru.tinkoff.tisdk.utils.DateUtils;

public class InsurantPassportInputService extends BaseScanInputService<Passport> {

    public static final String INPUT_SERVICE_SCAN_PASSPORT = "scanPassport";

    public static final String KEY_SERIES_AND_NUMBER = "series_and_number";

    /**
     * Each of these keys must equal a key written by createResultMapForActions, such as "fio" or
     * "issue_date"; renaming only one side leaves the action with nothing to read.
     */
    public static final String INFO_MAP_FIO = "fio";
    public static final String INFO_MAP_ISSUE_DATE = "issue_date";
    public static final String INFO_MAP_BIRTH_DATE = "birthdate";
    public static final String INFO_MAP_SERIES_AND_NUMBER = "series_and_number";

    public static final String IDENTIFIER = "scanPassportInsurant";

    public InsurantPassportInputService(InputServiceInfo id, Activity activity) {
        super(id, activity);
        // This call dispatches to a subclass override, so an OwnerPassportInputService registers
        // only its owner fields; any override runs before the subclass's own instance fields are
        // initialised and must not read them.
        initActions(id);
    }

    public void initActions(InputServiceInfo id) {
        ActionSet.Editor builder = ActionSet.create().edit();
        // The four names listed here are the ones targeted by the fillMapAction calls below, one
        // action per field.
        builder.setTargetFields(
                Arrays.asList(
                        "fio_insurant",
                        "issued_date_passport_insurant",
                        "birthdate_insurant",
                        "series_number_passport_insurant"
                ),
                true
        );
        FieldAction actionItem = ActionFactory.fillMapAction(
                "fio_insurant",
                INFO_MAP_FIO,
                "inputMap",
                "name",
                "surname",
                "patronymic"
        );
        builder.actionList.add(actionItem);
        actionItem = ActionFactory.fillMapAction(
                "issued_date_passport_insurant",
                INFO_MAP_ISSUE_DATE,
                "inputMap",
                "issue_date"
        );
        builder.actionList.add(actionItem);
        actionItem = ActionFactory.fillMapAction(
                "birthdate_insurant",
                INFO_MAP_BIRTH_DATE,
                "inputMap",
                "birthdate"
        );
        builder.actionList.add(actionItem);
        actionItem = ActionFactory.fillMapAction(
                "series_number_passport_insurant",
                INFO_MAP_SERIES_AND_NUMBER,
                "inputMap",
                "series",
                "number"
        );
        builder.actionList.add(actionItem);
        // Actions are collected on the editor first and applied to the service info once, after
        // all four have been added.
        builder.parent.applyTo(id);
    }

    @Override
    public void start(int requestCode) {
        // The caller's request code is passed through with a fresh PassportConfig and is what
        // identifies the result when it returns.
        startScanActivity(
                Passport.getFieldNames(),
                new PassportConfig(),
                requestCode);
    }

    @Override
    public HashMap<String, String> createResultMapForActions(final Passport document) {
        HashMap<String, String> watch = new HashMap<>();
        // A null document yields an empty map, not null, so callers can always read the result.
        if (document != null) {
            // Builds "Surname Name Patronymic", skipping empty parts and adding a space only when
            // text is already present; surname "ИВАНОВ", no name and patronymic "ПЕТРОВИЧ" give
            // "Иванов Петрович".
            String fio = "";
            if (!TextUtils.isEmpty(document.getFieldValue("surname"))) {
                fio = TextUtils2.newBuilder(fio).append(formatName(document.getFieldValue("surname"))).toString();
            }
            if (!TextUtils.isEmpty(document.getFieldValue("name"))) {
                if (!fio.isEmpty()) {
                    fio = TextUtils2.concat(fio, " ");
                }
                fio = TextUtils2.newBuilder(fio).append(formatName(document.getFieldValue("name"))).toString();
            }
            if (!TextUtils.isEmpty(document.getFieldValue("patronymic"))) {
                if (!fio.isEmpty()) {
                    fio = TextUtils2.concat(fio, " ");
                }
                fio = TextUtils2.newBuilder(fio).append(formatName(document.getFieldValue("patronymic"))).toString();
            }
            CommonUtils.putNotEmptyValue(watch, "fio", fio);
            CommonUtils.putNotEmptyValue(watch, "authority", document.getFieldValue("authority"));
            CommonUtils.putNotEmptyValue(watch, "authority_code", document.getFieldValue("authority_code"));
            // The raw value is checked for null before parseDate is called; a missing date passes
            // null on, and dateToFormattedString keeps it null.
            CommonUtils.putNotEmptyValue(watch,
                    "issue_date",
                    dateToFormattedString(document.getFieldValue("issue_date") == null ? null : document.parseDate(document.getFieldValue("issue_date")))
            );
            CommonUtils.putNotEmptyValue(watch,
                    "birthdate",
                    dateToFormattedString(document.getFieldValue("birthdate") != null ? document.parseDate(document.getFieldValue("birthdate")) : null)
            );
            CommonUtils.putNotEmptyValue(watch, "birthplace", document.getFieldValue("birthplace"));
            // Series and number are stored together as one digits-only string, or not at all when
            // either part is missing.
            CommonUtils.putNotEmptyValue(watch, "series_and_number", getFullNumber(document));
        }
        return watch;
    }

    /**
     * Both parts must be non-empty, otherwise the result is null.
     */
    private String getFullNumber(Passport document) {
        String series = document.getFieldValue("series");
        String number = document.getFieldValue("number");
        String fullNumber = null;
        if (number != null && !number.isEmpty() && series != null && !series.isEmpty()) {
            fullNumber = String.format("%s %s", series, number);
        }
        // Stripping every non-digit also removes the space added by the format above, so series
        // "45 12" and number "345678" give "4512345678".
        fullNumber = fullNumber != null ? fullNumber.replaceAll("\\D", "") : null;
        return fullNumber;
    }

    @Override
    public Passport getScanDocument(final Bundle data) {
        // The document is read as a parcelable under "result_key_document"; a null bundle gives
        // null.
        return data == null ? null : data.getParcelable("result_key_document");
    }

    /**
     * Keeps null as null so that putNotEmptyValue can skip absent dates; other dates are formatted
     * by DateUtils.formatSmartDate.
     */
    private String dateToFormattedString(final Date date) {
        if (date == null) {
            return null;
        }
        return DateUtils.formatSmartDate(date);
    }

    /**
     * Guards CommonUtils.formatName, whose substring(0, 1) would throw on an empty string; empty
     * or null input becomes null.
     */
    private String formatName(final String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        return CommonUtils.formatName(value);
    }
}
