/*
 * Builds an Insurance from a Subscription, converts between numeric type codes and InsuranceType,
 * and picks one of three callbacks from the coverage time left. It also keeps two flags as
 * "true"/"false" strings inside an insurance's feature map, creating the map before writing when
 * it is null.
 */
package ru.talrifen.mcp.model;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.HashMap;

import ru.talrifen.mcp.dependency.DependencyGraphContainer;
import ru.talrifen.mcp.document.DocumentUtility;
import ru.talrifen.mcp.insurance.InsuranceType;
import ru.talrifen.tcsbase.model.subscription.Subscription;
import ru.tinkoff.core.util.DateUtils;

public class InsuranceUtility {

    public static final String FALSE;
    public static final String TRUE;
    private static final String ANALYTICS_INSURANCE_OSAGO = "insurance";
    private static final String ANALYTICS_INSURANCE_CASCO = "hull_insurance";
    private static final String FEATURE_IS_BUYED = "is_buyed";

    private static final String FEATURE_IS_SYNCHRONIZED_WITH_SERVER = "FEATURE_IS_SYNCHRONIZED_WITH_SERVER";

    /**
     * Type codes as they appear in a subscription's insurance type value; getInsuranceType and
     * getInsuranceTypeValue translate them in both directions.
     */
    private static final String INSURANCE_TYPE_OSAGO = "3712";
    private static final String INSURANCE_TYPE_CASKO = "3713";
    private static final String INSURANCE_TYPE_OSAGO_PLUS_CASCO = "3714";

    static {
        FALSE = "false";
        TRUE = "true";
    }

    /**
     * Only type, end time and identifier are set; the document and feature map stay null, and date
     * also stays null when the subscription has no expire value.
     */
    public static Insurance createInsurance(Subscription subscription) {
        final Insurance createdInsurance = new Insurance();
        createdInsurance.setInsuranceType(getInsuranceType(subscription));

        final Long time = SubscriptionUtility.getExpireDateValue(subscription);

        if (time != null) {
            createdInsurance.setTime(time);
        }

        createdInsurance.setIbId(subscription.getId());
        return createdInsurance;
    }

    @NonNull
    public static InsuranceType getInsuranceType(@NonNull Subscription subscription) {
        final String insuranceTypeValue = SubscriptionUtility.getInsuranceTypeValue(subscription);

        // An empty or unrecognized code gives UNKNOWN; for example "3713" gives CASCO and "3714"
        // gives OSAGO_PLUS_CASCO.
        return TextUtils.isEmpty(insuranceTypeValue) ? InsuranceType.UNKNOWN
            : insuranceTypeValue.equals(INSURANCE_TYPE_OSAGO) ? InsuranceType.OSAGO
            : insuranceTypeValue.equals(INSURANCE_TYPE_CASKO) ? InsuranceType.CASCO
            : insuranceTypeValue.equals(INSURANCE_TYPE_OSAGO_PLUS_CASCO) ? InsuranceType.OSAGO_PLUS_CASCO : InsuranceType.UNKNOWN;
    }

    @NonNull
    public static String getInsuranceTypeValue(@NonNull InsuranceType insuranceType) {
        String insuranceTypeString = insuranceType.getValue();

        // Compares by getValue rather than by enum identity; a type whose value matches none of
        // the three mapped types yields an empty string.
        return TextUtils.isEmpty(insuranceTypeString) ? ""
            : insuranceTypeString.equals(InsuranceType.CASCO.getValue()) ? INSURANCE_TYPE_CASKO
            : insuranceTypeString.equals(InsuranceType.OSAGO.getValue()) ? INSURANCE_TYPE_OSAGO
            : insuranceTypeString.equals(InsuranceType.OSAGO_PLUS_CASCO.getValue()) ? INSURANCE_TYPE_OSAGO_PLUS_CASCO : "";
    }

    /**
     * Runs exactly one callback. With a 30-day warning window and 36 hours left, 1.5 days rounds
     * up to 2, and since 30 > 2, actionWithLimitedDay receives 2. With exactly 30 days left the
     * comparison is false and actionWithUnlimitedDay runs. A time already past runs
     * actionIfTimeHasPassed.
     */
    @SuppressWarnings("WeakerAccess")
    public static void actionOnBasisOfTimeInsurance(long insuranceTime, Runnable actionWithUnlimitedDay,
                                                    ActionLeftTime actionWithLimitedDay, Runnable actionIfTimeHasPassed) {
        if (DateUtils.now().getTime() > insuranceTime) {
            actionIfTimeHasPassed.run();
        } else {
            int expireWarningDays = DependencyGraphContainer.graph().getConfigProvider().getConfigs().getInsuranceExpireWarningDays();
            // Rounds up so a partial day counts as a whole one; a time equal to now gives 0 days.
            int difference = (int) Math.ceil((insuranceTime - DateUtils.now().getTime()) / 86400000d); // каждые 24 часа
            if (expireWarningDays > difference) {
                actionWithLimitedDay.action(difference);
            } else {
                actionWithUnlimitedDay.run();
            }
        }
    }

    /**
     * Returns false when either argument is null, including when both are; otherwise two
     * insurances match by document number and type.
     */
    public static boolean isEqual(Insurance insurance1, Insurance insurance2) {
        return insurance1 != null && insurance2 != null && DocumentUtility.isEqualNumber(insurance1.getDocument(), insurance2.getDocument())
            && insurance1.getInsuranceType() == insurance2.getInsuranceType();
    }

    public static String getTypeForAnalytics(InsuranceType type) {
        // Any type other than CASCO or OSAGO, null included, maps to an empty string.
        return type == InsuranceType.CASCO ? ANALYTICS_INSURANCE_CASCO : type == InsuranceType.OSAGO ? ANALYTICS_INSURANCE_OSAGO : "";
    }

    public static void createFeatures(Insurance insurance) {
        if (insurance.getFeatures() == null) {
            insurance.setFeatures(new HashMap<String, String>());
        }
    }

    /**
     * Creates the feature map as a side effect. Any stored value other than "false" counts as
     * bought, so "yes" gives true; a missing key gives false.
     */
    public static boolean isInsuranceBuyed(Insurance insurance) {
        createFeatures(insurance);

        String isBuyed = insurance.getFeatures().get(FEATURE_IS_BUYED);

        return isBuyed != null && !isBuyed.equals(FALSE);
    }

    public static void insuranceBuyed(Insurance insurance, boolean isBuyed) {
        createFeatures(insurance);
        insurance.getFeatures().put(FEATURE_IS_BUYED, isBuyed ? TRUE : FALSE);
    }

    /**
     * Unlike the other flag methods, this leaves a null feature map untouched and reports false;
     * only an exact "true" counts.
     */
    public static boolean isInsuranceSynchronizedWithServer(Insurance insurance) {
        HashMap<String, String> features = insurance.getFeatures();
        return features != null && features.get(FEATURE_IS_SYNCHRONIZED_WITH_SERVER) != null
            && features.get(FEATURE_IS_SYNCHRONIZED_WITH_SERVER).equals(TRUE);
    }

    public static void setInsuranceSynchronizedWithServer(Insurance insurance, boolean isSynchronized) {
        createFeatures(insurance);
        insurance.getFeatures().put(FEATURE_IS_SYNCHRONIZED_WITH_SERVER, isSynchronized ? TRUE : FALSE);
    }


    /**
     * Receives the whole days left, rounded up, from actionOnBasisOfTimeInsurance.
     */
    public interface ActionLeftTime {

        void action(int dayLeft);
    }
}
