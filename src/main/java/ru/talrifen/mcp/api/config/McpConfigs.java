/*
 * Holds the app's remote configuration as a single ORMLite table row, with most complex members
 * stored as serialized blobs, and serves it through getters. Many object getters replace a missing
 * value with a default and store it back in the field, so later reads and any later save see that
 * default. Banner and insurance settings arrive as nested string maps. Their getters parse numbers
 * and booleans and fall back to fixed constants when a map, key or number is missing or malformed,
 * logging parse failures. The 3DS URL and the expire-warning days are compared with built-in
 * defaults, and a debug line tagged MISMATCH_CONFIG is logged when they differ.
 */
package ru.talrifen.mcp.api.config;

import android.util.Log;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import ru.talrifen.mcp.reminder.config.LocalReminderContainer;
import ru.talrifen.mcp.repository.db.TimePersister;
import ru.talrifen.tcsbase.model.Commission;
import ru.talrifen.tcsbase.model.FeedbackConfigsProvider;
import ru.talrifen.cards.Logger;
import ru.tinkoff.core.model.config.Configs;
import ru.tinkoff.core.model.config.ValidationSchema;
import ru.tinkoff.core.model.time.Time;

@DatabaseTable
public class McpConfigs implements FeedbackConfigsProvider, Configs {
    @DatabaseField(generatedId = true)
    @Expose(serialize = false, deserialize = false)
    private long id;
    /**
     * "mcpOurBins": {
     * "000000", - bin 6 цифр
     * "0000", - bin 4 цифр
     * }
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    @Nullable
    private OurBINsConfig mcpOurBINs;

    /**
     * Left null until getDateFormat first runs. That call creates an empty McpDateFormat and keeps
     * it here.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    @Nullable
    private McpDateFormat mcpDateFormat;


    /**
     * "mcpCommission": {
     * "threshold": 100,
     * "low": 1.5,
     * "high": 2.0
     * }
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private Commission mcpCommissionDefault;

    /**
     * "mcpImagePaths": [
     * {
     * "pic": "/path.jpg.ru",
     * "big": "/path.jpg.ru",
     * "gif": "/path.gif.ru",
     * },
     * {
     * "pic": "/path.jpg.en",
     * "big": "/path.jpg.en",
     * "gif": "/path.gif.en"
     * }]
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ImagePaths mcpImagePaths;

    /**
     * Replaced by a new Eula on the first getEula call when absent.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    @Nullable
    private Eula mcpEula;

    /**
     * Feature flags keyed by name as strings. getMcpFeatures turns null into an empty map so
     * callers can look up keys without a null check.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private HashMap<String, String> mcpFeatures;

    /**
     * Replaced by a default FeedbackConfig in getMcpFeedback when null.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private FeedbackConfig mcpFeedback;

    /**
     * getMcpTexts fills the three built-in texts only when this whole map is null. A map that is
     * present but lacks one of those keys is returned as is.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private HashMap<String, String> mcpTexts;

    /**
     * общие настройки
     * "mcpSync": { "frequency": 1, "period": 1
     * }
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private HashMap<String, String> mcpSync;

    /**
     * "mcpNewProducts": { "autopogashenie_online_platezhi": { "showTime": [ { "from": "2013-12-01",
     * "to" : "2014-01-01" }, ... ] }, ... }
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private HashMap<String, HashMap<String, Object>> mcpNewProducts;

    /**
     * Plain int column, so it reads 0 when the config never set it. getAttachedCardLimit returns
     * it without a fallback.
     */
    @DatabaseField
    private int mcpAttachedCardLimit;


    /**
     * Replaced by an empty McpOffersConfig in getMcpOffers when null.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private McpOffersConfig mcpOffers;

    /**
     * Nested string maps returned untouched by getMcpAPIKeys, so callers must expect null.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private HashMap<String, HashMap<String, String>> mcpAPIKeys;

    /**
     * "mcpStaticContent": [
     * {
     * "src" : "/src.jpg.ru",
     * "filename": "filename",
     * "size": 111222,
     * "expires": 2121212,
     * "md5": "md5string"
     * },
     * {
     * "src" : "/src.jpg.ru",
     * "filename": "filename",
     * "size": 222111,
     * "expires": 2121212,
     * "md5": "md5string"
     * }]
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<Map<String, String>> mcpStaticContent;

    /**
     * Returned as is by getMcpPushNotifications and may be null.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private HashMap<String, String> mcpPushNotifications;

    /**
     * Outer key is a banner name (payWithoutCommission, debtWarning, buyInsurance,
     * addApplication). The inner map holds that banner's settings as strings, which the banner
     * getters parse one key at a time.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    @Nullable
    private HashMap<String, HashMap<String, String>> mcpBanners;

    /**
     * Values are untyped Objects. getInsuranceExpireWarningDays expects the expireWarning entry to
     * be a Map holding a string days value.
     */
    @Nullable
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private HashMap<String, Object> mcpInsurance;

