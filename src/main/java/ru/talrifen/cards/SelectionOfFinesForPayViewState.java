/*
 * Moxy view state for SelectionOfFinesForPayView: every call builds a command, queues it with
 * beforeApply, sends it to each attached view and then calls afterApply. Three strategies decide
 * what stays queued. AddToEndSingleStrategy, used for payment-enabled, summary visibility, totals
 * and the fines list, keeps the newest command of each kind for replay on every attach.
 * OneExecutionStateStrategy, used by the remaining calls, keeps a command only until it has been
 * applied once. SkipStrategy, used for the payment result, never queues, so that result reaches
 * only views attached at call time.
 */
package ru.talrifen.cards;

import java.util.List;

import moxy.MvpView;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SkipStrategy;

import ru.tinkoff.mcp.domain.fine.payment.PayUseCase;
import ru.tinkoff.mcp.domain.fine.payment.money.MoneyAmount;

/**
 * Moxy view state for SelectionOfFinesForPayView. Each call is wrapped in a ViewCommand so views that attach
 * later get it replayed according to the command's strategy.
 */
public class SelectionOfFinesForPayViewState extends MvpViewState<SelectionOfFinesForPayView> implements SelectionOfFinesForPayView
{
	@Override
	public void setPaymentEnabled(final boolean enabled)
	{
		// setPaymentEnabled is carried by SetShimmerVisibilityCommand under the tag
		// setShimmerVisibility; the names differ, but applying it calls setPaymentEnabled.
		final SetShimmerVisibilityCommand setShimmerVisibilityCommand = new SetShimmerVisibilityCommand(enabled);
		viewCommands.beforeApply(setShimmerVisibilityCommand);
		// With AddToEndSingleStrategy the command is already stored by beforeApply, so returning
		// here still lets a later view get it on attach.
		if (hasNotView())
		{
			return;
		}
		for (final SelectionOfFinesForPayView view : views)
		{
			view.setPaymentEnabled(enabled);
		}
		// For this strategy afterApply leaves the command in place, which is what lets it replay
		// on the next attach.
		viewCommands.afterApply(setShimmerVisibilityCommand);
	}

	@Override
	public void setSummaryVisible(final boolean visible)
	{
		// Visibility and totals are separate commands, so each keeps its own latest value;
		// setSummaryVisible(false) does not remove a stored showTotalAmount.
		final SetSummaryDataVisibilityCommand setSummaryDataVisibilityCommand = new SetSummaryDataVisibilityCommand(visible);
		viewCommands.beforeApply(setSummaryDataVisibilityCommand);
		if (hasNotView())
		{
			return;
		}
		for (final SelectionOfFinesForPayView view : views)
		{
			view.setSummaryVisible(visible);
		}
		viewCommands.afterApply(setSummaryDataVisibilityCommand);
	}

	@Override
	public void showTotalAmount(final int unpaidFinesCount, final MoneyAmount totalAmount)
	{
		// Example: showTotalAmount(2, a) then showTotalAmount(3, b) with no view attached leaves
		// only the second queued, so an attaching view sees 3 and b.
		final SetSummaryDataCommand setSummaryDataCommand = new SetSummaryDataCommand(unpaidFinesCount, totalAmount);
		viewCommands.beforeApply(setSummaryDataCommand);
		if (hasNotView())
		{
			return;
		}
		for (final SelectionOfFinesForPayView view : views)
		{
			view.showTotalAmount(unpaidFinesCount, totalAmount);
		}
		viewCommands.afterApply(setSummaryDataCommand);
	}

	@Override
	public void showPaymentResult(final PayUseCase.ReadyForPayStatus status)
	{
		// SkipStrategy leaves the queue untouched, so with no view attached the return below drops
		// this status for good.
		final StartNextPayScreenCommand startNextPayScreenCommand = new StartNextPayScreenCommand(status);
		viewCommands.beforeApply(startNextPayScreenCommand);
		if (hasNotView())
		{
			return;
		}
		for (final SelectionOfFinesForPayView view : views)
		{
			view.showPaymentResult(status);
		}
		// Also a no-op under SkipStrategy, since nothing was queued to remove.
		viewCommands.afterApply(startNextPayScreenCommand);
	}

	@Override
	public void showFines(final List<? extends FinesListItem> fines)
	{
		// The command keeps the caller's list reference rather than a copy, so a replay shows the
		// list's contents as they are at that time.
		final SetDataCommand setDataCommand = new SetDataCommand(fines);
		viewCommands.beforeApply(setDataCommand);
		if (hasNotView())
		{
			return;
		}
		for (final SelectionOfFinesForPayView view : views)
		{
			view.showFines(fines);
		}
		viewCommands.afterApply(setDataCommand);
	}

