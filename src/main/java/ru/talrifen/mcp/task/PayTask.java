/*
 * Pays one or several penalties through PaymentService and reports the outcome to a required
 * OnTaskResultListener as TaskResultParameters. The three constructors fix the card source: a
 * saved card id, a saved card id with a security code, or raw CardRequisites. performInBackground
 * prepares the session, picks a group or single payment call from the penalty count and the card
 * source, and remembers the first penalty's document. onResult turns the returned map into a
 * success response. onException turns the exception into an error message, an errors map or a
 * cancel mark. Both deliver only while getActivity() is non-null.
 */
package ru.talrifen.mcp.task;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;

import com.google.common.base.Preconditions;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.talrifen.mcp.App;
import ru.talrifen.mcp.R;
import ru.talrifen.mcp.analitics.AnalyticsMethods;
import ru.talrifen.mcp.concurrency.BaseAsyncTask;
import ru.talrifen.mcp.dependency.DependencyGraphContainer;
import ru.talrifen.mcp.model.Document;
import ru.talrifen.mcp.model.Penalty;
import ru.talrifen.mcp.network.exception.ConfirmationCancelledException;
import ru.talrifen.mcp.network.exception.ServerSideException;
import ru.talrifen.mcp.network.exception.ServerUnavailableException;
import ru.talrifen.mcp.services.PaymentService;
import ru.talrifen.mcp.ui.helpers.PaymentUserIdHelper;
import ru.talrifen.mcp.util.StringUtils;
import ru.talrifen.tcsbase.model.account.CardRequisites;
import ru.tinkoff.core.model.payload.Payload;
import ru.tinkoff.core.model.payload.ResultCode;

public class PayTask extends BaseAsyncTask<Void, Void, Map<String, Object>> {
    /**
     * Keys of the parameter map sent to the listener; TAG_PAYMENT_ID and TAG_PAYMENTS are also
     * read from the payment service's result, and TAG_ERROR from a server error payload.
     */
    public static final String ERROR_MESSAGE = "error_message";
    public static final String TAG_PAYMENT_ID = "paymentId";
    public static final String FIO = "fio";
    public static final String TAG_GROUP_PAYMENT_ID = "groupPaymentId";
    public static final String TAG_PAYMENTS = "payments";
    public static final String CANCELED_PAY = "canceled";
    public static final String ERRORS_MAP = "errors_map";

    public static final String TAG_ERROR = "errors";

    public static final String DOCUMENT = "document";

    @NonNull
    private final String providerId;
    @NonNull
    private final String amountWithCommission;
    @NonNull
    private final OnTaskResultListener listener;
    @NonNull
    private final String fio;
    @NonNull
    private final PaymentService paymentService;
    @NonNull
    private final PaymentUserIdHelper paymentUserIdHelper;
    @NonNull
    private final ru.talrifen.mcp.network.SecurityManager securityManager = DependencyGraphContainer.graph()
            .getSecurityManager();
    /**
     * Null only when the requisites constructor was used; performInBackground checks it to choose
     * card-id payment over requisites.
     */
    @Nullable
    private String cardId;
    /**
     * The payment user id as a decimal string, e.g. 42 becomes "42".
     */
    private String userPaymentId;
    @NonNull
    private final List<Penalty> penalties;

    /**
     * Set only by the constructor taking a security code; the security-code payment calls run only
     * when this is true and securityCode is non-empty.
     */
    private boolean savedCardWithCvcRequiredFlag = false;
    @Nullable
    private String securityCode;
    @Nullable
    private Document document;

    /**
     * Set only by the requisites constructor and used only when cardId is null.
     */
    private CardRequisites cardRequisites;

    public PayTask(@NonNull PaymentService paymentService,
                   @NonNull FragmentActivity activity,
                   @NonNull final String providerId,
                   @NonNull PaymentUserIdHelper paymentUserIdHelper,
                   @NonNull String cardId,
                   @NonNull final String amountWithCommission,
                   long paymentUserId,
                   @NonNull List<Penalty> penalties,
                   @NonNull String fio,
                   @NonNull OnTaskResultListener listener) {
        // The base task gets no listener; every outcome goes through this.listener in
        // mkSuccessResponse or mkUnSuccessResponse.
        super(activity, true, null);

        Preconditions.checkNotNull(paymentService);
        Preconditions.checkNotNull(activity);
        Preconditions.checkNotNull(providerId);
        Preconditions.checkNotNull(paymentUserIdHelper);
        Preconditions.checkNotNull(amountWithCommission);
        Preconditions.checkNotNull(penalties);
        // fio must be non-empty, so null or "" throws IllegalArgumentException, while the other
        // checks throw NullPointerException; cardId is not checked.
        Preconditions.checkArgument(!TextUtils.isEmpty(fio));
        Preconditions.checkNotNull(listener);

        this.providerId = providerId;
        this.paymentService = paymentService;
        this.paymentUserIdHelper = paymentUserIdHelper;
        this.cardId = cardId;
        this.amountWithCommission = amountWithCommission;
        this.userPaymentId = Long.toString(paymentUserId);
        this.listener = listener;
        this.penalties = penalties;
        this.fio = fio;
    }

