/*
 * Downloads penalty payment receipts and saves each one to a file. It handles either one penalty
 * or a list, and the single penalty wins if both are set. Each download sends either empty fields
 * or identifying fields (fio, bill, date, provider), depending on checkUnauth(). Authorized users
 * first try with empty fields and retry with the identifying fields after a ServerException. The
 * result and any error go to an optional OnTaskResultListener; errors are mapped to a small set of
 * exception types, and an analytics call runs on every error.
 */
package ru.talrifen.mcp.task;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import ru.talrifen.mcp.App;
import ru.talrifen.mcp.R;
import ru.talrifen.mcp.analitics.AnalyticsMethods;
import ru.talrifen.mcp.concurrency.BaseAsyncTask;
import ru.talrifen.mcp.dependency.DependencyGraphContainer;
import ru.talrifen.mcp.model.Penalty;
import ru.talrifen.mcp.network.ApiServer;
import ru.talrifen.mcp.network.exception.ConfirmationCancelledException;
import ru.talrifen.mcp.network.exception.ServerException;
import ru.talrifen.mcp.network.exception.ServerSideException;
import ru.talrifen.mcp.network.exception.ServerUnavailableException;
import ru.talrifen.mcp.penalty.PenaltyUtility;
import ru.talrifen.mcp.util.FileUtil;
import ru.talrifen.cards.Logger;

/**
 * DownloadReceiptTask
 *
 */
public class DownloadReceiptTask extends BaseAsyncTask<String, Void, Void> {

    @Nullable
    private OnTaskResultListener listener;

    /**
     * Each constructor sets exactly one of penalties or penaltyPayment.
     */
    @Nullable
    private List<Penalty> penalties;

    @Nullable
    private Penalty penaltyPayment;

    @NonNull
    private final ru.talrifen.mcp.network.SecurityManager securityManager;
    @NonNull
    private final ApiServer apiServer;

    public DownloadReceiptTask(@NonNull FragmentActivity activity, @NonNull List<Penalty> penalties, @Nullable OnTaskResultListener listener) {
        // A null base listener means results come only through this class's own listener.
        super(activity, true, null);
        this.securityManager = DependencyGraphContainer.graph().getSecurityManager();
        this.apiServer = DependencyGraphContainer.graph().getApiServer();
        this.listener = listener;
        this.penalties = penalties;
    }

    public DownloadReceiptTask(@NonNull FragmentActivity activity, @NonNull Penalty penaltyPayment, @Nullable OnTaskResultListener listener) {
        super(activity, true, null);
        this.securityManager = DependencyGraphContainer.graph().getSecurityManager();
        this.apiServer = DependencyGraphContainer.graph().getApiServer();
        this.listener = listener;
        this.penaltyPayment = penaltyPayment;
    }

    @Override
    public Void performInBackground(String... params) throws Exception {
        if (penaltyPayment != null) {
            downloadReceipt(penaltyPayment);
        } else if (penalties != null) {
            // The loop stops at the first failing receipt; receipts saved before that remain on
            // disk.
            for (Penalty penalty : penalties) {
                downloadReceipt(penalty);
            }
        }
        return null;
    }

    private void downloadReceipt(@NonNull Penalty penalty) throws Exception {
        ResponseBody body;
        String id = penalty.getPaymentId();

        // When true, the download goes straight to identifying fields, without trying empty fields
        // first.
        if (checkUnauth()) {
            Map<String, Object> providerFields = new HashMap<>();
            // Pipe characters in the name become spaces ("A|B|C" gives "A B C"). The date is sent
            // as the String.valueOf text of the protocol date.
            providerFields.put("fio", penalty.getFio().replaceAll("\\|", " "));
            providerFields.put("bill", penalty.getResolution());
            providerFields.put("date", String.valueOf(penalty.getProtocolDate()));
            providerFields.put("provider", "gibdd-online-rf");

            body = apiServer.downloadReceipt(id, providerFields);
        } else {
            try {
                // Only ServerException triggers the retry with identifying fields below; any other
                // exception propagates and ends the task.
                body = apiServer.downloadReceipt(id, new HashMap<String, Object>());
            } catch (ServerException e) {
                Logger.e(getClass().getName(), e.getMessage(), e);
                Map<String, Object> providerFields = new HashMap<>();
                providerFields.put("fio", penalty.getFio().replaceAll("\\|", " "));
                providerFields.put("bill", penalty.getResolution());
                providerFields.put("date", String.valueOf(penalty.getProtocolDate()));
                providerFields.put("provider", "gibdd-online-rf");

                body = apiServer.downloadReceipt(id, providerFields);
            }
        }
        // A null body saves nothing and raises no error. The file goes to a folder named after the
        // app, with a name built from the penalty.
        if (body != null) {
            FileUtil.saveFile(body.byteStream(), App.getInstance().getString(R.string.app_name), PenaltyUtility.getPenaltyReceiptFileName(penalty));
        }
    }

    @Override
    public void onResult(Void v) {
        super.onResult(v);
        if (listener != null) {
            // Success is reported after the base onResult; with no listener nothing is reported.
            listener.onTackResult(new OnTaskResultListener.TaskResultBuilder().createSuccess());
        }
    }

    @Override
    public void onException(Exception e) {
        if (listener != null) {
            OnTaskResultListener.TaskResultBuilder taskResultBuilder = new OnTaskResultListener.TaskResultBuilder();
            // Cancelled confirmations and server-side errors reach the listener as they are; any
            // other exception is replaced by ServerUnavailableException with a generic "try later"
            // message.
            if (e instanceof ConfirmationCancelledException) {
                taskResultBuilder.setException(e);
            } else if (e instanceof ServerSideException) {
                taskResultBuilder.setException(e);
            } else {
                taskResultBuilder.setException(new ServerUnavailableException(App.getInstance().getString(R.string.common_error_try_later)));
            }
            listener.onTackResult(taskResultBuilder.create());
        }

        // Runs on every exception, with or without a listener.
        AnalyticsMethods.recipient_cancel();
    }

    private boolean checkUnauth() {
        // Any unauthorized user takes the identifying-fields path.
        if (!securityManager.isAuthorized()) {
            return true;
        }
        // With an authorized user, only the single-penalty form can return true, from its
        // payedAnonimus flag; a null flag and the list form always give false.
        if (penaltyPayment != null) {
            if (penaltyPayment.getPayedAnonimus() != null) {
                return penaltyPayment.getPayedAnonimus().booleanValue();
            } else {
                return false;
            }
        }

        return false;
    }
}
