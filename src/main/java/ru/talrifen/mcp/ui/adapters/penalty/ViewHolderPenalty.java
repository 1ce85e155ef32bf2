/*
 * Binds one penalty to its row: the constructor looks up child views once, and setCustomizeView
 * chooses colours, labels, button visibility and the discount layout from the penalty's payment
 * state and the server time from DateManager. setupPenaltyStatus sets the status text and
 * prepareViewForDiscountPenaltyMode shows or hides the struck-through full amount and the discount
 * icon. Rows are recycled, so any view a branch leaves alone keeps what an earlier binding set.
 */
package ru.talrifen.mcp.ui.adapters.penalty;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ru.talrifen.mcp.App;
import ru.talrifen.mcp.R;
import ru.talrifen.mcp.business.managers.DateManager;
import ru.talrifen.mcp.model.Penalty;
import ru.talrifen.mcp.model.PenaltyStatusType;
import ru.talrifen.mcp.penalty.PenaltyUiUtils;
import ru.talrifen.mcp.penalty.PenaltyUtility;
import ru.talrifen.mcp.ui.widget.money.MoneyView;
import ru.talrifen.mcp.util.DateUtils;
import ru.tinkoff.core.model.money.Currency;

public class ViewHolderPenalty extends RecyclerView.ViewHolder {

    private MoneyView amountView;
    private MoneyView amountWithoutDiscount;
    private TextView date;
    private View payBtn;
    private View alreadyPayed;
    private View divider;
    private TextView action;
    private TextView undo;
    private ImageView discount_icon;
    private ImageView payed;
    private TextView payedText;

    /**
     * The row layout must contain every id looked up here; a missing id yields null and a later
     * call on that view would fail.
     */
    public ViewHolderPenalty(View contentView) {
        super(contentView);
        amountView = (MoneyView) contentView.findViewById(R.id.penalty_amount);
        amountWithoutDiscount = (MoneyView) contentView.findViewById(R.id.penalty_amount_without_discount);
        date = (TextView) contentView.findViewById(R.id.pl_date);
        payBtn = contentView.findViewById(R.id.pl_pay_btn);
        alreadyPayed = contentView.findViewById(R.id.already_paied);
        divider = contentView.findViewById(R.id.separator);
        action = (TextView) contentView.findViewById(R.id.txt_delete);
        undo = (TextView) contentView.findViewById(R.id.txt_undo);
        discount_icon = (ImageView) contentView.findViewById(R.id.discount_icon);
        payed = (ImageView) contentView.findViewById(R.id.pl_paied);
        payedText = (TextView) contentView.findViewById(R.id.pl_payed);
    }

    /**
     * Takes an Android visibility constant such as View.VISIBLE or View.GONE.
     */
    public void setDividerVisibility(int visibility) {
        divider.setVisibility(visibility);
    }

