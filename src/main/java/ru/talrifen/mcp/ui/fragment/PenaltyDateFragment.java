/*
 * Shows a penalty's date block: a coloured label and icon chosen by the penalty's status at the
 * current server time, plus an optional extended block below it. The penalty comes either from the
 * arguments bundle built by newInstance, read when the view is created, or later through
 * setPenalty, and both paths run the same status switch. After a status is applied, the listener
 * gets true for discount, not-expired and expired states, and false for both paid states and
 * marked-as-paid. Clicks on the extended block are also forwarded to the listener. setupUi writes
 * to views bound in onCreateView, so setPenalty must not run before the view exists.
 */
package ru.talrifen.mcp.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ru.talrifen.mcp.App;
import ru.talrifen.mcp.R;
import ru.talrifen.mcp.business.managers.DateManager;
import ru.talrifen.mcp.model.Penalty;
import ru.talrifen.mcp.model.PenaltyStatusType;
import ru.talrifen.mcp.penalty.PenaltyUiUtils;
import ru.talrifen.mcp.penalty.PenaltyUtility;
import ru.talrifen.mcp.ui.BaseOnClickListener;

public class PenaltyDateFragment extends Fragment {
    /**
     * Key under which the penalty is stored in the arguments as a Serializable.
     */
    static final String BUNDLE_PENALTY = "bundle_penalty";

    /**
     * The framework keeps arguments across fragment recreation, so the penalty is read back from
     * them in onCreateView rather than kept in a field.
     */
    public static PenaltyDateFragment newInstance(Penalty penalty) {
        PenaltyDateFragment fragment = new PenaltyDateFragment();
        Bundle args = new Bundle();
        args.putSerializable(BUNDLE_PENALTY, penalty);
        fragment.setArguments(args);
        return fragment;
    }

    private TextView dateText;
    private ImageView dateIco;

    private TextView extendedDateText;
    private ImageView extendedDateIco;
    private View extendedDateBg;

    /**
     * Optional and may be null; every call through it is guarded. A listener set after
     * onCreateView misses the status reported by the first setupUi and only hears later setPenalty
     * calls.
     */
    private FragmentEvents listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.fragment_penalty_date, container, false);

        dateText = (TextView) result.findViewById(R.id.date_block_text);
        dateIco = (ImageView) result.findViewById(R.id.date_block_ico);

        extendedDateText = (TextView) result.findViewById(R.id.extended_date_block_text);
        extendedDateIco = (ImageView) result.findViewById(R.id.extended_date_block_ico);
        extendedDateBg = result.findViewById(R.id.extended_date_block_bg);
        extendedDateBg.setOnClickListener(new BaseOnClickListener() {
            @Override
            public void _onClick(View v) {
                if (listener != null) {
                    listener.onExtendedBlockClicked();
                }
            }
        });

        // Without arguments the views keep their layout defaults until setPenalty is called.
        if (getArguments() != null) {
            Penalty penalty = (Penalty) getArguments().getSerializable(BUNDLE_PENALTY);
            setupUi(penalty);
        }



        return result;
    }

    private void setupUi(Penalty penalty) {
        if(penalty != null) {
            // The status is judged against server time, not the device clock, so discount and
            // expiry states follow the server's notion of now.
            PenaltyStatusType type = PenaltyUtility.getPenaltyStatus(penalty, DateManager.getInstance().getServerTime());

            // No default branch: a null penalty or any status not listed leaves the views exactly
            // as they were.
            switch (type) {
                case STATE_DISCOUNT:
                    dateText.setTextColor(App.getInstance().getResources().getColor(R.color.blue_4));
                    dateIco.setImageResource(R.drawable.gift_sm);
                    dateText.setText(new PenaltyUiUtils(getActivity()).getDiscountLabelForDetails(penalty, DateManager.getInstance().getServerTime()));

                    // Visibility of the extended block is set in every branch because setPenalty
                    // reuses the same views, and a previous paid state may have made it visible.
                    extendedDateBg.setVisibility(View.GONE);

                    if (listener != null) {
                        listener.onPayedStatusChanged(true);
                    }

                    break;

                case STATE_NOT_EXPIRED:
                    dateText.setTextColor(App.getInstance().getResources().getColor(R.color.grey_3));
                    dateIco.setImageResource(R.drawable.clock_grey);
                    dateText.setText(new PenaltyUiUtils(getActivity()).getExpirationLabel(penalty));

                    extendedDateBg.setVisibility(View.GONE);

                    if (listener != null) {
                        listener.onPayedStatusChanged(true);
                    }

                    break;

                case STATE_EXPIRED:
                    dateText.setTextColor(App.getInstance().getResources().getColor(R.color.red_1));
                    dateIco.setImageResource(R.drawable.clock_red);
                    dateText.setText(new PenaltyUiUtils(getActivity()).getExpirationLabel(penalty));

                    extendedDateBg.setVisibility(View.GONE);

                    if (listener != null) {
                        listener.onPayedStatusChanged(true);
                    }

                    break;

                // Both paid variants share one presentation: a green label, plus a visible
                // extended block offering to send the receipt.
                case STATE_PAYED_ANONIM:
                case STATE_PAYED_AUTH:
                    dateText.setTextColor(App.getInstance().getResources().getColor(R.color.green_1));
                    dateIco.setImageResource(R.drawable.check_sm_green);
                    dateText.setText(PenaltyUtility.getPaidLabel(penalty));

                    extendedDateBg.setVisibility(View.VISIBLE);
                    extendedDateBg.setBackgroundColor(App.getInstance().getResources().getColor(R.color.green_2));
                    extendedDateIco.setVisibility(View.VISIBLE);
                    extendedDateIco.setImageResource(R.drawable.sendto_dark);
                    extendedDateText.setText(R.string.payment_receipt_send_receipt_button);

                    if (listener != null) {
                        listener.onPayedStatusChanged(false);
                    }

                    break;

                // Marked-as-paid also shows the extended block, but with a warning text and no
                // icon, so the icon visibility is reset here.
                case STATE_MARKED_AS_PAYED:
                    dateText.setTextColor(App.getInstance().getResources().getColor(R.color.grey_3));
                    dateIco.setImageResource(R.drawable.check_sm_grey);
                    dateText.setText(PenaltyUtility.getMarkedAsPaidLabel(penalty));

                    extendedDateBg.setVisibility(View.VISIBLE);
                    extendedDateBg.setBackgroundColor(App.getInstance().getResources().getColor(R.color.yellow_4));
                    extendedDateIco.setVisibility(View.GONE);
                    extendedDateText.setText(R.string.penalty_mark_as_payed_warning);

                    if (listener != null) {
                        listener.onPayedStatusChanged(false);
                    }

                    break;
            }
        }
    }

    public boolean setMode(PenaltyStatusType status) {
        return false;
    }

    /**
     * Re-runs the status switch on the views from onCreateView; called before that, dateText would
     * still be null.
     */
    public void setPenalty(Penalty penalty) {
        setupUi(penalty);
    }

    public void setListener(FragmentEvents listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for the host; the boolean passed to onPayedStatusChanged follows the status groups
     * described in setupUi.
     */
    public interface FragmentEvents {
        void onExtendedBlockClicked();
        void onPayedStatusChanged(boolean visible);
    }
}
