/*
 * Pays a set of traffic penalties in one request and routes the outcome to receipt, error or retry
 * screens. asyncPay stores the parameters built by buildParameters and starts a PayTask, choosing
 * one of three call forms by how the card was given. The shared taskResultListener receives the
 * result, marks penalties as paid or hands the errors on, and updates the stored document with the
 * payer's split name. Penalty records, the document number and the parameters live in fields that
 * the listener's callbacks read after asyncPay returns, so asyncPay must run before any result
 * arrives.
 */
package ru.talrifen.mcp.business.agents;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ru.talrifen.mcp.analitics.AnalyticsMethods;
import ru.talrifen.mcp.analitics.event.PaymentFailEvent;
import ru.talrifen.mcp.analitics.event.PaymentSubmitEvent;
import ru.talrifen.mcp.dependency.DependencyGraphContainer;
import ru.talrifen.mcp.document.DocumentManager;
import ru.talrifen.mcp.model.Document;
import ru.talrifen.mcp.model.GroupError;
import ru.talrifen.mcp.model.Penalty;
import ru.talrifen.mcp.services.PaymentServiceImpl;
import ru.talrifen.mcp.task.OnTaskResultListener;
import ru.talrifen.mcp.task.PayTask;
import ru.talrifen.mcp.ui.activity.ListPenaltiesToPayActivity;
import ru.talrifen.mcp.ui.activity.ReceiptActivity;
import ru.talrifen.mcp.ui.helpers.PaymentUserIdHelper;
import ru.talrifen.mcp.util.DateUtils;
import ru.talrifen.mcp.util.PersonalInfoUtil;
import ru.talrifen.tcsbase.model.Card;
import ru.talrifen.tcsbase.model.Commission;
import ru.talrifen.tcsbase.model.account.CardRequisites;
import ru.talrifen.cards.Logger;
import ru.tinkoff.core.model.money.Currency;
import ru.tinkoff.core.model.money.MoneyAmount;

/**
 * Agent type 3 in the PaymentAgent type scheme, used for paying several penalties at once.
 */
public class MultiPaymentAgent extends PaymentAgent {
    public static final int MUL_AGENT_TYPE = 3;

    /**
     * Typed view of the inherited parameters field, assigned in asyncPay before the task starts;
     * every callback reads payment data through it.
     */
    @NonNull
    private MultiPaymentParameters parametersRef;
    @NonNull
    private final DocumentManager documentManager = DependencyGraphContainer.graph().getDocumentManager();

    /**
     * Set from the paid document in updateDocumentAfterPayment and passed to the receipt screen,
     * so it stays null when the result carries no document or a usable name.
     */
    private String documentNumber;

    /**
     * Runs once per PayTask result. postPayment runs on every outcome. On success, a missing
     * "paymentId" entry means a group result whose "payments" map goes to onPaymentSuccessGroup.
     * Otherwise "paymentId" holds a map whose own "paymentId" key is the single id. A success
     * whose inner id is null falls through to the error branch below, as a failure does.
     */
    @NonNull
    private OnTaskResultListener taskResultListener = (success) -> {
        postPayment();

        if (success.isSuccess()) {
            doPostSuccessPay();
            Document mDocument = (Document) success.getParameters().get("document");
            String userFio = (String) success.getParameters().get("fio");
            if (mDocument != null && !TextUtils.isEmpty(userFio)) {
                updateDocumentAfterPayment(mDocument, userFio);
            }
            // Group results carry no "paymentId" entry; "groupPaymentId" is optional and stays
            // null when absent.
            if(success.getParameters().get("paymentId") == null) {
                String groupPaymentId = null;
                if(success.getParameters().containsKey("groupPaymentId")){ //Group pay
                    groupPaymentId = (String) success.getParameters().get("groupPaymentId");
                }
                onPaymentSuccessGroup(groupPaymentId, (Map<String, String>) success.getParameters().get("payments"));
                return;
            }

            String paymentId = ((Map<String, String>) success.getParameters().get("paymentId")).get("paymentId");
            if (paymentId != null) {
                onPaymentSuccess(paymentId);
                return;
            }
        }

        // An "errors_map" opens the per-penalty error list so the user can retry. Otherwise a
        // general error screen is shown for several penalties.
        if (success.getParameters().get("errors_map") != null) {
            handleError((Map) success.getParameters().get("errors_map"));
        } else {
            errorOccurred((String) success.getParameters().get("error_message"), true);
        }
        eventSender.send(new PaymentFailEvent("multi payment error"));
        AnalyticsMethods.pay_act_3ds_error();
    };

    public MultiPaymentAgent(FragmentActivity activity) {
        super(activity);
        this.type = MUL_AGENT_TYPE;
    }

