/*
 * Emails receipts for several penalties to one address in a single grouped API request.
 * performInBackground adds one send_receipt call per penalty, carrying its payment id, the
 * recipient, a fixed provider value and the penalty's fio, resolution and protocol date. It then
 * sends all calls at once and records a ReceiptSentEvent. The returned map holds the per-call
 * payloads from the server.
 */
package ru.talrifen.mcp.task;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import java.util.List;
import java.util.Map;

import ru.talrifen.mcp.analitics.event.EventSender;
import ru.talrifen.mcp.analitics.event.ReceiptSentEvent;
import ru.talrifen.mcp.concurrency.BaseAsyncTask;
import ru.talrifen.mcp.dependency.DependencyGraphContainer;
import ru.talrifen.mcp.model.Penalty;
import ru.talrifen.mcp.network.ApiServer;
import ru.talrifen.mcp.network.GroupedRequestsBuilder;
import ru.tinkoff.core.model.payload.Payload;

public class OtherEmailReceiptGroupSender extends BaseAsyncTask<Void, Void, Map<String, Payload>> {

    @NonNull
    private final EventSender eventSender;
    @NonNull
    private final ApiServer apiServer;
    @NonNull
    private List<Penalty> penalties;
    @NonNull
    private String email;

    public OtherEmailReceiptGroupSender(@NonNull FragmentActivity activity,
                                        @NonNull List<Penalty> penalties,
                                        @NonNull String email,
                                        @Nullable TaskResultListener listener) {
        super(activity, true, listener);
        // Both collaborators come from the shared dependency graph when the task is built.
        apiServer = DependencyGraphContainer.graph().getApiServer();
        eventSender = DependencyGraphContainer.graph().getEventSender();

        this.penalties = penalties;
        this.email = email;
    }

    public Map<String, Payload> performInBackground(Void... params)
            throws Exception {

        // Stays null when penalties is empty, because the builder then has no calls and no request
        // is sent.
        Map<String, Payload> response = null;

        GroupedRequestsBuilder builder = new GroupedRequestsBuilder();
        for (Penalty penalty : penalties) {
            builder.call("send_receipt", penalty.getPaymentId(),
                    "paymentId", penalty.getPaymentId(),
                    "to", email,
                    "provider", "gibdd-online-rf",
                    "fieldfio", penalty.getFio(),
                    "fieldbill", penalty.getResolution(),
                    "fielddate", String.valueOf(penalty.getProtocolDate())
            );
        }

        if (!builder.isEmpty()) {
            response = apiServer.groupedRequestsSendReceipt(builder.buildTokens(), builder.buildRequestData());

            // Recorded only after the grouped request returns without throwing, so a failed send
            // emits no event.
            eventSender.send(new ReceiptSentEvent());
        }
        return response;
    }

}
