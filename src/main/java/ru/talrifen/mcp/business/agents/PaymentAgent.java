/*
 * Base for payment agents: holds the host activity weakly and gets shared managers from the
 * dependency graph. Subclasses store parameters through asyncPay, then call the helpers to mark
 * penalties paid, save them, run success analytics, or show an error screen. The type field lets
 * callers tell agents apart without checking their class.
 */
package ru.talrifen.mcp.business.agents;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;

import ru.talrifen.mcp.App;
import ru.talrifen.mcp.R;
import ru.talrifen.mcp.analitics.AnalyticsMethods;
import ru.talrifen.mcp.analitics.event.EventSender;
import ru.talrifen.mcp.dependency.DependencyGraphContainer;
import ru.talrifen.mcp.model.Penalty;
import ru.talrifen.mcp.offers.OffersManager;
import ru.talrifen.mcp.penalty.PenaltiesManager;
import ru.talrifen.mcp.reminder.LocalReminderManager;
import ru.talrifen.mcp.ui.activity.OperationResultActivity;
import ru.talrifen.tcsbase.model.account.CardRequisites;

public abstract class PaymentAgent {
    public static final int UNDEF_AGENT_TYPE = 0;

    /**
     * Stays 0 unless a subclass constructor sets its own value, as MultiPaymentAgent sets 3.
     */
    @NonNull protected int type = UNDEF_AGENT_TYPE;

    @NonNull protected TransactionParameters parameters;
    @NonNull protected final PenaltiesManager penaltiesManager = DependencyGraphContainer.graph().getPenaltiesManager();
    @NonNull protected final ru.talrifen.mcp.network.SecurityManager securityManager = DependencyGraphContainer.graph().getSecurityManager();
    @NonNull protected final LocalReminderManager localReminderManager = DependencyGraphContainer.graph().getLocalReminderManager();
    @NonNull protected final OffersManager offersManager = DependencyGraphContainer.graph().getOfferManager();
    @NonNull protected final EventSender eventSender = DependencyGraphContainer.graph().getEventSender();

    /**
     * Weak, so a pending payment does not keep a closed screen alive. Helpers that call get()
     * directly assume the activity still exists.
     */
    protected WeakReference<FragmentActivity> activityRef;

    public PaymentAgent(FragmentActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    /**
     * Only stores the parameters; subclasses call it first and then start the payment.
     */
    public void asyncPay(@NonNull TransactionParameters parameters) {
        this.parameters = parameters;
    }

    @NonNull
    public int getType() {
        return type;
    }

    /**
     * Changes only the in-memory penalty, and skips penalties without a resolution. Persisting is
     * done by savePayment or savePaymentWithCommission.
     */
    protected void addPaymentForPenalty(@NonNull Penalty penalty, @NonNull String paymentId, @NonNull String fio, long paymentDate, boolean asAnonim) {
        if (penalty.getResolution() != null) {
            penalty.setPaymentDate(paymentDate);
            penalty.setPaymentId(paymentId);
            penalty.setFio(fio);
            penalty.setPayedAnonimus(asAnonim);
        }
    }

    protected void savePayment(@NonNull Penalty penalty) {
        if (penalty.getResolution() != null) {
            penaltiesManager.setPenaltyPayed(penalty);
        }
    }

    /**
     * Flags local reminders to be planned again after any payment attempt, successful or not.
     */
    @WorkerThread
    protected void postPayment() {
        localReminderManager.setNeedPlanning(true);
    }

    /**
     * A null commission saves the penalty as plain paid. Penalties without a resolution are not
     * saved.
     */
    protected void savePaymentWithCommission(@NonNull Penalty penalty, @Nullable BigDecimal commission) {
        if (penalty.getResolution() != null) {
            if (commission == null) {
                savePayment(penalty);
            } else {
                penaltiesManager.setPenaltyPayedWithCommission(penalty, commission);
            }
        }
    }

    /**
     * Completes the offer flow only when card requisites were given. The "from_details" intent
     * extra chooses which success event is logged, and defaults to false when absent.
     */
    protected void doPostSuccessPay() {
        if (parameters.cardRequisites != null) {
            offersManager.completeSuccessPay(parameters.cardRequisites);
        }
        if (activityRef.get().getIntent().getBooleanExtra("from_details", false)) {
            AnalyticsMethods.info_payment_success();
        } else {
            AnalyticsMethods.penalties_payment_success();
        }
    }

    /**
     * Picks the error screen text. A null message uses a generic one-penalty or many-penalty
     * description. The exact message "canceled" shows the cancel text with an extra true flag. Any
     * other message is shown as given.
     */
    protected void errorOccurred(@Nullable String errMsg, boolean isMultiPay){
        if (errMsg == null) {
            OperationResultActivity.start(activityRef.get(),
                    false,
                    activityRef.get().getString(R.string.confirmation_pay_penalties_error_title),
                    isMultiPay ?
                            App.getInstance().getString(R.string.confirmation_pay_penalties_error_many_description) :
                            App.getInstance().getString(R.string.confirmation_pay_penalties_error_one_description));
        } else {
            if (errMsg.equals("canceled")) {
                OperationResultActivity.start(activityRef.get(),
                        false,
                        activityRef.get().getString(R.string.confirmation_pay_penalties_error_title),
                        App.getInstance().getString(R.string.common_error_cancel),
                        true);
            } else {
                OperationResultActivity.start(activityRef.get(),
                        false,
                        activityRef.get().getString(R.string.confirmation_pay_penalties_error_title),
                        errMsg);
            }
        }
    }

    /**
     * Base parameter holder; the protected constructor means instances come only from subclasses
     * such as MultiPaymentParameters.
     */
    public static class TransactionParameters {
        CardRequisites cardRequisites;

        protected TransactionParameters() {}
    }
}