    /**
     * Calls super first so the inherited field holds the parameters before it is cast. The cast
     * throws ClassCastException unless the value came from buildParameters.
     */
    @Override
    public void asyncPay(@NonNull TransactionParameters parameters) {
        super.asyncPay(parameters);
        this.parametersRef = (MultiPaymentParameters) this.parameters;
        pay();
    }

    /**
     * Builds one of three PayTask calls. A saved card needing CVC confirmation sends its id plus
     * the security code from cardRequisites, so cardRequisites must be non-null then. A saved card
     * without confirmation sends only its id. With no saved card, the full card requisites are
     * sent. toPlainString keeps the amount free of exponent form; for example, a BigDecimal equal
     * to 1E+3 is sent as "1000".
     */
    private void pay() {
        if(parametersRef.card != null) {
            if (parametersRef.card.getCvcConfirmRequired()) {
                new PayTask(new PaymentServiceImpl(),
                        activityRef.get(),
                        "gibdd-online-rf",
                        parametersRef.paymentUserIdHelper,
                        parametersRef.card.getIbId(),
                        parametersRef.cardRequisites.getSecurityCode(),
                        parametersRef.amountWithCommission.toPlainString(),
                        parametersRef.userPaymentId,
                        parametersRef.penalties,
                        parametersRef.fio,
                        taskResultListener).execute();
            } else {
                new PayTask(new PaymentServiceImpl(),
                        activityRef.get(),
                        "gibdd-online-rf",
                        parametersRef.paymentUserIdHelper,
                        parametersRef.card.getIbId(),
                        parametersRef.amountWithCommission.toPlainString(),
                        parametersRef.userPaymentId,
                        parametersRef.penalties,
                        parametersRef.fio,
                        taskResultListener).execute();
            }
        }else{
            new PayTask(new PaymentServiceImpl(),
                    activityRef.get(),
                    "gibdd-online-rf",
                    parametersRef.paymentUserIdHelper,
                    parametersRef.cardRequisites,
                    parametersRef.amountWithCommission.toPlainString(),
                    parametersRef.userPaymentId,
                    parametersRef.penalties,
                    parametersRef.fio,
                    taskResultListener).execute();
        }
    }

    /**
     * Adds multi-penalty analytics with the total amount and the penalty count on top of the
     * shared success handling.
     */
    @Override
    protected void doPostSuccessPay() {
        super.doPostSuccessPay();
        AnalyticsMethods.penalties_payment_all_continue_success(
                parametersRef.amountWithCommission.toString(),
                String.valueOf(parametersRef.penalties.size()));
    }

    /**
     * Splits the payer's name on spaces and needs at least three parts. For "A B C", last name is
     * A, first name is B and patronymic is C. With fewer parts nothing is changed or saved. The
     * save runs on a new thread, and its failures are only logged.
     */
    private void updateDocumentAfterPayment(@NonNull Document document, @NonNull String fio) {
        documentNumber = document.getDocument();
        String[] splitedFio = PersonalInfoUtil.getFIO(fio, " ");
        if (splitedFio.length > 2) {
            document.setLastName(splitedFio[0]);
            document.setFirstName(splitedFio[1]);
            document.setPatronymic(splitedFio[2]);

            new Thread(() -> {
                try {
                    documentManager.updateDocument(document);
                } catch (Exception e) {
                    Logger.e(getClass().getName(), e.getMessage(), e);
                }
            }).start();
        }
    }

    /**
     * Does nothing when the activity is already gone. Otherwise it bundles card, requisites, name,
     * penalties and errors into a GroupError for the retry screen.
     */
    private void handleError(@Nullable Map errors) {
        Activity activity = activityRef.get();
        if (activity != null) {
            GroupError groupError = new GroupError();
            groupError.setCard(parametersRef.card);
            groupError.setRequisites(parametersRef.cardRequisites);
            groupError.setFio(parametersRef.fio);
            groupError.setPenalties(parametersRef.penalties);
            groupError.setErrors(errors);
            ListPenaltiesToPayActivity.startForResult(activity, groupError);
        }
    }

    /**
     * The single id is always recorded against the first penalty, and then every penalty in the
     * list is saved as paid. A null id does nothing.
     */
    protected void onPaymentSuccess(@Nullable String paymentId) {
        if (paymentId != null) {
            addPaymentForPenalty(parametersRef.penalties.get(0), paymentId, parametersRef.fio, DateUtils.today().getMilliseconds(), !securityManager.isAuthorized());
            saveMultiPayment();
            showSuccessMultiPayDialog(1);
            eventSender.send(new PaymentSubmitEvent(paymentId));
        }
    }

