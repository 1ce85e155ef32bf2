/*
 * Emails a receipt for one paid penalty, choosing between a short request and one that carries the
 * penalty's details. performInBackground expects params[0] as the email and params[1] as the
 * payment id; fewer than two throws ArrayIndexOutOfBoundsException. When checkUnauth() holds, the
 * full request with provider, fio, resolution and protocol date is sent at once. Otherwise the
 * short request with only payment id and recipient is tried first, and the full one is sent on
 * ServerException. A ReceiptSentEvent follows any send that returns, and onResult saves the email
 * to the security manager if none is stored.
 */
package ru.talrifen.mcp.task;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import java.util.HashMap;
import java.util.Map;

import ru.talrifen.mcp.analitics.event.EventSender;
import ru.talrifen.mcp.analitics.event.ReceiptSentEvent;
import ru.talrifen.mcp.concurrency.BaseAsyncTask;
import ru.talrifen.mcp.dependency.DependencyGraphContainer;
import ru.talrifen.mcp.model.Penalty;
import ru.talrifen.mcp.network.ApiServer;
import ru.talrifen.mcp.network.exception.ServerException;
import ru.talrifen.cards.Logger;

public class OtherEmailReceiptSender extends BaseAsyncTask<String, Void, Void> {

    @NonNull
    private final ApiServer apiServer;
    @NonNull
    private final ru.talrifen.mcp.network.SecurityManager securityManager;
    @NonNull
    private final EventSender eventSender;
    @NonNull
    private Penalty paymentPenalty;
    @NonNull
    private String email;

    public OtherEmailReceiptSender(@NonNull FragmentActivity activity,
                                   @NonNull Penalty paymentPenalty,
                                   @Nullable TaskResultListener listener) {
        super(activity, true, listener);
        apiServer = DependencyGraphContainer.graph().getApiServer();
        securityManager = DependencyGraphContainer.graph().getSecurityManager();
        eventSender = DependencyGraphContainer.graph().getEventSender();
        this.paymentPenalty = paymentPenalty;
    }

    public Void performInBackground(String... params)
            throws Exception {
        // Kept in a field because onResult needs it after the send.
        email = params[0];
        String paymentId = params[1];
        //сначала пробуем отправить по авторизованному на квитанцию
        Map<String, Object> paramsQuery = new HashMap<>();
        if (checkUnauth()) {
            paramsQuery.put("paymentId", paymentId);
            paramsQuery.put("to", email);
            paramsQuery.put("provider", "gibdd-online-rf");
            // Pipes in the name become spaces, e.g. "A|B" is sent as "A B".
            paramsQuery.put("fieldfio", paymentPenalty.getFio().replaceAll("\\|", " "));
            paramsQuery.put("fieldbill", paymentPenalty.getResolution());
            paramsQuery.put("fielddate", String.valueOf(paymentPenalty.getProtocolDate()));
            apiServer.sendReceipt(paramsQuery);
        } else {
            try {
                //Пробуем авторизованным счетом, если сервер не пошлет, то отправляем анонимусом
                paramsQuery.put("paymentId", paymentId);
                paramsQuery.put("to", email);
                apiServer.sendReceipt(paramsQuery);
            } catch (ServerException e) {
                Logger.e(getClass().getName(), e.getMessage(), e);
                paramsQuery.put("paymentId", paymentId);
                paramsQuery.put("to", email);
                paramsQuery.put("provider", "gibdd-online-rf");
                paramsQuery.put("fieldfio", paymentPenalty.getFio().replaceAll("\\|", " "));
                paramsQuery.put("fieldbill", paymentPenalty.getResolution());
                paramsQuery.put("fielddate", String.valueOf(paymentPenalty.getProtocolDate()));
                apiServer.sendReceipt(paramsQuery);
            }
        }

        eventSender.send(new ReceiptSentEvent());
        return null;
    }

    @Override
    public void onResult(Void result) {
        super.onResult(result);

        // The email comes from params[0] and is stored only when none is saved yet, so an existing
        // address is never overwritten.
        if (securityManager.getEmail() == null) {
            securityManager.setEmail(email);
        }
    }

    /**
     * True when the user is not authorized. For an authorized user it follows the penalty's
     * anonymous-payment flag, with null read as false. E.g. authorized with the flag null gives
     * false, so the short request is tried first.
     */
    private boolean checkUnauth() {
        return (!securityManager.isAuthorized()) ? true :
                ((paymentPenalty.getPayedAnonimus() == null) ? false : paymentPenalty.getPayedAnonimus());
    }


}