    /**
     * "mcpCompatibility": {
     * "sections": {
     * "ii": false,
     * "cito": true,
     * "onlinePayment": true,
     * "courtProceedings": true,
     * "final_settlement": true,
     * "imposedFines": true,
     * "myCars": true,
     * "transportTax": true
     * }
     * }
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private McpCompatibility mcpCompatibility;


    /**
     * Creates an empty McpCompatibility on first call when none was loaded and keeps it, so
     * repeated calls return the same instance.
     */
    @NonNull
    @Override
    public McpCompatibility getCompatibility() {
        if (mcpCompatibility == null) {
            mcpCompatibility = new McpCompatibility();
        }
        return mcpCompatibility;
    }

    /**
     * Конфиг работы с напоминалками
     * "mcpLocalReminder": {
     * "trigger": [{
     * "onNotify": {
     * "items": ["24h"],
     * "show": { "showForm": true, "showInfo": true }
     * },
     * "onSubmit": {
     * "items": ["48h"],
     * "removeOnNotify": false,
     * "show": { "showForm": true, "showInfo": true }
     * },
     * "onShowOldOsago": {
     * "items": ["1h"],
     * "removeOnNotify": true
     * }
     * }],
     * "features": { "osago": true }
     * }
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private LocalReminderContainer mcpLocalReminder;

    /**
     * текущая версия конфигурационного файла
     */
    @DatabaseField(persisterClass = TimePersister.class)
    private Time updateDate;

    /**
     * "mcpTimeShift": [{ "startDate": "01.06.2014", "endDate": "02.06.2014", "shiftDate": "03.06.2014" }, ...]
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private HashMap<String, String>[] mcpTimeShift;

    /**
     * Validation schemas keyed by field name. getValidation either substitutes the default set or
     * fills in missing schemes.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    @Nullable
    private HashMap<String, ValidationSchema> mcpValidation;

    /**
     * Zero or negative means unset. getPenaltyExpirePeriod then substitutes the default of 70.
     */
    @DatabaseField
    private int mcpPenaltyExpirePeriod;

    /**
     * Stored as a serialized blob although it is a String. getMcp3dsUrl treats null and empty
     * alike.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private String mcp3dsUrl;

    /**
     * Returned when mcp3dsUrl is empty, and also the reference value for the mismatch debug log in
     * getMcp3dsUrl.
     */
    private static final String DEFAULT_3DS_REDIRECT_URL = "https://api.tinkoff.ru/v1/3ds";

    /**
     * Never returns null despite the annotation. A missing format is created, assigned and
     * returned in one expression.
     */
    @Override
    @Nullable
    public McpDateFormat getDateFormat() {
        if (mcpDateFormat == null) {
            return mcpDateFormat = new McpDateFormat();
        }
        return mcpDateFormat;
    }


    /**
     * Fallback for getPenaltyExpirePeriod when the stored period is not positive.
     */
    private static final int DEFAULT_MCP_PENALTY_EXPIRE_PERIOD = 70;

    public static final String CONFIG_NAME = "fines";

    public static final String API_KEY_ANDROID = "android";
    public static final String API_KEY_GEOCODING_YANDEX = "geocodingYandex";

    /* mcpTexts keys */
    public static final String PENALTY_EXPIRED_HELP = "penaltyExpiredHelpHtml";
    public static final String PENALTY_EXPIRED_PAID = "penaltyExpiredPaid";
    public static final String PENALTY_UNPAID_HELP = "penaltyUnpaidHelpHtml";

    public static final String SHOW_TIME = "showTime";

    /**
     * Fallbacks for the debtWarning banner, used when the banner map, the banner entry or a
     * parsable number is missing.
     */
    private static final int MIN_DOCUMENT_DEBT_DEFAULT = 10000;
    private static final int HIDE_TIME_INTERVAL_DEFAULT = 15000;

