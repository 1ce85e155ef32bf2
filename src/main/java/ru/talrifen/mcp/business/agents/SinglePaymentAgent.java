/*
 * Pays one penalty through a `PayTask` and turns its result into saved records, analytics events
 * and a receipt screen. `asyncPay` stores the parameters, which must come from `buildParameters`,
 * and `pay` picks one of three `PayTask` forms by card kind. The shared `listener` then gets the
 * task result: on success it runs the post-payment hooks, updates the payer's document and, if a
 * payment id came back, saves the payment and opens the receipt. Any other outcome sends a failure
 * event and reports the error. `parametersRef` and `documentNumber` are state shared between these
 * steps.
 */
package ru.talrifen.mcp.business.agents;

import android.support.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ru.talrifen.mcp.analitics.AnalyticsMethods;
import ru.talrifen.mcp.analitics.event.PaymentFailEvent;
import ru.talrifen.mcp.analitics.event.PaymentSubmitEvent;
import ru.talrifen.mcp.dependency.DependencyGraphContainer;
import ru.talrifen.mcp.model.Document;
import ru.talrifen.mcp.model.Penalty;
import ru.talrifen.mcp.services.PaymentServiceImpl;
import ru.talrifen.mcp.task.OnTaskResultListener;
import ru.talrifen.mcp.task.PayTask;
import ru.talrifen.mcp.ui.activity.ReceiptActivity;
import ru.talrifen.mcp.ui.helpers.PaymentUserIdHelper;
import ru.talrifen.mcp.util.DateUtils;
import ru.talrifen.mcp.util.PersonalInfoUtil;
import ru.talrifen.tcsbase.model.Card;
import ru.talrifen.tcsbase.model.account.CardRequisites;
import ru.talrifen.cards.Logger;
import ru.tinkoff.core.model.money.Currency;
import ru.tinkoff.core.model.money.MoneyAmount;

public class SinglePaymentAgent extends PaymentAgent {

    // region Constants
    public static final int SINGLE_AGENT_TYPE = 2;
    // endregion

    // region Variables
    @NonNull
    private OnTaskResultListener listener = new OnTaskResultListener() {
        // Runs when the `PayTask` finishes, with a result that carries a success flag and a
        // parameter map read by key.
        @Override
        public void onTackResult(TaskResultParameters success) {
            // Called before the outcome is checked, so it runs on both success and failure.
            postPayment();
            // Stays false unless a non-null payment id is found, so a successful task result
            // without an id is still handled as a failure below.
            boolean isSuccess = false;
            if (success.isSuccess()) {
                doPostSuccessPay();

                //update documents
                final Document document = (Document) success.getParameters().get("document");
                String fio = (String) success.getParameters().get("fio");
                if (document != null && fio != null) {
                    updateDocumentAfterPayment(document, fio);
                }
                // the payment only counts as successful once a payment id is returned
                if (success.getParameters().get("paymentId") != null) {
                    // The "paymentId" entry is itself a map of strings, and the id sits under its
                    // own "paymentId" key.
                    String id = ((Map<String, String>) (success.getParameters().get("paymentId"))).get("paymentId");
                    if (id != null) {
                        onPaymentSuccess(id);
                        isSuccess = true;
                    }
                }
            }

            // Reached both when the task failed and when it succeeded but gave no id.
            if (!isSuccess) {
                eventSender.send(new PaymentFailEvent("single payment error"));
                AnalyticsMethods.pay_act_3ds_error();
                // The message is null when the result holds no "error_message" entry.
                errorOccurred((String) success.getParameters().get("error_message"), false);
            }
        }
    };

    /**
     * Set by `updateDocumentAfterPayment`, which the listener calls before `onPaymentSuccess`, so
     * the receipt can show it. It stays null when the result had no document or name.
     */
    private String documentNumber;

    /**
     * Assigned in `asyncPay`; every helper below reads the payment data from it.
     */
    @NonNull
    private SinglePaymentParameters parametersRef;
    // endregion

