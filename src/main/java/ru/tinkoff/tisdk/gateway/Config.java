/*
 * Holds process-wide static settings for the gateway: endpoint hosts, a debug switch, a header key
 * and the marketing labels sent with requests. The host getters fall back to built-in constants
 * when no override is set. The debug flag chooses between test and production hosts, but only for
 * the paygate and insurance endpoints. Every field is static and mutable, so a setter changes the
 * value for every later caller, and overrides must be set before requests are built.
 */
package ru.tinkoff.tisdk.gateway;

import dagger.internal.Preconditions;
import ru.tinkoff.tisdk.utils.StringUtilsKt;

public class Config {

    public static final String BASE_URL_TCS = "https://api.paygate.example/";
    public static final String BASE_URL_TCS_TEST = "https://qa.paygate.example/api/";
    public static final String BASE_URL_INSURANCE = "https://api.policyhub.example/";
    public static final String BASE_URL_INSURANCE_TEST = "https://api-test.policyhub.example/";
    public static final String BASE_URL_SRAVNI_RU = "https://api.sravni.ru/";
    /**
     * Format string whose three %s placeholders are filled in order with search id, hash and
     * marker; the default variant takes only the marker.
     */
    public static final String SRAVNI_RU_URL_FORMAT = "https://www.sravni.ru/osago/?searchId=%s&hash=%s&marker=%s";
    public static final String SRAVNI_RU_URL_FORMAT_DEFAULT = "https://www.sravni.ru/osago/?marker=%s";

    /**
     * Read only by getBaseUrlTcs and getBaseUrlInsurance, and only when their override is blank.
     */
    public static boolean debug = false;
    /**
     * Override for the insurance base URL, written by setBaseUrlInsurance despite the different
     * name.
     */
    public static String insuranceHost;
    public static String baseUrlTcs;
    public static String baseUrlSravni;
    public static String sravniUrl;
    public static String sravniUrlDefault;
    public static String headerSecureKey;
    public static String marketingSource = "fines";
    public static String marketingChannel = "fines";
    public static String origin = "fines";
    public static String source = "tisdk_fines";

    public static boolean isDebug() {
        return debug;
    }

    public static String getHeaderSecureKey() {
        return headerSecureKey;
    }

    public static String getMarketingSource() {
        return marketingSource;
    }

    public static String getMarketingChannel() {
        return marketingChannel;
    }

    public static String getOrigin() {
        return origin;
    }

    public static String getSource() {
        return source;
    }

    /**
     * Only null falls back to the constant; an empty string set here is returned as is, unlike the
     * blank check used for the base URLs.
     */
    public static String getSravniUrl() {
        return sravniUrl == null ? SRAVNI_RU_URL_FORMAT : sravniUrl;
    }

    public static String getSravniUrlDefault() {
        return sravniUrlDefault == null ? SRAVNI_RU_URL_FORMAT_DEFAULT : sravniUrlDefault;
    }

    public static void setDebug(boolean debug) {
        Config.debug = debug;
    }

    public static void setHeaderSecureKey(String headerSecureKey) {
        Config.headerSecureKey = headerSecureKey;
    }

    public static void setSource(String source) {
        Config.source = source;
    }

    public static void setOrigin(String origin) {
        Config.origin = origin;
    }

    public static void setMarketingChannel(String marketingChannel) {
        Config.marketingChannel = marketingChannel;
    }

    public static void setMarketingSource(String marketingSource) {
        Config.marketingSource = marketingSource;
    }

    public static void setSravniUrl(String sravniUrl) {
        Config.sravniUrl = sravniUrl;
    }

    public static void setSravniUrlDefault(String sravniUrlDefault) {
        Config.sravniUrlDefault = sravniUrlDefault;
    }

    /**
     * A non-blank override wins, then debug picks the test host, otherwise the production host.
     * Example: with override "  " (blank) and debug true, the result is BASE_URL_INSURANCE_TEST.
     */
    public static String getBaseUrlInsurance() {
        if (StringUtilsKt.isNotBlank(insuranceHost)) {
            return insuranceHost;
        }
        return isDebug() ? BASE_URL_INSURANCE_TEST : BASE_URL_INSURANCE;
    }

    /**
     * There is no debug branch, so without an override the production constant is returned even in
     * debug mode.
     */
    public static String getBaseUrlSravni() {
        if (StringUtilsKt.isNotBlank(baseUrlSravni)) {
            return baseUrlSravni;
        }
        return BASE_URL_SRAVNI_RU;
    }

    public static String getBaseUrlTcs() {
        if (StringUtilsKt.isNotBlank(baseUrlTcs)) {
            return baseUrlTcs;
        }
        return isDebug() ? BASE_URL_TCS_TEST : BASE_URL_TCS;
    }

    /**
     * checkNotNull throws on null, but a blank value is stored and then ignored by the getter,
     * which restores the defaults.
     */
    public static void setBaseUrlInsurance(String baseUrlInsurance) {
        Config.insuranceHost = Preconditions.checkNotNull(baseUrlInsurance);
    }

    public static void setBaseUrlTcs(String baseUrlTcs) {
        Config.baseUrlTcs = Preconditions.checkNotNull(baseUrlTcs);
    }

    public static void setBaseUrlSravni(String baseUrlSravni) {
        Config.baseUrlSravni = Preconditions.checkNotNull(baseUrlSravni);
    }
}