    /**
     * Banner and insurance map keys. debtWarning is looked up in mcpBanners and expireWarning in
     * mcpInsurance.
     */
    private static final String KEY_DEBT_WARNING = "debtWarning";
    private static final String KEY_EXPIRE_WARNING = "expireWarning";

    public static final String NAME = "name";
    public static final String CHANNEL = "channel";
    public static final String DAYS = "days";


    /**
     * Keys inside mcpBanners: the two banner names, and the active and hideDays settings each
     * banner may hold.
     */
    private static final String KEY_BUY_INSURANCE = "buyInsurance";
    private static final String KEY_ADD_APPLICATION = "addApplication";
    private static final String KEY_ACTIVE = "active";
    private static final String KEY_HIDE_DAYS = "hideDays";
    /**
     * Hide-day and expire-warning fallbacks used when the matching banner or insurance entry
     * cannot be read.
     */
    private static final int DEFAULT_HIDE_DAYS_BANNER_ADD_APPLICATION = 60;
    private static final int EXPIRE_WARNING_DAYS_DEFAULT = 10;


    private static final String KEY_MIN_DOCUMENT_DEBT = "minDocumentDebt";
    private static final String KEY_HIDE_TIME_INTERVAL = "hideTimeInterval";

    /**
     * Keys and fallback for the minimum commission read by getMinCommissionForBanner.
     */
    private static final String PAY_WITHOUT_COMMISSION_KEY = "payWithoutCommission";
    private static final String PAY_WITHOUT_COMMISSION_MIN_COMMISSION_KEY = "minCommission";
    private static final int PAY_WITHOUT_COMMISSION_MIN_COMMISSION_DEFAULT = 100;
    private static final int DEFAULT_HIDE_DAYS_BANNER_BUY_INSURANCE = 30;

    public static final String UTM_SOURCE = "utm_source";
    public static final String TITLE = "title";
    public static final String TRACK = "track";
    public static final String APP_SUBTYPE_ID = "app_subtype_id";
    public static final String FORM_TYPE = "form_type";
    public static final String FEATURES_LIST = "featuresList";
    public static final String FEATURES = "features";
    public static final String COMPLETED = "completed";
    public static final String IS_PRE_SUBMIT = "is_pre_submit";
    public static final String APP_TYPE_ID = "app_type_id";

    /* allowed chars definations*/
    public static final String KEY_ALLOWED_CHARS_DESCRIPTION = "allowedCharsDescription";
    public static final String KEY_REGEXP = "regexp";
    public static final String KEY_MAX_LENGTH = "maxLength";
    public static final String KEY_MIN_LENGTH = "minLength";
    public static final String KEY_PERSON_NAME = "personName";

    /**
     * Log tag for debug lines emitted when a loaded value differs from its built-in default.
     */
    public static final String MISMATCH_CONFIG = "MISMATCH CONFIG";

    /**
     * ORMLite needs a no-argument constructor to build rows read from the database.
     */
    @SuppressWarnings("unused")
    public McpConfigs() {
    }

    public long getId() {
        return id;
    }

    /**
     * Substitutes OurBINsConfig.getDefaultMcpOurBINs() when nothing was loaded and keeps that
     * value in the field.
     */
    @NonNull
    public OurBINsConfig getMcpOurBINs() {
        if (mcpOurBINs == null) {
            mcpOurBINs = OurBINsConfig.getDefaultMcpOurBINs();
        }
        return mcpOurBINs;
    }

    @NonNull
    public Eula getEula() {
        if (mcpEula == null) {
            mcpEula = new Eula();
        }
        return mcpEula;
    }

    /**
     * Always returns null, so code using this interface method must handle a null map.
     */
    @Override
    public HashMap<String, String> getConfirmationLabels() {
        return null;
    }

    @Override
    @NonNull
    public FeedbackConfig getMcpFeedback() {
        if (mcpFeedback == null) {
            mcpFeedback = new FeedbackConfig();
        }
        return mcpFeedback;
    }

