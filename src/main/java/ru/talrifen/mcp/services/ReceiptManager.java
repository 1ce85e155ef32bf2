/*
 * Downloads payment receipts for one or more penalties once the save-receipt permission is
 * secured, then opens a screen showing the outcome. The single-penalty download wraps its argument
 * in a list and defers to the list version, which picks the single-file or multi-file task by list
 * size. downloadForPrint skips the list handling and opens the print variant of the result screen
 * with a full file path. In all three paths the DownloadReceiptTask is created and executed inside
 * the permission callback, and a failed task opens the error screen with the task's error message.
 */
package ru.talrifen.mcp.services;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import ru.talrifen.mcp.App;
import ru.talrifen.mcp.R;
import ru.talrifen.mcp.analitics.AnalyticsMethods;
import ru.talrifen.mcp.model.Penalty;
import ru.talrifen.mcp.penalty.PenaltyUtility;
import ru.talrifen.mcp.task.DownloadReceiptTask;
import ru.talrifen.mcp.task.OnTaskResultListener;
import ru.talrifen.mcp.ui.activity.OperationResultActivity;
import ru.talrifen.mcp.ui.activity.ReceiptDownloadedActivity;
import ru.talrifen.mcp.util.McpDeviceUtils;
import ru.talrifen.mcp.util.permissions.MCPPermission;
import ru.talrifen.mcp.util.permissions.PermissionHelper;

public class ReceiptManager {

    public void download(final FragmentActivity activity, PermissionHelper permissionHelper,
                         final Penalty penalty) {
        // A null penalty does nothing at all: no analytics event and no permission request.
        if (penalty != null) {
            final List<Penalty> penalties = new ArrayList<>();
            penalties.add(penalty);
            download(activity, permissionHelper, penalties);
        }
    }

    public void download(final FragmentActivity activity, PermissionHelper permissionHelper,
                         final List<Penalty> penalties) {
        // A null or empty list returns silently; otherwise the analytics event is recorded before
        // the permission request is made.
        if (penalties != null && penalties.size() != 0) {
            AnalyticsMethods.recipient_print();
            permissionHelper.ensurePermission(MCPPermission.SAVE_RECEIPT, () -> {
                // Exactly one penalty uses the single-penalty task and the single-receipt success
                // text; two or more use the list task and the plural text.
                if (penalties.size() == 1) {
                    final Penalty penalty = penalties.get(0);
                    DownloadReceiptTask task = new DownloadReceiptTask(activity, penalty, parameters -> {
                        if (parameters.isSuccess()) {

                            // The folder shown to the user is the device document directory plus
                            // "/" plus the app name.
                            String pathToDocumentDir = McpDeviceUtils.pathToDocumentDir()
                                    + "/"
                                    + App.getInstance().getString(R.string.app_name);
                            String message = String.format(
                                    activity.getString(R.string.payment_receipt_download_success),
                                    pathToDocumentDir
                            );

                            ReceiptDownloadedActivity.start(activity, message,
                                    PenaltyUtility.getPenaltyReceiptFileName(penalty));
                        } else {
                            OperationResultActivity.startError(activity,
                                    parameters.getErrorMessage(), "");
                        }
                    });
                    task.execute();
                } else {

                    DownloadReceiptTask task = new DownloadReceiptTask(activity, penalties, parameters -> {
                        if (parameters.isSuccess()) {

                            String pathToDocumentDir = McpDeviceUtils.pathToDocumentDir()
                                    + "/"
                                    + App.getInstance().getString(R.string.app_name);
                            String message = String.format(
                                    activity.getString(R.string.payment_receipt_download_many_success),
                                    pathToDocumentDir
                            );

                            // With several receipts, only the first penalty's receipt file name is
                            // handed to the result screen.
                            ReceiptDownloadedActivity.start(activity, message,
                                    PenaltyUtility.getPenaltyReceiptFileName(penalties.get(0)));
                        } else {
                            OperationResultActivity.startError(activity,
                                    parameters.getErrorMessage(), "");
                        }
                    });
                    task.execute();
                }
            });
        }
    }

    public void downloadForPrint(final FragmentActivity activity, PermissionHelper permissionHelper,
                                 final Penalty penalty) {

        // Unlike download, there is no null check on penalty before the permission request and
        // task creation.
        permissionHelper.ensurePermission(MCPPermission.SAVE_RECEIPT,
                () -> {
                    DownloadReceiptTask task = new DownloadReceiptTask(activity, penalty, result -> {
                        if (result.isSuccess()) {

                            String pathToDocumentDir = McpDeviceUtils.pathToDocumentDir()
                                    + "/"
                                    + App.getInstance().getString(R.string.app_name);
                            String displayMessage = String.format(
                                    activity.getString(R.string.payment_receipt_download_success),
                                    pathToDocumentDir
                            );

                            // The full path is the same folder as in the message, followed by "/"
                            // and this penalty's receipt file name, so the print screen gets a
                            // file path rather than a bare name.
                            String path = McpDeviceUtils.pathToDocumentDir()
                                    + "/"
                                    + App.getInstance().getString(R.string.app_name)
                                    + "/"
                                    + PenaltyUtility.getPenaltyReceiptFileName(penalty);

                            ReceiptDownloadedActivity.startForPrint(activity, displayMessage, path);
                        } else {
                            OperationResultActivity.startError(activity,
                                    result.getErrorMessage(), "");
                        }
                    });

                    task.execute();
                }
        );
    }
}