	@Override
	public void setAuthorized(final boolean b)
	{
		// Unlike the data calls, authorization uses OneExecutionStateStrategy, so it is delivered
		// once and not replayed on later attaches.
		final SetAuthorizedCommand setAuthorizedCommand = new SetAuthorizedCommand(b);
		viewCommands.beforeApply(setAuthorizedCommand);
		if (hasNotView())
		{
			return;
		}
		for (final SelectionOfFinesForPayView view : views)
		{
			view.setAuthorized(b);
		}
		viewCommands.afterApply(setAuthorizedCommand);
	}

	@Override
	public void showProgress()
	{
		// Progress show and hide are separate one-time commands; if both are called while no view
		// is attached, a later view gets both, in call order.
		final ShowLoaderDialogCommand showLoaderDialogCommand = new ShowLoaderDialogCommand();
		viewCommands.beforeApply(showLoaderDialogCommand);
		if (hasNotView())
		{
			return;
		}
		for (final SelectionOfFinesForPayView view : views)
		{
			view.showProgress();
		}
		viewCommands.afterApply(showLoaderDialogCommand);
	}

	@Override
	public void showMessage(final String message, final String errorCode)
	{
		// showMessage is carried by ShowErrorCommand under the tag showError; message and
		// errorCode are stored for a delayed delivery.
		final ShowErrorCommand showErrorCommand = new ShowErrorCommand(message, errorCode);
		viewCommands.beforeApply(showErrorCommand);
		if (hasNotView())
		{
			return;
		}
		for (final SelectionOfFinesForPayView view : views)
		{
			view.showMessage(message, errorCode);
		}
		viewCommands.afterApply(showErrorCommand);
	}

	@Override
	public void hideProgress()
	{
		final DismissLoaderDialogCommand dismissLoaderDialogCommand = new DismissLoaderDialogCommand();
		viewCommands.beforeApply(dismissLoaderDialogCommand);
		if (hasNotView())
		{
			return;
		}
		for (final SelectionOfFinesForPayView view : views)
		{
			view.hideProgress();
		}
		viewCommands.afterApply(dismissLoaderDialogCommand);
	}

	@Override
	public void showEmpty()
	{
		// showEmpty is carried by OpenReAuthBySmsCommand, tag openReAuthBySmsScreen, whose apply
		// calls showEmpty.
		final OpenReAuthBySmsCommand openReAuthBySmsCommand = new OpenReAuthBySmsCommand();
		viewCommands.beforeApply(openReAuthBySmsCommand);
		if (hasNotView())
		{
			return;
		}
		for (final SelectionOfFinesForPayView view : views)
		{
			view.showEmpty();
		}
		viewCommands.afterApply(openReAuthBySmsCommand);
	}

	@Override
	public void showError()
	{
		// showError is carried by ShowNetworkErrorCommand, tag showNetworkError.
		final ShowNetworkErrorCommand showNetworkErrorCommand = new ShowNetworkErrorCommand();
		viewCommands.beforeApply(showNetworkErrorCommand);
		if (hasNotView())
		{
			return;
		}
		for (final SelectionOfFinesForPayView view : views)
		{
			view.showError();
		}
		viewCommands.afterApply(showNetworkErrorCommand);
	}

	@Override
	public void close()
	{
		// close is queued like the other one-time commands, so a view attaching after the call
		// still receives it once.
		final CloseCommand closeCommand = new CloseCommand();
		viewCommands.beforeApply(closeCommand);
		if (hasNotView())
		{
			return;
		}
		for (final SelectionOfFinesForPayView view : views)
		{
			view.close();
		}
		viewCommands.afterApply(closeCommand);
	}

	/**
	 * The public final fields hold each call's arguments, and apply passes them back to the same
	 * view method.
	 */
	public class SetShimmerVisibilityCommand extends ViewCommand<SelectionOfFinesForPayView>
	{
		public final boolean enabled;

		public SetShimmerVisibilityCommand(final boolean enabled)
		{
			super("setShimmerVisibility", AddToEndSingleStrategy.class);
			this.enabled = enabled;
		}

		@Override
		public void apply(final SelectionOfFinesForPayView mvpView)
		{
			mvpView.setPaymentEnabled(enabled);
		}
	}

	public class SetSummaryDataVisibilityCommand extends ViewCommand<SelectionOfFinesForPayView>
	{
		public final boolean visible;

		public SetSummaryDataVisibilityCommand(final boolean visible)
		{
			super("setSummaryDataVisibility", AddToEndSingleStrategy.class);
			this.visible = visible;
		}

