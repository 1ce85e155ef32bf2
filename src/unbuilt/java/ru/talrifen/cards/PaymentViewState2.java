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
 * Moxy view state for FineListView2. Each call is wrapped in a ViewCommand so views that attach
 * later get it replayed according to the command's strategy.
 */
public class PaymentViewState2 extends MvpViewState<FineListView2> implements FineListView2
{
	@Override
	public void setShimmerVisibility(final boolean visible)
	{
		final SetShimmerVisibilityCommand setShimmerCommand = new SetShimmerVisibilityCommand(visible);
		// beforeApply runs before the view check, so the command is queued even when no view is
		// attached and is replayed on attach.
		viewCommands.beforeApply(setShimmerCommand);
		if (hasNotView()) return;
		for (FineListView2 view : views) {
			view.setShimmerVisibility(visible);
		}
		// Reached only after delivery to attached views; for one-execution commands this drops the
		// command so it is not replayed again.
		viewCommands.afterApply(setShimmerCommand);
	}

	@Override
	public void setSummaryDataVisibility(final boolean visible)
	{
		final SetSummaryDataVisibilityCommand setSummaryDataVisibilityCommand = new SetSummaryDataVisibilityCommand(visible);
		viewCommands.beforeApply(setSummaryDataVisibilityCommand);
		if (hasNotView()) return;
		for (FineListView2 view : views) {
			view.setSummaryDataVisibility(visible);
		}
		viewCommands.afterApply(setSummaryDataVisibilityCommand);
	}

	@Override
	public void startNextPayScreen(final PayUseCase.ReadyForPayStatus payment)
	{
		final StartNextPayScreenCommand startNextPayScreenCommand = new StartNextPayScreenCommand(payment);
		// StartNextPayScreenCommand uses SkipStrategy, so it is never queued: with no view
		// attached this navigation is lost, not deferred.
		viewCommands.beforeApply(startNextPayScreenCommand);
		if (hasNotView()) return;
		for (FineListView2 view : views) {
			view.startNextPayScreen(payment);
		}
		viewCommands.afterApply(startNextPayScreenCommand);
	}

	@Override
	public void dismissLoaderDialog()
	{
		final DismissLoaderDialogCommand dismissLoaderDialogCommand = new DismissLoaderDialogCommand();
		viewCommands.beforeApply(dismissLoaderDialogCommand);
		if (hasNotView()) return;
		for (FineListView2 view : views) {
			view.dismissLoaderDialog();
		}
		viewCommands.afterApply(dismissLoaderDialogCommand);
	}

	@Override
	public void showLoaderDialog()
	{
		final ShowLoaderDialogCommand showLoaderDialogCommand = new ShowLoaderDialogCommand();
		viewCommands.beforeApply(showLoaderDialogCommand);
		if (hasNotView()) return;
		for (FineListView2 view : views) {
			view.showLoaderDialog();
		}
		viewCommands.afterApply(showLoaderDialogCommand);
	}

	@Override
	public void close()
	{
		final CloseCommand closeCommand = new CloseCommand();
		viewCommands.beforeApply(closeCommand);
		if (hasNotView()) return;
		for (FineListView2 view : views) {
			view.close();
		}
		viewCommands.afterApply(closeCommand);
	}

	@Override
	public void openReAuthByEmailScreen()
	{
		final OpenReAuthByEmailCommand openReAuthByEmailCommand = new OpenReAuthByEmailCommand();
		viewCommands.beforeApply(openReAuthByEmailCommand);
		if (hasNotView()) return;
		for (FineListView2 view : views) {
			view.openReAuthByEmailScreen();
		}
		viewCommands.afterApply(openReAuthByEmailCommand);
	}

	@Override
	public void showNetworkError()
	{
		final ShowNetworkErrorCommand showNetworkErrorCommand = new ShowNetworkErrorCommand();
		viewCommands.beforeApply(showNetworkErrorCommand);
		if (hasNotView()) return;
		for (FineListView2 view : views) {
			view.showNetworkError();
		}
		viewCommands.afterApply(showNetworkErrorCommand);
	}

	@Override
	public void setData(final List<? extends FinesListItem> items)
	{
		final SetDataCommand setDataCommand = new SetDataCommand(items);
		viewCommands.beforeApply(setDataCommand);
		if (hasNotView()) return;
		for (FineListView2 view : views) {
			view.setData(items);
		}
		viewCommands.afterApply(setDataCommand);
	}

	@Override
	public void setSummaryData(final int sum, final MoneyAmount total)
	{
		final SetSummaryDataCommand setSummaryDataCommand = new SetSummaryDataCommand(sum, total);
		viewCommands.beforeApply(setSummaryDataCommand);
		if (hasNotView()) return;
		for (FineListView2 view : views) {
			view.setSummaryData(sum, total);
		}
		viewCommands.afterApply(setSummaryDataCommand);
	}

	@Override
	public void showError(final String title, final String errorString)
	{
		final ShowErrorCommand showErrorCommand = new ShowErrorCommand(title, errorString);
		viewCommands.beforeApply(showErrorCommand);
		if (hasNotView()) return;
		for (FineListView2 view : views) {
			view.showError(title, errorString);
		}
		viewCommands.afterApply(showErrorCommand);
	}