    /**
     * On first access with no loaded texts, builds a map holding the three built-in HTML and plain
     * texts under the PENALTY_* keys.
     */
    @NonNull
    public HashMap<String, String> getMcpTexts() {
        if (mcpTexts == null) {
            mcpTexts = new HashMap<>();

            mcpTexts.put(PENALTY_EXPIRED_HELP, "<b>В какой срок нужно оплатить штраф? Что будет, если я не оплачу вовремя?</b><br/>Штраф нужно оплатить в течение 60 дней. В противном случае возможно наложение нового штрафа в двукратном размере или арест до 15 суток, наложение исполнительного сбора 500 рублей, конфискация имущества, наложение временного ограничения на выезд за границу.");
            mcpTexts.put(PENALTY_UNPAID_HELP, "<b>Как скоро ГИБДД узнает об оплате?</b><br/>ГИБДД обрабатывает платежи в течение недели. Если через неделю штраф все еще отображается неоплаченным, загрузите квитанцию об оплате на сайт ГИБДД.<br/><br/><b>В какой срок нужно оплатить штраф? Что будет, если я не оплачу вовремя?</b><br/>Штраф нужно оплатить в течение 60 дней. В противном случае возможно наложение нового штрафа в двукратном размере или арест до 15 суток, наложение исполнительного сбора 500 рублей, конфискация имущества, наложение временного ограничения на выезд за границу.<br/><br/><b>В приложении видны штрафы, которые я уже оплатил. Что делать?</b><br/>Рекомендуем свериться с <a href=\"http://gibdd.ru/check/fines\">официальным сайтом ГИБДД</a>.<br/>Если Вы не нашли в списке Ваш штраф, значит информация об оплате его уже дошла до ГИБДД. Информация о статусе штрафа в приложении обновится автоматически. Если штраф все-таки нашелся в списке ГИБДД, рекомендуем направить квитанцию об оплате (получить её на Ваш e-mail можно из истории платежей).");
            mcpTexts.put(PENALTY_EXPIRED_PAID, "Т.к. Вы оплатили штраф позднее установленного срока, на Вас может быть наложен новый административный штраф. Мы рекомендуем проверить эту информацию в базе судебных приставов http://fssprus.ru/iss/ip");
        }
        return mcpTexts;
    }

    @NonNull
    public McpOffersConfig getMcpOffers() {
        if (mcpOffers == null) {
            mcpOffers = new McpOffersConfig();
        }
        return mcpOffers;
    }

    @Nullable
    public HashMap<String, HashMap<String, String>> getMcpAPIKeys() {
        return mcpAPIKeys;
    }

    /**
     * Always returns null for the cache-cleaning time.
     */
    @Override
    public String getCleanCacheTime() {
        return null;
    }


    /**
     * Returns a stored empty list instead of null, so callers can iterate and add entries.
     */
    @NonNull
    public ArrayList<Map<String, String>> getMcpStaticContent() {
        if (mcpStaticContent == null) {
            mcpStaticContent = new ArrayList<>();
        }
        return mcpStaticContent;
    }

    @Nullable
    public HashMap<String, String> getMcpPushNotifications() {
        return mcpPushNotifications;
    }

    /**
     * Creates and keeps an empty LocalReminderContainer when none was loaded.
     */
    @NonNull
    public LocalReminderContainer getMcpLocalReminder() {
        if (mcpLocalReminder == null) {
            mcpLocalReminder = new LocalReminderContainer();
        }
        return mcpLocalReminder;
    }


