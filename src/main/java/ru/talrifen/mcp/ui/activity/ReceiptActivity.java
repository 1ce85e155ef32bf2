/*
 * Shows the result screen after paying either one penalty or a group of penalties. The mode comes
 * from an intent extra set by one of the two static starters. onCreate stores that mode in
 * activityType. The mode later decides what the send button does, which download variant runs,
 * which email sender task is used and which analytics events fire. The amount and commission
 * extras decide whether the commission value, the banner or the tariff link is shown. Emailing
 * goes out to an email-entry screen with request code 1653, returns through onActivityResult to a
 * sender task, and ends in onTaskResult.
 */
package ru.talrifen.mcp.ui.activity;

import ru.tinkoff.mcp.receipt.enteremail.EnterEmailActivity;
import ru.tinkoff.mcp.web.WebActivity;
import ru.talrifen.mcp.dependency.DependencyGraphContainer;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import ru.talrifen.mcp.R;
import ru.talrifen.mcp.analitics.AnalyticsMethods;
import ru.talrifen.mcp.model.CardsUtility;
import ru.talrifen.mcp.model.Penalty;
import ru.talrifen.mcp.services.ReceiptManager;
import ru.talrifen.mcp.task.OtherEmailReceiptGroupSender;
import ru.talrifen.mcp.task.OtherEmailReceiptSender;
import ru.talrifen.mcp.task.TaskResultListener;
import ru.talrifen.mcp.ui.activity.base.BaseSlidingActivity;
import ru.talrifen.mcp.ui.dialogs.menu.MenuBottomSheetDialogFragment;
import ru.talrifen.mcp.ui.widget.money.MoneyView;
import ru.talrifen.mcp.util.McpDeviceUtils;
import ru.talrifen.mcp.util.StringUtils;
import ru.talrifen.mcp.util.ToastUtils;
import ru.tinkoff.core.model.money.MoneyAmount;

/**
 * Acts as its own click listener for the send button and as the result listener for both email
 * sender tasks.
 */
public class ReceiptActivity extends BaseSlidingActivity implements View.OnClickListener, TaskResultListener {
    /**
     * Passed to the bottom-sheet builder and checked in onMenuItemSelected, so selections that
     * arrive with any other menu id are ignored.
     */
    public static final int ID_RECEIPT_DST = 7;
    /**
     * Key of the mode extra; onCreate fills the mode-specific views only when its value equals one
     * of the two TYPE constants below.
     */
    public static final String TAG_RECEIPT_ACTIVITY_TYPE = "receipt_activity_type";
    public static final String TYPE_SINGLE_SUCCESS = "single_success";
    public static final String TYPE_MULTIPLE_SUCCESS = "multi_success";
    public static final String TAG_MONEY_AMOUNT = "money_amount";
    public static final String TAG_MONEY_COMMISSION = "money_commission";
    public static final String TAG_PENALTY_COUNT = "penalty_count";
    public static final String TAG_PENALTY_LIST = "penalty_list";
    public static final String TAG_DATE = "date";
    public static final String TAG_PENALTY = "penalty";
    public static final String TAG_DOCUMENT = "document";

    /**
     * Filled only in single mode; it stays null in multiple mode.
     */
    private Penalty penalty;
    /**
     * Filled only in multiple mode, and it can be null when the starter received a null list.
     */
    private ArrayList<Penalty> penalties;
    /**
     * Mode read once in onCreate; it is null if the activity was started without the mode extra.
     */
    private String activityType;


    /**
     * Copies every extra of the caller's intent first, so flags such as "from_details" reach this
     * screen, and then overwrites the receipt keys. The context must be an Activity, otherwise the
     * cast throws ClassCastException.
     */
    public static void startSingleSuccess(Context context, @NonNull MoneyAmount penaltyAmount,
                                          @NonNull MoneyAmount penaltyCommission,
                                          @NonNull String date,
                                          Penalty penalty,
                                          @Nullable String document) {
        Intent i = new Intent(context, ReceiptActivity.class);
        i.putExtras(((Activity) context).getIntent());
        i.putExtra(TAG_RECEIPT_ACTIVITY_TYPE, TYPE_SINGLE_SUCCESS);
        i.putExtra(TAG_MONEY_AMOUNT, penaltyAmount);
        i.putExtra(TAG_MONEY_COMMISSION, penaltyCommission);
        i.putExtra(TAG_DATE, date);
        i.putExtra(TAG_PENALTY, penalty);

        // The document extra is added only for a non-empty value.
        if (!StringUtils.isEmpty(document)) {
            i.putExtra(TAG_DOCUMENT, document);
        }

        context.startActivity(i);
    }