    public PayTask(@NonNull PaymentService paymentService,
                   @NonNull FragmentActivity activity,
                   @NonNull final String providerId,
                   @NonNull PaymentUserIdHelper paymentUserIdHelper,
                   @NonNull String cardId,
                   @NonNull String securityCode,
                   @NonNull final String amountWithCommission,
                   long paymentUserId,
                   @NonNull List<Penalty> penalties,
                   @NonNull String fio,
                   @NonNull OnTaskResultListener listener) {
        super(activity, true, null);

        Preconditions.checkNotNull(paymentService);
        Preconditions.checkNotNull(activity);
        Preconditions.checkNotNull(providerId);
        Preconditions.checkNotNull(paymentUserIdHelper);
        Preconditions.checkNotNull(amountWithCommission);
        Preconditions.checkNotNull(penalties);
        Preconditions.checkArgument(!TextUtils.isEmpty(fio));
        Preconditions.checkNotNull(listener);

        this.providerId = providerId;
        this.paymentService = paymentService;
        // Marks this task for the security-code payment calls.
        this.savedCardWithCvcRequiredFlag = true;
        this.paymentUserIdHelper = paymentUserIdHelper;
        this.cardId = cardId;
        this.securityCode = securityCode;
        this.amountWithCommission = amountWithCommission;
        this.userPaymentId = Long.toString(paymentUserId);
        this.listener = listener;
        this.penalties = penalties;
        this.fio = fio;
    }


    public PayTask(@NonNull PaymentService paymentService,
                   @NonNull FragmentActivity activity,
                   @NonNull final String providerId,
                   @NonNull PaymentUserIdHelper paymentUserIdHelper,
                   CardRequisites cardRequisites,
                   @NonNull final String amountWithCommission,
                   long paymentUserId,
                   @NonNull List<Penalty> penalties,
                   @NonNull String fio,
                   @NonNull OnTaskResultListener listener) {
        super(activity, true, null);
        Preconditions.checkNotNull(paymentService);
        Preconditions.checkNotNull(activity);
        Preconditions.checkNotNull(providerId);
        Preconditions.checkNotNull(paymentUserIdHelper);
        Preconditions.checkNotNull(amountWithCommission);
        Preconditions.checkNotNull(penalties);
        Preconditions.checkArgument(!TextUtils.isEmpty(fio));
        Preconditions.checkNotNull(listener);

        this.providerId = providerId;
        this.paymentService = paymentService;
        this.amountWithCommission = amountWithCommission;
        this.paymentUserIdHelper = paymentUserIdHelper;
        this.cardRequisites = cardRequisites;
        this.userPaymentId = Long.toString(paymentUserId);
        this.listener = listener;
        this.penalties = penalties;
        this.fio = fio;

    }