    /**
     * Reads minCommission from the payWithoutCommission banner and otherwise returns 100. For
     * example, "250" gives 250, while "abc" or a missing key gives 100.
     */
    public int getMinCommissionForBanner() {
        int minCommission = PAY_WITHOUT_COMMISSION_MIN_COMMISSION_DEFAULT;
        if (mcpBanners != null) {
            HashMap<String, String> payWithoutCommissionBanner = mcpBanners.get(PAY_WITHOUT_COMMISSION_KEY);
            if (payWithoutCommissionBanner != null) {
                try {
                    // Integer.valueOf(null) throws NumberFormatException, so an absent key lands
                    // in the catch and keeps the default of 100.
                    minCommission = Integer.valueOf(payWithoutCommissionBanner.get(PAY_WITHOUT_COMMISSION_MIN_COMMISSION_KEY));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return minCommission;
    }

    /**
     * Returns debtWarning.minDocumentDebt as an int, or 10000 when the banners, the banner or a
     * valid number is absent. A parse failure is logged through Logger.
     */
    public int getMinDocumentDebt() {
        if (mcpBanners == null) {
            return MIN_DOCUMENT_DEBT_DEFAULT;
        }
        HashMap<String, String> debtWarningBanner = mcpBanners.get(KEY_DEBT_WARNING);
        if (debtWarningBanner == null) {
            return MIN_DOCUMENT_DEBT_DEFAULT;
        }
        try {
            return Integer.parseInt(debtWarningBanner.get(KEY_MIN_DOCUMENT_DEBT));
        } catch (NumberFormatException e) {
            Logger.e(getClass().getName(), e.getMessage(), e);
            return MIN_DOCUMENT_DEBT_DEFAULT;
        }
    }

    /**
     * Same lookup as getMinDocumentDebt but for hideTimeInterval. For example, "30000" gives
     * 30000, and a missing or malformed value gives 15000.
     */
    public int getDebtHideTimeInterval() {
        if (mcpBanners == null) {
            return HIDE_TIME_INTERVAL_DEFAULT;
        }
        HashMap<String, String> debtWarningBanner = mcpBanners.get(KEY_DEBT_WARNING);
        if (debtWarningBanner == null) {
            return HIDE_TIME_INTERVAL_DEFAULT;
        }
        try {
            return Integer.parseInt(debtWarningBanner.get(KEY_HIDE_TIME_INTERVAL));
        } catch (NumberFormatException e) {
            Logger.e(getClass().getName(), e.getMessage(), e);
            return HIDE_TIME_INTERVAL_DEFAULT;
        }
    }

    /**
     * Boolean.valueOf is true only for "true" in any letter case. A missing active key, a null
     * value or "yes" all yield false.
     */
    public boolean getBannerBuyInsuranceActive() {
        if (mcpBanners == null) {
            return false;
        }
        HashMap<String, String> buyInsuranceBanner = mcpBanners.get(KEY_BUY_INSURANCE);
        if (buyInsuranceBanner != null) {
            return Boolean.valueOf(buyInsuranceBanner.get(KEY_ACTIVE));
        }
        return false;
    }

    /**
     * Returns buyInsurance.hideDays, or 30 when the banner or a valid number is missing. A parse
     * failure is logged.
     */
    public int getBannerBuyInsuranceHideDays() {
        if (mcpBanners == null) {
            return DEFAULT_HIDE_DAYS_BANNER_BUY_INSURANCE;
        }
        HashMap<String, String> buyInsuranceBanner = mcpBanners.get(KEY_BUY_INSURANCE);
        if (buyInsuranceBanner == null) {
            return DEFAULT_HIDE_DAYS_BANNER_BUY_INSURANCE;
        }
        try {
            return Integer.valueOf(buyInsuranceBanner.get(KEY_HIDE_DAYS));
        } catch (NumberFormatException e) {
            Logger.e(getClass().getName(), e.getMessage(), e);
            return DEFAULT_HIDE_DAYS_BANNER_BUY_INSURANCE;
        }
    }

    /**
     * True only when the addApplication banner's active value reads "true" in any letter case.
     */
    public boolean getBannerBecomeClientActive() {
        if (mcpBanners == null) {
            return false;
        }
        HashMap<String, String> addApplicationBanner = mcpBanners.get(KEY_ADD_APPLICATION);
        if (addApplicationBanner != null) {
            return Boolean.valueOf(addApplicationBanner.get(KEY_ACTIVE));
        }
        return false;
    }

    /**
     * Reads hideDays from the addApplication banner and falls back to 60. For example, "90" gives
     * 90, and null or "x" gives 60.
     */
    public int getBannerBecomeClientHideDays() {
        if (mcpBanners == null) {
            return DEFAULT_HIDE_DAYS_BANNER_ADD_APPLICATION;
        }
        HashMap<String, String> buyInsuranceBanner = mcpBanners.get(KEY_ADD_APPLICATION);
        if (buyInsuranceBanner == null) {
            return DEFAULT_HIDE_DAYS_BANNER_ADD_APPLICATION;
        }
        try {
            return Integer.valueOf(buyInsuranceBanner.get(KEY_HIDE_DAYS));
        } catch (NumberFormatException e) {
            Logger.e(getClass().getName(), e.getMessage(), e);
            return DEFAULT_HIDE_DAYS_BANNER_ADD_APPLICATION;
        }
    }

    /**
     * Returns the default when the stored URL is null or empty. Otherwise the stored URL is
     * returned even when it differs from the default, and the difference is only logged at debug
     * level.
     */
    @NonNull
    public String getMcp3dsUrl() {
        if (TextUtils.isEmpty(mcp3dsUrl)) {
            return DEFAULT_3DS_REDIRECT_URL;
        }
        if (!mcp3dsUrl.equals(DEFAULT_3DS_REDIRECT_URL)) {
            Logger.log(Log.DEBUG, MISMATCH_CONFIG, "mcp3dsUrl: " + mcp3dsUrl + " " + DEFAULT_3DS_REDIRECT_URL);
        }
        return mcp3dsUrl;
    }

    /**
     * Always returns null. The 3DS address held by this class is resolved through getMcp3dsUrl.
     */
    @Override
    public String get3DSRedirectUrl() {
        return null;
    }

    public int getAttachedCardLimit() {
        return mcpAttachedCardLimit;
    }

    /**
     * Substitutes Commission.getDefaultCommission() when no commission was loaded and keeps it.
     */
    @NonNull
    public Commission getMcpCommission() {
        if (mcpCommissionDefault == null) {
            mcpCommissionDefault = Commission.getDefaultCommission();
        }
        return mcpCommissionDefault;
    }

    /**
     * For example, a stored 0 (never set) gives 70, -5 gives 70, and 45 gives 45.
     */
    public int getPenaltyExpirePeriod() {
        return mcpPenaltyExpirePeriod <= 0 ? DEFAULT_MCP_PENALTY_EXPIRE_PERIOD : mcpPenaltyExpirePeriod;
    }

    /**
     * updateDate has no getter in this class. It is written here and persisted through
     * TimePersister.
     */
    public void setUpdateDate(Time updateDate) {
        this.updateDate = updateDate;
    }

    /**
     * A missing value yields a new empty array on every call. Unlike the other defaulting getters,
     * it is not stored.
     */
    @NonNull
    public HashMap<String, String>[] getMcpTimeShift() {
        return mcpTimeShift == null ? new HashMap[0] : mcpTimeShift;
    }

    /**
     * When no schemas were loaded, returns the default set without keeping it. Otherwise the
     * loaded map is completed and returned.
     */
    @Override
    @NonNull
    public HashMap<String, ValidationSchema> getValidation() {
        if (mcpValidation == null) return ValidationSchemaUtils.getDefaultValidationSchema();
        // Mutates the stored map in place, so the added schemes stay in this object after the
        // call.
        ValidationSchemaUtils.complementMissingScheme(mcpValidation);
        return mcpValidation;
    }

    /**
     * Returns a stored empty map when nothing was loaded, so entries added by callers remain on
     * this object.
     */
    @NonNull
    public HashMap<String, HashMap<String, Object>> getMcpNewProducts() {
        if (mcpNewProducts == null) {
            mcpNewProducts = new HashMap<>();
        }
        return mcpNewProducts;
    }

    /**
     * Same defaulting as getMcpNewProducts. A null map becomes a kept empty map.
     */
    @NonNull
    public HashMap<String, String> getMcpFeatures() {
        if (mcpFeatures == null) {
            mcpFeatures = new HashMap<>();
        }
        return mcpFeatures;
    }

    /**
     * Returns insurance.expireWarning.days, defaulting to 10. For example, "14" returns 14 and
     * logs a mismatch, "10" returns 10 silently, and "ten" logs the parse error and returns 10.
     */
    public int getInsuranceExpireWarningDays() {
        int expireWarningDays;
        if (mcpInsurance == null) {
            return EXPIRE_WARNING_DAYS_DEFAULT;
        }
        Object expireWarningMap = mcpInsurance.get(KEY_EXPIRE_WARNING);
        // The expireWarning value must be a Map. Any other type, or a missing entry, yields the
        // default.
        if (expireWarningMap != null && expireWarningMap instanceof Map) {
            Object daysObj = ((Map) expireWarningMap).get(DAYS);
            // Only a String days value is parsed. A value of any other type, such as a number,
            // falls through to the default of 10.
            if (daysObj != null && daysObj instanceof String) {
                try {
                    expireWarningDays = Integer.parseInt(daysObj.toString());
                    // A parsed value is still returned when it differs from 10. The check only
                    // adds a debug line under the MISMATCH_CONFIG tag.
                    if (expireWarningDays != EXPIRE_WARNING_DAYS_DEFAULT) {
                        Logger.log(Log.DEBUG, MISMATCH_CONFIG, "expireWarningDays: " + expireWarningDays + " " + EXPIRE_WARNING_DAYS_DEFAULT);
                    }
                } catch (NumberFormatException e) {
                    Logger.e(getClass().getName(), e.getMessage(), e);
                    expireWarningDays = EXPIRE_WARNING_DAYS_DEFAULT;
                }
            } else {
                expireWarningDays = EXPIRE_WARNING_DAYS_DEFAULT;
            }
        } else {
            expireWarningDays = EXPIRE_WARNING_DAYS_DEFAULT;
        }
        return expireWarningDays;
    }
}