	@Override
	public void openReAuthBySmsScreen()
	{
		final OpenReAuthBySmsCommand openReAuthBySmsCommand = new OpenReAuthBySmsCommand();
		viewCommands.beforeApply(openReAuthBySmsCommand);
		if (hasNotView()) return;
		for (FineListView2 view : views) {
			view.openReAuthBySmsScreen();
		}
		viewCommands.afterApply(openReAuthBySmsCommand);
	}

	/**
	 * One-execution command: replayed at most once to a view that missed it, then removed from the
	 * queue.
	 */
	public class OpenReAuthByEmailCommand extends ViewCommand
	{
		public OpenReAuthByEmailCommand()
		{
			// The tag string is how the queue tells commands apart; keep it unique per method.
			super("openReAuthByEmailScreen", OneExecutionStateStrategy.class);
		}

		@Override
		public void apply(final MvpView mvpView)
		{
			((FineListView2) mvpView).openReAuthByEmailScreen();
		}
	}

	public class OpenReAuthBySmsCommand extends ViewCommand
	{
		public OpenReAuthBySmsCommand()
		{
			super("openReAuthBySmsScreen", OneExecutionStateStrategy.class);
		}

		@Override
		public void apply(final MvpView mvpView)
		{
			((FineListView2) mvpView).openReAuthBySmsScreen();
		}
	}

	public class ShowNetworkErrorCommand extends ViewCommand
	{
		public ShowNetworkErrorCommand()
		{
			super("showNetworkError", OneExecutionStateStrategy.class);
		}

		@Override
		public void apply(final MvpView mvpView)
		{
			((FineListView2) mvpView).showNetworkError();
		}
	}

	/**
	 * Title and message are stored so a view attaching later shows the same error once.
	 */
	public class ShowErrorCommand extends ViewCommand
	{
		public final String title;
		public final String message;

		public ShowErrorCommand(final String title, final String message)
		{
			super("showError", OneExecutionStateStrategy.class);
			this.title = title;
			this.message = message;
		}

		@Override
		public void apply(final MvpView mvpView)
		{
			((FineListView2) mvpView).showError(title, message);
		}
	}

	public class DismissLoaderDialogCommand extends ViewCommand
	{
		public DismissLoaderDialogCommand()
		{
			super("dismissLoaderDialog", OneExecutionStateStrategy.class);
		}

		@Override
		public void apply(final MvpView mvpView)
		{
			((FineListView2) mvpView).dismissLoaderDialog();
		}
	}

	public class ShowLoaderDialogCommand extends ViewCommand
	{
		public ShowLoaderDialogCommand()
		{
			super("showLoaderDialog", OneExecutionStateStrategy.class);
		}

		@Override
		public void apply(final MvpView mvpView)
		{
			((FineListView2) mvpView).showLoaderDialog();
		}
	}

	public class CloseCommand extends ViewCommand
	{
		public CloseCommand()
		{
			super("close", OneExecutionStateStrategy.class);
		}

		@Override
		public void apply(final MvpView mvpView)
		{
			((FineListView2) mvpView).close();
		}
	}

	/**
	 * AddToEndSingleStrategy keeps only the latest command with this tag, so a new list replaces
	 * any earlier one and only the last list is replayed.
	 */
	public class SetDataCommand extends ViewCommand
	{
		/**
		 * Kept as passed; the replay shows whatever this list holds at replay time.
		 */
		public final List<? extends FinesListItem> items;

		public SetDataCommand(final List<? extends FinesListItem> items)
		{
			super("setData", AddToEndSingleStrategy.class);
			this.items = items;
		}

		@Override
		public void apply(final MvpView mvpView)
		{
			((FineListView2) mvpView).setData(items);
		}
	}

	public class SetShimmerVisibilityCommand extends ViewCommand
	{
		public final boolean visible;

		public SetShimmerVisibilityCommand(final boolean visible)
		{
			super("setShimmerVisibility", AddToEndSingleStrategy.class);
			this.visible = visible;
		}

		@Override
		public void apply(final MvpView mvpView)
		{
			((FineListView2) mvpView).setShimmerVisibility(visible);
		}
	}

	public class SetSummaryDataVisibilityCommand extends ViewCommand
	{
		public final boolean visible;

		public SetSummaryDataVisibilityCommand(final boolean visible)
		{
			super("setSummaryDataVisibility", AddToEndSingleStrategy.class);
			this.visible = visible;
		}

		@Override
		public void apply(final MvpView mvpView)
		{
			((FineListView2) mvpView).setSummaryDataVisibility(visible);
		}
	}

	/**
	 * Latest summary only; sum and total are replayed together as one pair.
	 */
	public class SetSummaryDataCommand extends ViewCommand
	{
		public final int sum;
		public final MoneyAmount total;

		public SetSummaryDataCommand(final int sum, final MoneyAmount total)
		{
			super("setSummaryData", AddToEndSingleStrategy.class);
			this.sum = sum;
			this.total = total;
		}

		@Override
		public void apply(final MvpView mvpView)
		{
			((FineListView2) mvpView).setSummaryData(sum, total);
		}
	}

	/**
	 * Carries the payment to the next screen; not kept for views that attach later.
	 */
	public class StartNextPayScreenCommand extends ViewCommand
	{
		public final PayUseCase.ReadyForPayStatus payment;

		public StartNextPayScreenCommand(final PayUseCase.ReadyForPayStatus payment)
		{
			super("startNextPayScreen", SkipStrategy.class);
			this.payment = payment;
		}

		@Override
		public void apply(final MvpView mvpView)
		{
			((FineListView2) mvpView).startNextPayScreen(payment);
		}
	}
}