    /**
     * Same as the single starter, but it also stores a count and a list. The count is shown on
     * screen as given and is not derived from the list's size.
     */
    public static void startMultipleSuccess(Context context, int penaltyCount,
                                            @NonNull MoneyAmount penaltyAmount,
                                            @NonNull MoneyAmount penaltyCommission,
                                            @NonNull String date,
                                            @Nullable ArrayList<Penalty> penaltyList,
                                            @Nullable String document) {
        Intent i = new Intent(context, ReceiptActivity.class);
        i.putExtras(((Activity) context).getIntent());
        i.putExtra(TAG_RECEIPT_ACTIVITY_TYPE, TYPE_MULTIPLE_SUCCESS);
        i.putExtra(TAG_MONEY_AMOUNT, penaltyAmount);
        i.putExtra(TAG_MONEY_COMMISSION, penaltyCommission);
        i.putExtra(TAG_DATE, date);
        i.putExtra(TAG_PENALTY_COUNT, penaltyCount);
        i.putExtra(TAG_PENALTY_LIST, penaltyList);

        if (!StringUtils.isEmpty(document)) {
            i.putExtra(TAG_DOCUMENT, document);
        }

        context.startActivity(i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt_success);
        // A missing or unknown mode skips both branches, so the amount views and the send listener
        // are never set up.
        activityType = getIntent().getStringExtra(TAG_RECEIPT_ACTIVITY_TYPE);

        if (TYPE_SINGLE_SUCCESS.equals(activityType)) {
            // Single mode hides the multi-payment block.
            penalty = (Penalty) getIntent().getSerializableExtra(TAG_PENALTY);
            findViewById(R.id.receipt_ok_many_block).setVisibility(View.GONE);
            setMoneyAmount();
            findViewById(R.id.receipt_sendto).setOnClickListener(this);
        } else if (TYPE_MULTIPLE_SUCCESS.equals(activityType)) {
            // Unchecked cast of the serialized list; the result is whatever list the starter put
            // in, or null.
            penalties = (ArrayList<Penalty>) getIntent().getSerializableExtra(TAG_PENALTY_LIST);
            findViewById(R.id.receipt_status_picture).setVisibility(View.GONE);
            findViewById(R.id.receipt_ok_many_block).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.receipt_main_message)).setText(getString(R.string.payment_description_many));
            ((TextView) findViewById(R.id.receipt_penalty_count)).setText(
                    String.valueOf(getIntent().getIntExtra(TAG_PENALTY_COUNT, 0)));
            setMoneyAmount();
            findViewById(R.id.receipt_sendto).setOnClickListener(this);
        }

        // Bolds a highlighted phrase inside the banner title. Each occurrence is wrapped in b tags
        // and the result is parsed with Html.fromHtml. If the phrase does not occur, the title is
        // shown without bold text.
        String withoutCommissionText = getString(R.string.payment_add_application_title);
        String textToBeBold = getString(R.string.payment_add_application_title_highlight);
        String textForView = withoutCommissionText.replace(
                textToBeBold,
                "<b>" + textToBeBold + "</b>"
        );
        TextView amountView = ((TextView) findViewById(R.id.receipt_payment_commission_banner));
        amountView.setText(Html.fromHtml(textForView));

        // The action bar can be absent, so the close icon is set only when there is one.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white);
        }
    }

    /**
     * Does not call super; both back and the home arrow go through handleReceiptClosing, which
     * logs analytics and leaves for the home screen.
     */
    @Override
    public void onBackPressed() {
        handleReceiptClosing();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            handleReceiptClosing();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1653 is the request code used by sendToEmail; only a successful result carries the
        // entered address under "user_email".
        if (requestCode == 1653 && resultCode == RESULT_OK) {
            String email = data.getStringExtra("user_email");

            if (TYPE_SINGLE_SUCCESS.equals(activityType)) {
                // The address and payment id are passed as task arguments; passing this as
                // listener routes the outcome to onTaskResult.
                new OtherEmailReceiptSender(this, penalty, this).execute(email, penalty.getPaymentId());
            } else if (TYPE_MULTIPLE_SUCCESS.equals(activityType)) {
                new OtherEmailReceiptGroupSender(this, penalties, email, this).execute();
            }
        }
    }

    @NonNull
    @Override
    public String getScreenName() {
        return "TF.Fines.Receipt";
    }

    /**
     * Picks one of three layouts. A commission whose integer part is zero shows the value and
     * hides the banner. A non-zero commission shows the value and the banner if needed. A null
     * commission or a null value shows the tariff link instead of a value. Example: 0.50 gives
     * intValue 0, so it takes the zero branch; 1.50 gives 1, so it takes the non-zero branch.
     */
    private void setMoneyAmount() {
        final MoneyAmount amount = (MoneyAmount) getIntent().getSerializableExtra(TAG_MONEY_AMOUNT);
        final MoneyAmount commission = (MoneyAmount) getIntent().getSerializableExtra(TAG_MONEY_COMMISSION);

        final ViewGroup receiptPaymentCommissionBanner = (ViewGroup) findViewById(R.id.receipt_payment_commission_banner_wrapper);
        final ViewGroup receiptPaymentCommissionBlock = (ViewGroup) findViewById(R.id.receipt_payment_commission_wrapper);

        ((MoneyView) findViewById(R.id.receipt_money_amount)).setMoneyAmount(amount);

        if (commission != null && commission.getValue() != null) {
            // intValue truncates the fraction, so any amount below one counts as zero here.
            if (commission.getValue().intValue() == 0) {
                receiptPaymentCommissionBanner.setVisibility(View.GONE);
                receiptPaymentCommissionBlock.setVisibility(View.VISIBLE);
                ((MoneyView) receiptPaymentCommissionBlock.findViewById(R.id.receipt_payment_commission)).setMoneyAmount(commission);
            } else {
                showBannerBecomeClientIfNeeded(receiptPaymentCommissionBanner);
                //показываем комиссию
                receiptPaymentCommissionBlock.setVisibility(View.VISIBLE);
                ((MoneyView) receiptPaymentCommissionBlock.findViewById(R.id.receipt_payment_commission)).setMoneyAmount(commission);
            }
        } else {
            // Reached for a null commission or a null value.
            showBannerBecomeClientIfNeeded(receiptPaymentCommissionBanner);
            //сумма комиссии неизвестна, показываем ссылку на тариф
            receiptPaymentCommissionBlock.setVisibility(View.VISIBLE);
            receiptPaymentCommissionBlock.findViewById(R.id.receipt_payment_commission).setVisibility(View.GONE);
            final ViewGroup inAccordanceWithTariff = (ViewGroup) receiptPaymentCommissionBlock.findViewById(R.id.in_accordance_with_tariff);
            inAccordanceWithTariff.setVisibility(View.VISIBLE);
            final TextView tariffBtn = (TextView) inAccordanceWithTariff.findViewById(R.id.tariff_btn);
            tariffBtn.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
            // The tariff link opens a web screen with a URL taken from the config provider at
            // click time.
            tariffBtn.setOnClickListener(view -> startActivity(WebActivity.Companion.createIntent(ReceiptActivity.this,
                    DependencyGraphContainer.graph().getConfigProvider().getConfigs().getEula().getUrl())));
        }
    }

    /**
     * Multiple mode opens email entry directly. Any other mode shows the destination menu with
     * email, download and print.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.receipt_sendto) {
            if (TYPE_MULTIPLE_SUCCESS.equals(activityType)) {
                sendToEmail();
            } else {
                chooseReceiptDst();
            }
        }
    }

    /**
     * Shows the banner and makes it open the new-product screen only when CardsUtility reports no
     * card; otherwise the banner is hidden.
     */
    private void showBannerBecomeClientIfNeeded(@NonNull ViewGroup receiptPaymentCommissionBanner) {
        if (!CardsUtility.isExistsTinkoffCard()) {
            //показываем баннер
            receiptPaymentCommissionBanner.setVisibility(View.VISIBLE);
            receiptPaymentCommissionBanner.setOnClickListener(view -> NewProductActivity.start(ReceiptActivity.this));
        } else {
            // уже есть тинькофф карта, баннер не показываем
            receiptPaymentCommissionBanner.setVisibility(View.GONE);
        }
    }

    /**
     * Below KitKat the menu uses a different menu resource and two columns; otherwise it uses
     * three columns.
     */
    private void chooseReceiptDst() {
        MenuBottomSheetDialogFragment dialog;
        if (McpDeviceUtils.versionLessThenKitKat()) {
            dialog = MenuBottomSheetDialogFragment.Builder.newInstance(R.menu.send_print_receipt, ID_RECEIPT_DST)
                    .setColumnsCount(2)
                    .build();
        } else {
            dialog = MenuBottomSheetDialogFragment.Builder.newInstance(R.menu.send_print_receipt4_4, ID_RECEIPT_DST)
                    .setColumnsCount(3)
                    .build();
        }
        // Forwards the tapped item to onMenuItemSelected along with the menu id.
        dialog.setItemSelected((rid, id, longId) -> onMenuItemSelected(rid, id, longId));
        showDialogSafe(dialog);
    }

    final void onMenuItemSelected(int rid, int id, long longId) {

        if (rid == ID_RECEIPT_DST) {
            switch (id) {
                case R.id.dialog_send_receipt_email:
                    sendToEmail();
                    break;
                case R.id.dialog_download_receipt:
                    // Downloads the whole list in multiple mode and the single penalty in single
                    // mode.
                    if (TYPE_MULTIPLE_SUCCESS.equals(activityType)) {
                        new ReceiptManager().download(this, getPermissionHelper(), penalties);
                    } else if (TYPE_SINGLE_SUCCESS.equals(activityType)) {
                        new ReceiptManager().download(this, getPermissionHelper(), penalty);
                    }
                    break;
                case R.id.dialog_print_pdf:
                    // Print always passes the single penalty field.
                    new ReceiptManager().downloadForPrint(this, getPermissionHelper(), penalty);
                    break;
            }
        }
    }

    /**
     * Logs the receive events, picking the details or the penalties variant from the copied
     * "from_details" flag. It then waits for the address in onActivityResult.
     */
    private void sendToEmail() {
        AnalyticsMethods.recipient_sent_email();
        AnalyticsMethods.pay_act_receipt_receive();

        if (getIntent().getBooleanExtra("from_details", false)) {
            AnalyticsMethods.info_receipt_receive();
        } else {
            AnalyticsMethods.penalties_receipt_receive();
        }

        if (TYPE_MULTIPLE_SUCCESS.equals(activityType)) {
            AnalyticsMethods.penalties_payment_all_receipt_receive();
        }
        startActivityForResult(EnterEmailActivity.Companion.createIntent(this), 1653);
    }

    /**
     * Success logs the event and shows a toast. Failure opens the error screen with an empty
     * second argument.
     */
    @Override
    public void onTaskResult(Boolean success) {
        if (success) {
            AnalyticsMethods.recipient_sent_email_success();
            ToastUtils.showMessageSentToast(this, getLayoutInflater());
        } else {
            OperationResultActivity.startError(this, getString(R.string.send_email_send_error), "");
        }
    }

    /**
     * Logs the same ready events that sendToEmail logs for receive, then leaves through
     * goHomeActivity instead of finishing.
     */
    private void handleReceiptClosing() {
        AnalyticsMethods.pay_act_receipt_ready();

        if (getIntent().getBooleanExtra("from_details", false)) {
            AnalyticsMethods.info_receipt_ready();
        } else {
            AnalyticsMethods.penalties_receipt_ready();
        }

        if (TYPE_MULTIPLE_SUCCESS.equals(activityType)) {
            AnalyticsMethods.penalties_payment_all_receipt_ready();
        }
        goHomeActivity();
    }
}