    /**
     * Does nothing when resolution or article is null, leaving the recycled row's old content.
     * Otherwise order matters: the payment-date branch lays out the paid or unpaid state first,
     * then the marked-as-paid block overrides colour, date text and buttons, so a penalty marked
     * as paid shows as paid even without a payment date.
     */
    public void setCustomizeView(Penalty penalty, boolean isOnlyPenalty) {

        if (penalty.getResolution() != null && penalty.getArticle() != null) {
            // The status only changes the paid label's text; every other view is set by the steps
            // below.
            setupPenaltyStatus(PenaltyUtility.getPenaltyStatus(penalty, DateManager.getInstance().getServerTime()));
            amountView.setMoneyAmount(PenaltyUtility.getPenaltyMoneyAmount(penalty));
            // Turns the discount layout off first when no discount applies, so a row reused from a
            // discounted penalty loses its struck-through amount.
            if (!PenaltyUtility.isDiscountAvailable(penalty, DateManager.getInstance().getServerTime())) {
                prepareViewForDiscountPenaltyMode(false);
            }
            Long date;
            // A non-null payment date selects the paid layout, showing that date in place of a
            // deadline label.
            if ((date = penalty.getPaymentDate()) != null) {
                amountView.setTextColor(App.getInstance().getResources().getColor(R.color.green_1));
                this.date.setTextColor(App.getInstance().getResources().getColor(R.color.text_light_gray));
                this.date.setText(DateUtils.formatLongDate(date));
                payBtn.setVisibility(View.GONE);
                alreadyPayed.setVisibility(View.VISIBLE);
            } else {
                payBtn.setVisibility(View.VISIBLE);
                alreadyPayed.setVisibility(View.GONE);
                // Unpaid cases in priority order: a discount still available (blue, discount
                // label, full amount struck through), then not yet expired (grey, expiration
                // label), then expired (red, same expiration label).
                if (PenaltyUtility.isDiscountAvailable(penalty, DateManager.getInstance().getServerTime())) {
                    prepareViewForDiscountPenaltyMode(true);
                    amountWithoutDiscount.setMoneyAmount(PenaltyUtility.getPenaltyFullMoneyAmount(penalty));
                    this.date.setText(new PenaltyUiUtils(App.getInstance()).getDiscountLabel(penalty, DateManager.getInstance().getServerTime()));
                } else if (!PenaltyUtility.isExpired(penalty, DateManager.getInstance().getServerTime())) {
                    amountView.setTextColor(App.getInstance().getResources().getColor(R.color.grey_1));
                    this.date.setTextColor(App.getInstance().getResources().getColor(R.color.grey_3));
                    this.date.setText(new PenaltyUiUtils(App.getInstance()).getExpirationLabel(penalty));
                } else {
                    amountView.setTextColor(App.getInstance().getResources().getColor(R.color.red_1));
                    this.date.setTextColor(App.getInstance().getResources().getColor(R.color.red_1));
                    this.date.setText(new PenaltyUiUtils(App.getInstance()).getExpirationLabel(penalty));
                }
                // A penalty that is alone in its list gets the yellow pay button, otherwise the
                // light grey shape.
                if (isOnlyPenalty) {
                    payBtn.setBackgroundResource(R.drawable.shape_rounded_button_yellow_enabled);
                } else {
                    payBtn.setBackgroundResource(R.drawable.shape_rect_rounded_lightgrey);
                }
            }

            // Runs after the branch above and overrides it; the action label switches between
            // undoing the mark and marking the penalty as already paid.
            if (PenaltyUtility.isMarkedAsPayed(penalty)) {
                // Removes the discount layout that the unpaid branch may have just turned on.
                if (PenaltyUtility.isDiscountAvailable(penalty, DateManager.getInstance().getServerTime())) {
                    prepareViewForDiscountPenaltyMode(false);
                }
                amountView.setTextColor(App.getInstance().getResources().getColor(R.color.grey_3));
                this.date.setText(DateUtils.formatLongDate(PenaltyUtility.getMarkedAsPaidDate(penalty)));
                this.date.setTextColor(App.getInstance().getResources().getColor(R.color.grey_3));
                payBtn.setVisibility(View.GONE);
                alreadyPayed.setVisibility(View.VISIBLE);
                action.setText("НЕ ОПЛАЧИВАЛИ");
            } else {
                action.setText("УЖЕ ПЛАТИЛИ");
            }
        }
    }

    /**
     * Both paid statuses share one string; any status not listed leaves payedText as an earlier
     * binding set it.
     */
    private void setupPenaltyStatus(PenaltyStatusType status) {
        switch (status) {
            case STATE_PAYED_AUTH:
                payedText.setText(R.string.penalties_action_mark_as_payed);
                break;
            case STATE_PAYED_ANONIM:
                payedText.setText(R.string.penalties_action_mark_as_payed);
                break;
            case STATE_MARKED_AS_PAYED:
                payedText.setText(R.string.penalties_status_marked_as_payed);
                break;
        }
    }

    /**
     * Discount mode tints amount and date blue and shows the struck-through full amount in roubles
     * with the discount icon. The other mode only hides those extras and leaves colours to the
     * caller.
     */
    private void prepareViewForDiscountPenaltyMode(boolean isDiscount) {
        if (isDiscount) {
            int color = ContextCompat.getColor(App.getInstance(), R.color.blue_4);
            amountView.setTextColor(color);
            date.setVisibility(View.VISIBLE);
            date.setTextColor(color);
            amountWithoutDiscount.setVisibility(View.VISIBLE);
            amountWithoutDiscount.setStrikeThrough(true);
            amountWithoutDiscount.setCurrency(Currency.RUB);
            discount_icon.setVisibility(View.VISIBLE);
        } else {
            date.setVisibility(View.VISIBLE);
            amountWithoutDiscount.setVisibility(View.GONE);
            discount_icon.setVisibility(View.GONE);
        }
    }
}
