/*
 * Builds reminder inputs for a list of insurance policies, one entry per policy. Each policy gets
 * either the special-region or the other-region notification parameters from its InsuranceConfig.
 * Its policy type and document title go into the placeholders, and its time and id go into the
 * entry. An empty policy list yields an empty result.
 */
package ru.talrifen.mcp.reminder.creating;

import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.talrifen.mcp.model.Document;
import ru.talrifen.mcp.model.Insurance;
import ru.talrifen.mcp.reminder.LocalRemindType;
import ru.talrifen.mcp.reminder.config.InsuranceConfig;
import ru.talrifen.tcsbase.model.NotificationParam;
import ru.talrifen.tcsbase.model.RegionsOfRussia;

public class InsuranceStrategyCreating extends LocalRemindStrategyCreating {

    private static final String PLACEHOLDER_POLICY_TYPE = "%{policy_type}";
    private static final String PLACEHOLDER_DOCUMENT_NAME = "%{document_name}";

    @NonNull
    private final List<Insurance> insurances;

    public InsuranceStrategyCreating(@NonNull final InsuranceConfig localRemainderConfig,
            @NonNull final List<Insurance> insurances) {
        this(localRemainderConfig, insurances, new LocalRemindCreator());
    }

    /**
     * Both constructors accept only an InsuranceConfig, which is what the getLocalRemainderConfig
     * override below casts to.
     */
    public InsuranceStrategyCreating(@NonNull final InsuranceConfig localRemainderConfig,
            @NonNull final List<Insurance> insurances, @NonNull final LocalRemindCreator localRemindCreator) {
        super(localRemainderConfig, localRemindCreator);
        this.insurances = insurances;
    }

    @Override
    protected @NonNull LocalRemindType getLocalRemindType() {
        return LocalRemindType.INSURANCE;
    }

    @Override
    @WorkerThread
    protected @NonNull List<LocalRemindCreatingParams> getLocalRemindCreatingParams(final long now) {
        final List<LocalRemindCreatingParams> localRemindCreatingParamsList = new ArrayList<>();

        // Both lists are read once, outside the loop. Their getters never return null, so a policy
        // never gets a null parameter list.
        final List<NotificationParam> specialNotificationParams = getLocalRemainderConfig().getNotifyParameters();
        final List<NotificationParam> otherRegionsNotifyParameters = getLocalRemainderConfig().getOtherRegionsNotifyParameters();
        List<NotificationParam> notificationParams;

        for (Insurance insurance : insurances) {
            final Document document = insurance.getDocument();
            // Special regions take the base notify parameters and every other region takes the
            // other-region list. The test is made on the value of the policy document's
            // getDocument.
            if (RegionsOfRussia.isSpecialRegion(document.getDocument())) {
                notificationParams = specialNotificationParams;
            } else {
                notificationParams = otherRegionsNotifyParameters;
            }

            // A new map is made for each policy because LocalRemindCreator writes its own
            // carriage-return and day entries into the map it is given.
            final Map<String, String> placeholderReplacements = new HashMap<>();
            placeholderReplacements.put(PLACEHOLDER_POLICY_TYPE, insurance.getInsuranceType().getValue());
            placeholderReplacements.put(PLACEHOLDER_DOCUMENT_NAME, document.getTitle());

            // The title is left empty. The policy time is the base date that day offsets are
            // counted from, and the policy id, boxed as a Long, is the payload.
            final LocalRemindCreatingParams localRemindCreatingParams = new LocalRemindCreatingParams("",
                    insurance.getTime(), notificationParams, placeholderReplacements, Long.valueOf(insurance.getId()));
            localRemindCreatingParamsList.add(localRemindCreatingParams);
        }

        return localRemindCreatingParamsList;
    }

    @Override
    protected @NonNull InsuranceConfig getLocalRemainderConfig() {
        return (InsuranceConfig) super.getLocalRemainderConfig();
    }
}