		@Override
		public void apply(final SelectionOfFinesForPayView mvpView)
		{
			mvpView.setSummaryVisible(visible);
		}
	}

	public class SetSummaryDataCommand extends ViewCommand<SelectionOfFinesForPayView>
	{
		public final int unpaidFinesCount;

		public final MoneyAmount totalAmount;

		public SetSummaryDataCommand(final int unpaidFinesCount, final MoneyAmount totalAmount)
		{
			super("setSummaryData", AddToEndSingleStrategy.class);
			this.unpaidFinesCount = unpaidFinesCount;
			this.totalAmount = totalAmount;
		}

		@Override
		public void apply(final SelectionOfFinesForPayView mvpView)
		{
			mvpView.showTotalAmount(unpaidFinesCount, totalAmount);
		}
	}

	/**
	 * Since SkipStrategy never queues it, the view state delivers the status by calling views
	 * directly rather than through apply.
	 */
	public class StartNextPayScreenCommand extends ViewCommand<SelectionOfFinesForPayView>
	{
		public final PayUseCase.ReadyForPayStatus status;

		public StartNextPayScreenCommand(final PayUseCase.ReadyForPayStatus status)
		{
			super("startNextPayScreen", SkipStrategy.class);
			this.status = status;
		}

		@Override
		public void apply(final SelectionOfFinesForPayView mvpView)
		{
			mvpView.showPaymentResult(status);
		}
	}

	/**
	 * Tagged setData; a newer SetDataCommand replaces the earlier one of its kind in the stored
	 * state.
	 */
	public class SetDataCommand extends ViewCommand<SelectionOfFinesForPayView>
	{
		public final List<? extends FinesListItem> fines;

		public SetDataCommand(final List<? extends FinesListItem> fines)
		{
			super("setData", AddToEndSingleStrategy.class);
			this.fines = fines;
		}

		@Override
		public void apply(final SelectionOfFinesForPayView mvpView)
		{
			mvpView.showFines(fines);
		}
	}

	public class SetAuthorizedCommand extends ViewCommand<SelectionOfFinesForPayView>
	{
		public final boolean b;

		public SetAuthorizedCommand(final boolean b)
		{
			super("setAuthorized", OneExecutionStateStrategy.class);
			this.b = b;
		}

		@Override
		public void apply(final SelectionOfFinesForPayView mvpView)
		{
			mvpView.setAuthorized(b);
		}
	}

	public class ShowLoaderDialogCommand extends ViewCommand<SelectionOfFinesForPayView>
	{
		public ShowLoaderDialogCommand()
		{
			super("showLoaderDialog", OneExecutionStateStrategy.class);
		}

		@Override
		public void apply(final SelectionOfFinesForPayView mvpView)
		{
			mvpView.showProgress();
		}
	}

	public class ShowErrorCommand extends ViewCommand<SelectionOfFinesForPayView>
	{
		public final String message;

		public final String errorCode;

		public ShowErrorCommand(final String message, final String errorCode)
		{
			super("showError", OneExecutionStateStrategy.class);
			this.message = message;
			this.errorCode = errorCode;
		}

		@Override
		public void apply(final SelectionOfFinesForPayView mvpView)
		{
			mvpView.showMessage(message, errorCode);
		}
	}

	public class DismissLoaderDialogCommand extends ViewCommand<SelectionOfFinesForPayView>
	{
		public DismissLoaderDialogCommand()
		{
			super("dismissLoaderDialog", OneExecutionStateStrategy.class);
		}

		@Override
		public void apply(final SelectionOfFinesForPayView mvpView)
		{
			mvpView.hideProgress();
		}
	}

	public class OpenReAuthBySmsCommand extends ViewCommand<SelectionOfFinesForPayView>
	{
		public OpenReAuthBySmsCommand()
		{
			super("openReAuthBySmsScreen", OneExecutionStateStrategy.class);
		}

		@Override
		public void apply(final SelectionOfFinesForPayView mvpView)
		{
			mvpView.showEmpty();
		}
	}

	public class ShowNetworkErrorCommand extends ViewCommand<SelectionOfFinesForPayView>
	{
		public ShowNetworkErrorCommand()
		{
			super("showNetworkError", OneExecutionStateStrategy.class);
		}

		@Override
		public void apply(final SelectionOfFinesForPayView mvpView)
		{
			mvpView.showError();
		}
	}

	public class CloseCommand extends ViewCommand<SelectionOfFinesForPayView>
	{
		public CloseCommand()
		{
			super("close", OneExecutionStateStrategy.class);
		}

		@Override
		public void apply(final SelectionOfFinesForPayView mvpView)
		{
			mvpView.close();
		}
	}

}
