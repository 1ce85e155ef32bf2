/*
 * Shows the buy-insurance offer when the current activity was started from an insurance advert
 * alarm. show reads the alarm type, insurance info and insurance type extras from the activity's
 * intent, builds the offer intent and starts it for result with request code 1. The intent builder
 * prefers a stored Insurance matching the info's id, and falls back to the raw type string from
 * the extras when none is found.
 */
package ru.talrifen.mcp.offers;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.common.collect.FluentIterable;

import java.util.List;

import ru.talrifen.mcp.dependency.DependencyGraphContainer;
import ru.talrifen.mcp.insurance.BuyInsuranceType;
import ru.talrifen.mcp.insurance.InsuranceAdvertService;
import ru.talrifen.mcp.insurance.predicate.IdPredicate;
import ru.talrifen.mcp.model.Insurance;
import ru.talrifen.mcp.model.InsuranceInfo;
import ru.talrifen.mcp.reminder.AlarmItemType;
import ru.talrifen.mcp.ui.activity.base.McpBaseActivity;

public class InsuranceConfiguredOfferPresenter implements OfferPresenter {

    public static final int DIALOG_INSURANCE = 2235;

    @Override
    public void show(@NonNull McpBaseActivity activity) {
        String alarmType = activity.getIntent().getStringExtra("bundle_alarm_type");
        // Same extra check as Offer.conditions uses for buyingConfiguredInsurance; contains rather
        // than equals lets the alarm type string carry other text around the advert value.
        if (alarmType != null && alarmType.contains(AlarmItemType.ALARM_ADVER_INSURANCE.getValue())) {
            InsuranceInfo insuranceInfo = (InsuranceInfo) activity.getIntent().getSerializableExtra("bundle_insurance_info");
            String insuranceType = activity.getIntent().getStringExtra("bundle_insurance_type");
            Intent intent = getIntentInsuranceOfferConfigured(activity, 1, insuranceInfo, insuranceType);
            if (intent != null) {
                activity.startActivityForResult(intent, 1);
            }
        }
    }

    @Override
    public int getCodeOffer() {
        return DIALOG_INSURANCE;
    }

    @Nullable
    private Intent getIntentInsuranceOfferConfigured(Activity context, int requestCode, InsuranceInfo insuranceInfo, String insuranceType) {

        Insurance insurance = null;
        if (insuranceInfo != null) {
            List<Insurance> insurances = DependencyGraphContainer.graph().getInsuranceManager().getInsurances(new IdPredicate(insuranceInfo.getId()));
            // Takes the first match or null, so an id with no stored insurance falls through to
            // the type-string branch.
            insurance = FluentIterable.from(insurances).first().orNull();
        }
        Intent intent;
        InsuranceAdvertService insuranceAdvertService = new InsuranceAdvertService();
        if (insurance != null) {
            BuyInsuranceType buyInsuranceType = insuranceAdvertService.checkInsuranceType(insurance.getType());
            intent = OfferBuyInsuranceActivity.getStartIntent(context, buyInsuranceType, insurance, requestCode);
        } else {
            // insuranceType is null when the extra is absent; how that maps is left to
            // checkInsuranceType.
            BuyInsuranceType buyInsuranceType = insuranceAdvertService.checkInsuranceType(insuranceType);
            intent = OfferBuyInsuranceActivity.getStartIntent(context, buyInsuranceType, requestCode);
        }
        return intent;
    }

}