    /**
     * Each key of paymentIds is matched to penalties by resolution. Each penalty with that
     * resolution gets the key's id, and penalties with no matching key keep no id. The receipt
     * screen opens only when more than one id came back. A null map skips everything.
     */
    protected void onPaymentSuccessGroup(@Nullable String groupPaymentId, @Nullable Map<String, String> paymentIds) {
        if (paymentIds != null) {
            long today = DateUtils.today().getMilliseconds();
            boolean isAnon = !securityManager.isAuthorized();
            for (String key : paymentIds.keySet()) {
                for (Penalty pen : parametersRef.penalties) {
                    if (key.equals(pen.getResolution())) {
                        addPaymentForPenalty(pen, paymentIds.get(key), parametersRef.fio, today, isAnon);
                    }
                }
            }
            saveMultiPayment();
            if (paymentIds.size() > 1) showSuccessMultiPayDialog(paymentIds.size());
            if(groupPaymentId != null){
                eventSender.send(new PaymentSubmitEvent(groupPaymentId));
            }
        }
    }

    private void addMultiPaymentForPenalty() {

    }

    /**
     * Saves every penalty in the list, matched or not. When commission details exist, each
     * penalty's commission is looked up by its resolution, and a missing entry falls back to a
     * save without commission.
     */
    private void saveMultiPayment(){
        if (parametersRef.commissionDetails != null && parametersRef.commissionDetails.size() > 0) {
            for (Penalty pen : parametersRef.penalties) {
                Commission commission = parametersRef.commissionDetails.get(pen.getResolution());
                savePaymentWithCommission(pen, commission != null ? commission.getValue().getValue() : null);
            }
        } else {
            for (Penalty pen: parametersRef.penalties) {
                savePayment(pen);
            }
        }
    }

    /**
     * Both amounts are in RUB. The commission is the sum of all detail entries that have a value,
     * for example 10 and 15 giving 25. It stays null when there are no details. Several payments
     * use the multiple-receipt screen, which needs penalties to be an ArrayList. Otherwise the
     * first penalty is shown.
     */
    private void showSuccessMultiPayDialog(int paymentsCount){
        // FOR ALL PENALTIES
        MoneyAmount amount = new MoneyAmount();
        amount.setValue(parametersRef.amountWithCommission);
        amount.setCurrency(Currency.RUB);

        // commission
        MoneyAmount moneyAmount = new MoneyAmount();
        BigDecimal commission = null;
        if (parametersRef.commissionDetails != null && parametersRef.commissionDetails.size() > 0) {
            commission = new BigDecimal(0);
            for (String key : parametersRef.commissionDetails.keySet()) {
                Commission comm = parametersRef.commissionDetails.get(key);
                if (comm.getValue() != null)
                    commission = commission.add(comm.getValue().getValue());
            }
        }
        moneyAmount.setValue(commission);
        moneyAmount.setCurrency(Currency.RUB);

        if (paymentsCount > 1) {
            ReceiptActivity.startMultipleSuccess(
                    activityRef.get(),
                    paymentsCount,
                    amount,
                    moneyAmount,
                    DateUtils.getInstance().formatLongDate(DateUtils.today()),
                    (ArrayList<Penalty>) parametersRef.penalties,
                    documentNumber);
        } else {
            ReceiptActivity.startSingleSuccess(
                    activityRef.get(),
                    amount,
                    moneyAmount,
                    DateUtils.getInstance().formatLongDate(DateUtils.today()),
                    parametersRef.penalties.get(0),
                    documentNumber);
        }
    }

    /**
     * The only way to create MultiPaymentParameters, because its constructor is private. Callers
     * pass either a card or requisites, or both when the card needs CVC confirmation.
     */
    public static MultiPaymentParameters buildParameters(PaymentUserIdHelper paymentUserIdHelper,
                                                         Card card,
                                                         CardRequisites cr,
                                                         BigDecimal amountWithCommission,
                                                         Map<String, Commission> commissionDetails,
                                                         long userPaymentId,
                                                         List<Penalty> penalties,
                                                         @NonNull String fio){
        MultiPaymentParameters args = new MultiPaymentParameters();
        args.paymentUserIdHelper = paymentUserIdHelper;
        args.card = card;
        args.cardRequisites = cr;
        args.amountWithCommission = amountWithCommission;
        args.commissionDetails = commissionDetails;
        args.userPaymentId = userPaymentId;
        args.penalties = penalties;
        args.fio = fio;
        return args;
    }

    public static class MultiPaymentParameters extends TransactionParameters {
        PaymentUserIdHelper paymentUserIdHelper;
        Card card;
        BigDecimal amountWithCommission;
        Map<String, Commission> commissionDetails;
        long userPaymentId;
        List<Penalty> penalties;
        @NonNull String fio;

        private MultiPaymentParameters() {}
    }
}
