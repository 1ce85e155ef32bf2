/*
 * Banner fragment inviting the user to order a bank card. One factory creates a plain banner. The
 * other stores a commission sum, a start timestamp and a commission-mode flag in the arguments.
 * The view wires the order and close buttons to onClick. It shows the overpayment label only in
 * commission mode and only when the sum reaches a configured minimum. needToShowBanner lets
 * callers skip the banner once a bank card exists.
 */
package ru.talrifen.mcp.ui.fragment.payments;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import ru.talrifen.mcp.R;
import ru.talrifen.mcp.dependency.DependencyGraphContainer;
import ru.talrifen.mcp.model.CardsUtility;
import ru.talrifen.mcp.ui.activity.NewProductActivity;
import ru.talrifen.mcp.util.DateUtils;
import ru.tinkoff.core.model.time.Time;

/**
 * Баннер-фрагмент с предложением стать клиентом банка
 */
public class BecomeTinkoffClientBannerFragment extends Fragment implements View.OnClickListener {

    /**
     * Argument keys; a missing commission-mode flag reads as false, which is how the plain factory
     * hides the label.
     */
    private static final String KEY_SUM_COMMISSION = "KEY_SUM_COMMISSION";
    private static final String KEY_SINCE_COMMISSION = "KEY_SINCE_COMMISSION";
    private static final String KEY_WITH_COMMISSION_MODE = "KEY_WITH_COMMISSION_MODE";

    public static BecomeTinkoffClientBannerFragment getInstance() {
        return new BecomeTinkoffClientBannerFragment();
    }

    /**
     * sinceCommission is later wrapped in Time to count the days since the commission started.
     */
    public static BecomeTinkoffClientBannerFragment getInstance(int sumCommission, long sinceCommission) {
        Bundle args = new Bundle();
        args.putInt(KEY_SUM_COMMISSION, sumCommission);
        args.putLong(KEY_SINCE_COMMISSION, sinceCommission);
        args.putBoolean(KEY_WITH_COMMISSION_MODE, true);

        BecomeTinkoffClientBannerFragment becomeTinkoffClientBannerFragment = new BecomeTinkoffClientBannerFragment();
        becomeTinkoffClientBannerFragment.setArguments(args);
        return becomeTinkoffClientBannerFragment;
    }

    public static boolean needToShowBanner() {
        //как только появилась хотя бы одна карта банка, баннер можно не показывать
        return !CardsUtility.isExistsTinkoffCard();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The banner is inflated without attaching it, since the fragment framework adds the
        // returned view to the container.
        View becomeClientTinkoffBanner = inflater.inflate(R.layout.list_header_cards_banner, container, false);
        Button orderCardButton = (Button) becomeClientTinkoffBanner.findViewById(R.id.header_banner_order_card_button);
        orderCardButton.setOnClickListener(this);

        TextView overpaymentLabel = (TextView) becomeClientTinkoffBanner.findViewById(R.id.header_banner_overpayment_label);
        initOverpaymentLabel(overpaymentLabel);

        becomeClientTinkoffBanner.findViewById(R.id.background).setVisibility(View.VISIBLE);

        becomeClientTinkoffBanner.findViewById(R.id.close_banner).setOnClickListener(this);

        return becomeClientTinkoffBanner;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_banner_order_card_button:
                NewProductActivity.start(getActivity());
                break;
            case R.id.close_banner:
                // Removes this banner from its activity. commitAllowingStateLoss lets the removal
                // run even after state was saved, though the removal can be lost on restore.
                getActivity().getFragmentManager()
                        .beginTransaction()
                        .remove(this)
                        .commitAllowingStateLoss();
                break;
        }
    }

    private void initOverpaymentLabel(TextView overpaymentLabel) {
        Bundle args = getArguments();
        // Arguments that are null or lack the flag hide the label.
        if (args == null || !args.getBoolean(KEY_WITH_COMMISSION_MODE, false)) {
            overpaymentLabel.setVisibility(View.GONE);
        } else {
            int sumCommission = args.getInt(KEY_SUM_COMMISSION);
            long sinceCommission = args.getLong(KEY_SINCE_COMMISSION);
            // Example: with a configured minimum of 300, a sum of 500 shows the label and a sum of
            // 200 hides it.
            if (sumCommission >= DependencyGraphContainer.graph().getConfigProvider().getConfigs().getMinCommissionForBanner()) {
                overpaymentLabel.setVisibility(View.VISIBLE);
                String overPaymentText;
                // The +1 counts the current day, so a start 30 days ago gives 31 and takes the
                // first branch. Both branches format the same resource with only the sum.
                if (DateUtils.diffDays(DateUtils.now(), new Time(sinceCommission)) + 1L > 30) {
                    overPaymentText = String.format(getString(R.string.test_common_add_application_banner_commission), sumCommission);
                } else {
                    overPaymentText = String.format(getString(R.string.test_common_add_application_banner_commission), sumCommission);
                }
                overpaymentLabel.setText(overPaymentText);
            } else {
                overpaymentLabel.setVisibility(View.GONE);
            }
        }
    }


}
