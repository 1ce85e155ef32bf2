package ru.talrifen.mcp.concurrency;

import android.app.Activity;
import android.os.AsyncTask;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;
import java.util.Map;

import ru.talrifen.mcp.App;
import ru.talrifen.mcp.R;
import ru.talrifen.mcp.network.exception.ConfirmationCancelledException;
import ru.talrifen.mcp.network.exception.IdentificationIsNeededException;
import ru.talrifen.mcp.network.exception.ServerSideException;
import ru.talrifen.mcp.network.exception.ServerUnavailableException;
import ru.talrifen.mcp.task.TaskResultListener;
import ru.talrifen.mcp.ui.dialogs.CoreDialogUtils;
import ru.talrifen.mcp.ui.dialogs.CoreErrorUtils;
import ru.talrifen.mcp.ui.dialogs.LoaderProgressDialog;
import ru.talrifen.cards.Logger;
import ru.tinkoff.core.model.payload.Payload;
import ru.tinkoff.core.model.payload.ResultCode;

/**
 * Async task that handle UI & error appearing workflow (base logic). Extend this task for different use cases.
 */
public abstract class BaseAsyncTask<Params, Progress, Result>
		extends AsyncTask<Params, Progress, Result> {
	protected final String TAG = getClass().getName();

	@NonNull
	private final WeakReference<FragmentActivity> activityWeak;
	@Nullable
	private LoaderProgressDialog progressDialog;
	@Nullable
	private Exception exception;

	@Nullable
	private final TaskResultListener taskResultListener;

	/**
	 * Basic constructor.
	 *
	 * @param activity        object of activity that will handle UI operations related to task.
	 * @param progressEnabled flag to auto show progress dialog. Could be used only if task result do not
	 *                        affect UI directly.
	 */
	@MainThread
	public BaseAsyncTask(@Nullable FragmentActivity activity, boolean progressEnabled) {
		this(activity, progressEnabled, null);
	}

	/**
	 * Basic constructor.
	 *
	 * @param activity           object of activity that will handle UI operations related to task.
	 * @param progressEnabled    flag to auto show progress dialog. Could be used only if task result do
	 *                           not affect UI directly.
	 * @param taskResultListener listener to handle task result.
	 */
	@MainThread
	public BaseAsyncTask(@Nullable FragmentActivity activity, boolean progressEnabled,
						 @Nullable TaskResultListener taskResultListener) {
		// The dialog is only created here, on the main thread; it is shown later in onPreExecute
		// if the activity is still there.
		activityWeak = new WeakReference<>(activity);

		// If progress enabled - create progress dialog
		if (activity != null && progressEnabled) {
			progressDialog = createProgressDialog();
		}

		this.taskResultListener = taskResultListener;
	}

	@Nullable
	public TaskResultListener getTaskResultListener() {
		return taskResultListener;
	}

	/**
	 * abstract method to be implemented.
	 *
	 * @return task result
	 */
	@Nullable
	@WorkerThread
	public abstract Result performInBackground(@Nullable Params... params) throws Exception;

	/**
	 * This method will be called if there were no exceptions of task execution.
	 *
	 * @param result task result to proceed (could be null if task logic provide it).
	 */
	@MainThread
	public void onResult(@Nullable Result result) {

	}

	/**
	 * This method will be called if there were some exceptions is task execution. By default, shows an error.
	 * Can be overriden for further exceptions processing.
	 *
	 * @param exception exception occurred while task execution.
	 */
	@MainThread
	public void onException(@NonNull Exception exception) {
		baseErrorHandling(exception);
	}

	/**
	 * @return host activity.
	 */
	@Nullable
	public FragmentActivity getActivity() {
		FragmentActivity fActivity = activityWeak.get();

		// A finishing activity counts as absent, so no dialogs are shown on a screen that is
		// closing.
		if (fActivity == null || fActivity.isFinishing()) {
			fActivity = null;
		}

		return fActivity;
	}

	@Override
	@Nullable
	@WorkerThread
	protected final Result doInBackground(@Nullable Params... params) {
		Result result = null;

		try {
			result = performInBackground(params);
		} catch (Exception e) {
			exception = e;
		}

		return result;
	}

	@Override
	@MainThread
	protected void onPreExecute() {
		showProgressIfNeed();
	}

	@Override
	@MainThread
	protected final void onPostExecute(@Nullable Result result) {
		// Progress is hidden before any callback runs. onResult is called before the listener, and
		// the listener receives false whenever an exception was stored.
		hideProgressIfNeed();
		if (exception == null) {
			onResult(result);
			dispatchResult(true);
		}
		else {
			onException(exception);
			dispatchResult(false);
		}

	}

	/**
	 * AsyncTask does not call onPostExecute after cancellation, so neither onResult, onException
	 * nor the listener runs; only the dialog is closed.
	 */
	@Override
	protected void onCancelled() {
		hideProgressIfNeed();
	}

	/**
	 * Template method to create instance of progress dialog. Not mandatory method.
	 *
	 * @return progress dialog to use.
	 */
	protected LoaderProgressDialog createProgressDialog() {
		return LoaderProgressDialog.newInstance(R.string.common_notification_wait);
	}

	/**
	 * Shows progress if necessary. By default this method contains basic logic for showing progress dialog.
	 */
	protected final void showProgressIfNeed() {

		if (this.progressDialog != null) {
			Activity activity = getActivity();
			if (activity != null) {
				CoreDialogUtils.showSingleDialogOnVisibleActivity(progressDialog, activity, null);
			}
		}
	}

	/**
	 * Hide progress if necessary. By default this method contains basic logic for hiding progress dialog.
	 */
	protected final void hideProgressIfNeed() {
		// Skipped when the dialog was never attached or its activity is finishing.
		// dismissAllowingStateLoss allows closing it after the activity has saved its state.
		if (this.progressDialog != null && progressDialog.getActivity() != null && !progressDialog
						.getActivity().isFinishing()) {
			this.progressDialog.dismissAllowingStateLoss();
		}

	}

	/**
	 * basic common logic for handling errors.
	 *
	 * @param exception occured during task execution.
	 */
	private void baseErrorHandling(@NonNull Exception exception) {
		// The error is always logged, even when no dialog can be shown because the activity is
		// gone.
		Logger.e(TAG, "Cannot perform async task ", exception);

		Activity parentActivity = getActivity();
		if (parentActivity != null) {
			// Cancelled confirmation and required identification never produce an error dialog.
			if (!(exception instanceof ConfirmationCancelledException)
							&& !(exception instanceof IdentificationIsNeededException)) {
				if ((exception instanceof ServerSideException)) {
					ServerSideException serverSideException = (ServerSideException)exception;
					Payload response = serverSideException.getResponse();
					Map<String, Payload<?>> groupedResponse = serverSideException.getGroupedResponse();

					if (response != null) {
						ResultCode resultCode = response.getResultCode();
						if (resultCode == ResultCode.WAITING_CONFIRMATION || resultCode == ResultCode.DEVICE_LINK_NEEDED || resultCode == ResultCode.INSUFFICIENT_PRIVILEGES) {
							return;
						}
					}
					else if (groupedResponse != null) {
						for (Map.Entry<String, Payload<?>> entry : groupedResponse.entrySet()) {
							ResultCode resultCode = entry.getValue().getResultCode();
							if (resultCode == ResultCode.WAITING_CONFIRMATION || resultCode == ResultCode.DEVICE_LINK_NEEDED || resultCode == ResultCode.INSUFFICIENT_PRIVILEGES) {
								return;
							}
						}
					}
					// For server errors the exception's own message is shown; other errors get a
					// fixed text.
					CoreErrorUtils.showError(parentActivity, exception.getMessage(), exception);

				}
				else {
					CoreErrorUtils.showError(parentActivity, (exception instanceof ServerUnavailableException ?
									getString(R.string.dlg_server_unavailable) : getString(R.string.dlg_generic_error)), exception);
				}
			}
		}
	}

	/**
	 * Uses the application context, so strings resolve without the activity.
	 */
	private String getString(int stringId) {
		return App.getInstance().getString(stringId);
	}

	private void dispatchResult(boolean isSuccess) {
		if (taskResultListener != null) {
			taskResultListener.onTaskResult(isSuccess);
		}
	}
}