    @Override
    public Map<String, Object> performInBackground(Void... params) throws Exception {
        // Runs first so every payment call below works on a prepared session.
        securityManager.prepareSession();
        Map<String, Object> result;
        // More than one penalty goes to the group calls; exactly one goes to the single calls, and
        // an empty list makes penalties.get(0) throw IndexOutOfBoundsException.
        if (penalties.size() > 1) {
            if (cardId != null) {
                // A security-code task with an empty code falls back to the plain card-id call.
                if (savedCardWithCvcRequiredFlag && !StringUtils.isEmpty(securityCode)) {
                    result = paymentService.payGroupByCardId(cardId, securityCode, penalties, fio,
                            providerId, userPaymentId);
                } else {
                    result = paymentService.payGroupByCardId(cardId, penalties, fio, providerId, userPaymentId);
                }
            } else {
                result = paymentService.payGroupByCardRequisites(cardRequisites, penalties,
                        fio, providerId, userPaymentId);
            }
        } else {
            if (cardId != null) {
                if (savedCardWithCvcRequiredFlag && !StringUtils.isEmpty(securityCode)) {
                    // Single payments pass the penalty amount and amountWithCommission as
                    // BigDecimal. The latter is parsed from its string, so a value like "1050.00"
                    // works and a non-numeric one throws NumberFormatException.
                    result = paymentService.payByCardId(cardId, securityCode, penalties.get(0),
                            new BigDecimal(penalties.get(0).getAmount().doubleValue()), new BigDecimal(amountWithCommission),
                            providerId, userPaymentId, fio);
                } else {
                    result = paymentService.payByCardId(cardId, penalties.get(0),
                            new BigDecimal(penalties.get(0).getAmount().doubleValue()), new BigDecimal(amountWithCommission),
                            providerId, userPaymentId, fio);
                }
            } else {
                result = paymentService.payByCardRequisites(cardRequisites, penalties.get(0),
                        new BigDecimal(penalties.get(0).getAmount().doubleValue()), new BigDecimal(amountWithCommission),
                        providerId, userPaymentId, fio);
            }
        }
        // A failure to read the document is only printed, so the payment result is still returned.
        // document then stays null, and the success response carries neither document nor fio.
        try {
            document = penalties.get(0).getDocument();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }


    @Override
    public void onException(@NonNull Exception e) {
        // The helper sees the error before the listener response is built.
        paymentUserIdHelper.handlePaymentError(e);
        mkUnSuccessResponse(e);
    }

    @Override
    public void onResult(Map<String, Object> result) {
        super.onResult(result);
        mkSuccessResponse(result);

    }

    private void mkUnSuccessResponse(@NonNull Exception e) {
        OnTaskResultListener.TaskResultParameters builder = new OnTaskResultListener.TaskResultBuilder().create();
        // A cancelled confirmation is reported as a cancel: an analytics event, the CANCELED_PAY
        // marker and the cancel text, with status false.
        if (e instanceof ConfirmationCancelledException) {
            AnalyticsMethods.pay_act_3ds_cancel();
            builder.getParameters().put(CANCELED_PAY, CANCELED_PAY);
            builder.getParameters().put(ERROR_MESSAGE, App.getInstance()
                    .getString(R.string.common_error_cancel));
            builder.setStatus(false);
            // Responses are delivered only while the task still has an activity; otherwise the
            // result is dropped.
            if (getActivity() != null) {
                listener.onTackResult(builder);
            }
        } else {
            if (e instanceof ServerSideException) {
                Payload errorPayload = ((ServerSideException) e).getResponse();
                // A server payload whose map holds an errors entry is read as per-penalty errors
                // and handled entirely in this branch, which returns early.
                if (errorPayload != null && errorPayload.getPayload() instanceof Map &&
                        (((HashMap) errorPayload.getPayload()).get(TAG_ERROR)) != null) {
                    Map<String, String> errorMap = (Map<String, String>)
                            ((HashMap) errorPayload.getPayload()).get(TAG_ERROR);
                    // When every penalty has an error, a single message is enough; otherwise the
                    // map is sent so the caller can tell which ones failed, e.g. 3 penalties with
                    // 1 error send ERRORS_MAP.
                    if (errorMap.size() == penalties.size()) {
                        builder.getParameters().put(ERROR_MESSAGE, e.getMessage());
                    } else {
                        builder.getParameters().put(ERRORS_MAP, errorMap);
                    }
                    builder.setStatus(false);
                    if (getActivity() != null) {
                        listener.onTackResult(builder);
                    }
                    return;
                }

                // Without an errors map, the single payload or each grouped payload is checked for
                // confirmation, device-link or privilege result codes.
                Map<String, Payload<?>> group = ((ServerSideException) e).getGroupedResponse();
                ResultCode resultCode;

                if (errorPayload != null) {
                    resultCode = errorPayload.getResultCode();
                    if (resultCode == ResultCode.WAITING_CONFIRMATION || resultCode == ResultCode.DEVICE_LINK_NEEDED
                            || resultCode == ResultCode.INSUFFICIENT_PRIVILEGES) {
                        builder.getParameters().put(ERROR_MESSAGE, App.getInstance().getString(R.string.common_connection_error));
                    }
                } else if (group != null) {
                    for (Map.Entry<String, Payload<?>> pair : group.entrySet()) {
                        resultCode = pair.getValue().getResultCode();
                        if (resultCode == ResultCode.WAITING_CONFIRMATION || resultCode == ResultCode.DEVICE_LINK_NEEDED
                                || resultCode == ResultCode.INSUFFICIENT_PRIVILEGES) {
                            builder.getParameters().put(ERROR_MESSAGE, App.getInstance().getString(R.string.common_connection_error));
                        }
                    }
                }
                // Put last, so for these server-side errors the listener sees the exception's own
                // message.
                builder.getParameters().put(ERROR_MESSAGE, e.getMessage());
            } else if (e instanceof ServerUnavailableException) {
                builder.getParameters().put(ERROR_MESSAGE, App.getInstance().getString(R.string.common_no_connection_error));
            } else {
                builder.getParameters().put(ERROR_MESSAGE, App.getInstance().getString(R.string.common_connection_error));
            }
            builder.setStatus(false);
            if (getActivity() != null) {
                listener.onTackResult(builder);
            }
        }

    }

    /**
     * Builds the success response; status is true even when result is null.
     */
    private void mkSuccessResponse(@Nullable Map<String, Object> result) {
        OnTaskResultListener.TaskResultParameters builder = new OnTaskResultListener.TaskResultBuilder().create();
        // Document and fio are added together, and only when the first penalty's document was
        // read.
        if (document != null) {
            builder.getParameters().put(DOCUMENT, document);
            builder.getParameters().put(FIO, fio);
        }
        if (result != null) {
            // A result without a single paymentId is treated as a group result and its payments
            // entry is copied; a single id is wrapped in a one-entry map under the same key.
            if (result.get(TAG_PAYMENT_ID) == null) {
                builder.getParameters().put(TAG_PAYMENTS, result.get(TAG_PAYMENTS));
            } else {
                Map<String, String> res = new HashMap<>();
                res.put(TAG_PAYMENT_ID, (String) result.get(TAG_PAYMENT_ID));
                builder.getParameters().put(TAG_PAYMENT_ID, res);
            }
        }
        builder.setStatus(true);
        if (getActivity() != null) {
            listener.onTackResult(builder);
        }

    }

}