    // region Constructor
    public SinglePaymentAgent(@NonNull FragmentActivity activity) {
        super(activity);
        // Tags this agent as the single-penalty kind (2) for the `PaymentAgent` base.
        type = SINGLE_AGENT_TYPE;
    }
    // endregion

    // region Overrides and Interface implementations
    //region PaymentAgent<SinglePaymentParameters> Methods
    @Override
    public void asyncPay(@NonNull TransactionParameters parameters) {
        // The base call stores `this.parameters`, so it has to run before the cast on the next
        // line.
        super.asyncPay(parameters);
        // Throws `ClassCastException` unless the parameters were made by `buildParameters`.
        parametersRef = (SinglePaymentParameters) this.parameters;
        pay();
    }

    /**
     * Every branch sends a one-element penalty list and the amount as a plain decimal string.
     * `toPlainString` gives "1000" for an amount of 1E+3, where `toString` would give "1E+3".
     */
    private void pay() {
        List<Penalty> penalties = new ArrayList<>();
        penalties.add(parametersRef.penalty);
        if (parametersRef.card != null) {
            // A saved card that asks for CVC also needs `cardRequisites`, whose security code is
            // passed along.
            if (parametersRef.card.getCvcConfirmRequired()) {
                new PayTask(
                        new PaymentServiceImpl(),
                        activityRef.get(),
                        "gibdd-online-rf",
                        parametersRef.paymentUserIdHelper,
                        parametersRef.card.getIbId(),
                        parametersRef.cardRequisites.getSecurityCode(),
                        parametersRef.amountWithCommission.toPlainString(),
                        parametersRef.userPaymentId,
                        penalties,
                        parametersRef.fio,
                        listener
                ).execute();
            } else {
                // Saved card without CVC: only the card's `getIbId` identifies it.
                new PayTask(
                        new PaymentServiceImpl(),
                        activityRef.get(),
                        "gibdd-online-rf",
                        parametersRef.paymentUserIdHelper,
                        parametersRef.card.getIbId(),
                        parametersRef.amountWithCommission.toPlainString(),
                        parametersRef.userPaymentId,
                        penalties,
                        parametersRef.fio,
                        listener
                ).execute();
            }
        } else {
            // No saved card: the full card requisites are sent instead.
            new PayTask(
                    new PaymentServiceImpl(),
                    activityRef.get(),
                    "gibdd-online-rf",
                    parametersRef.paymentUserIdHelper,
                    parametersRef.cardRequisites,
                    parametersRef.amountWithCommission.toPlainString(),
                    parametersRef.userPaymentId,
                    penalties,
                    parametersRef.fio, listener
            ).execute();
        }
    }

    @Override
    protected void doPostSuccessPay() {
        // The base hook runs first, then the analytics event with the count fixed at "1" for one
        // penalty.
        super.doPostSuccessPay();

        AnalyticsMethods.penalties_payment_all_continue_success(parametersRef.amountWithCommission.toString(),
                String.valueOf(1));
    }
    //endregion

    // region Helpers
    private void updateDocumentAfterPayment(@NonNull Document document, @NonNull String fio) {
        // Recorded before the name check, so the receipt gets the number even if the name cannot
        // be split.
        documentNumber = document.getDocument();
        String[] fios = PersonalInfoUtil.getFIO(fio, " ");
        // At least three parts are needed. For "A B C", A becomes the last name, B the first name
        // and C the patronymic. Names with fewer parts leave the document unchanged.
        if (fios.length > 2) {
            document.setLastName(fios[0]);
            document.setFirstName(fios[1]);
            document.setPatronymic(fios[2]);

            // The stored document is updated off the calling thread. A failure there is only
            // logged and does not affect the payment outcome.
            new Thread(() -> {
                try {
                    DependencyGraphContainer.graph().getDocumentManager().updateDocument(document);
                } catch (Exception e) {
                    Logger.e(getClass().getName(), e.getMessage(), e);
                }
            }).start();
        }
    }

    protected void onPaymentSuccess(@NonNull String paymentId) {
        // The payment is saved and the receipt opened first; the submit event is sent after that.
        savePayment(paymentId);
        eventSender.send(new PaymentSubmitEvent(paymentId));
    }

    private void savePayment(@NonNull String currentId) {
        // Records the payment against the penalty with today's time. The last flag is true when
        // the user is not authorized.
        addPaymentForPenalty(parametersRef.penalty,
                currentId,
                parametersRef.fio,
                DateUtils.today().getMilliseconds(),
                !securityManager.isAuthorized());

        // The commission-aware save is used whenever a commission is present.
        if (parametersRef.commission != null) {
            savePaymentWithCommission(parametersRef.penalty, parametersRef.commission);
        } else {
            savePayment(parametersRef.penalty);
        }

        // Runs after both saves, so the receipt opens only once the payment is stored.
        showSuccessPayDialog();
    }

    private void showSuccessPayDialog() {
        MoneyAmount amount = new MoneyAmount();
        // Both amounts are in roubles. `commission` may be null here, and its value is then set as
        // null.
        amount.setValue(parametersRef.amountWithCommission);
        amount.setCurrency(Currency.RUB);

        MoneyAmount commission = new MoneyAmount();
        commission.setValue(parametersRef.commission);
        commission.setCurrency(Currency.RUB);

        // Without a penalty no receipt is opened, though the payment was already saved.
        if (parametersRef.penalty != null) {
            ReceiptActivity.startSingleSuccess(activityRef.get(),
                    amount,
                    commission,
                    DateUtils.getInstance().formatLongDate(DateUtils.today()),
                    parametersRef.penalty,
                    documentNumber);
        }
    }
    // endregion
    // endregion

    // region SinglePaymentParameters
    private static class SinglePaymentParameters extends TransactionParameters {
        /**
         * Filled only by `buildParameters`; `pay` and the helpers read these fields through
         * `parametersRef`.
         */
        @NonNull
        PaymentUserIdHelper paymentUserIdHelper;
        Card card;
        CardRequisites cardRequisites;
        BigDecimal amountWithCommission;
        BigDecimal commission;
        long userPaymentId;
        Penalty penalty;
        @NonNull
        String fio;
    }
    // endregion


    // region Build
    /**
     * Pass data to SinglePaymentParameters from card and card requisites
     *
     * @param paymentUserIdHelper - payment user id helper
     * @param card - Card
     * @param cardRequisites - Card requisites
     * @param amountWithCommission - amount payment with commission
     * @param commission - payment commission
     * @param userPaymentId - user payment id
     * @param penalty - payment penalty
     * @param fio - payer full name
     * @return SinglePaymentParameters object according to inputted parameters
     */
    public static TransactionParameters buildParameters(@NonNull PaymentUserIdHelper paymentUserIdHelper,
                                                        Card card,
                                                        CardRequisites cardRequisites,
                                                        BigDecimal amountWithCommission,
                                                        BigDecimal commission,
                                                        long userPaymentId,
                                                        Penalty penalty,
                                                        @NonNull String fio) {
        SinglePaymentParameters args = new SinglePaymentParameters();
        args.paymentUserIdHelper = paymentUserIdHelper;
        args.card = card;
        // `SinglePaymentParameters` declares its own `cardRequisites`, which hides the inherited
        // field. The cast on the next line fills the inherited field too; `pay` reads the subclass
        // one.
        args.cardRequisites = cardRequisites;
        ((TransactionParameters) args).cardRequisites = cardRequisites;
        args.amountWithCommission = amountWithCommission;
        args.commission = commission;
        args.userPaymentId = userPaymentId;
        args.penalty = penalty;
        args.fio = fio;
        return args;
    }
    // endregion
}
