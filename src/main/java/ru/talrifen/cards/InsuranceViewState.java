/*
 * Records each InsuranceView call as a Moxy view command so that views attached later receive the
 * same UI state. Each interface method builds a matching command, passes it to
 * viewCommands.beforeApply, then, only when views are attached, calls the same method on every
 * view in this.views and passes the command to afterApply. The nested command classes keep the
 * call's arguments and replay them through apply when Moxy restores state to a view. Commands
 * built with AddToEndSingleStrategy stay queued for replay, keeping only the newest of their
 * class, while OneExecutionStateStrategy commands are removed once they reach a view.
 */
package ru.talrifen.cards;

import java.util.List;

import moxy.MvpView;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import ru.tinkoff.tisdk.casco.CascoData;

/**
 * Queued under the tag hideInsuranceBadge, and apply calls hideError. AddToEndSingleStrategy
 * removes earlier commands of the same class only, so showError, hideError, showError leaves one
 * Hide followed by one Show, and a reattached view ends with showError applied last.
 */
public class InsuranceViewState extends MvpViewState<InsuranceView> implements InsuranceView {public class HideInsuranceBadgeCommand extends ViewCommand {
    public HideInsuranceBadgeCommand() {
        super("hideInsuranceBadge", AddToEndSingleStrategy.class);
    }

    @Override
    public void apply(MvpView view) {
        ((InsuranceView) view).hideError();
    }
}

    public class ShowInsuranceBadgeCommand extends ViewCommand {
        public ShowInsuranceBadgeCommand() {
            // Stays queued for replay under AddToEndSingleStrategy; apply calls showError on the
            // restored view.
            super("showInsuranceBadge", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MvpView view) {
            ((InsuranceView) view).showError();
        }
    }

    public class OpenReAuthByEmailScreenCommand extends ViewCommand {
        public OpenReAuthByEmailScreenCommand() {
            // OneExecutionStateStrategy keeps the command only until it reaches an attached view,
            // so the email re-auth screen opens once and is not reopened when a view reattaches.
            super("openReAuthByEmailScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MvpView view) {
            ((InsuranceView) view).openReAuthByEmailScreen();
        }
    }

    public class OpenReAuthBySmsScreenCommand extends ViewCommand {
        public OpenReAuthBySmsScreenCommand() {
            super("openReAuthBySmsScreen", OneExecutionStateStrategy.class);
        }

        /**
         * apply invokes showProgress on the view; if no view is attached when it is issued, the
         * command waits in the queue for the next one.
         */
        @Override
        public void apply(MvpView view) {
            ((InsuranceView) view).showProgress();
        }
    }

    public class ShowNetworkErrorCommand extends ViewCommand {
        public ShowNetworkErrorCommand() {
            // One-shot, so a recreated view does not show the same network error again.
            super("showNetworkError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MvpView view) {
            ((InsuranceView) view).showNetworkError();
        }
    }

    public class ShowErrorCommand extends ViewCommand {
        public final String title;
        public final String message;

        /**
         * The final fields hold the title and message as given, so a delivery deferred until a
         * view attaches passes the same values to showMessage; nulls are passed through unchanged.
         */
        public ShowErrorCommand(String title, String message) {
            super("showError", OneExecutionStateStrategy.class);
            this.title = title;
            this.message = message;
        }

        @Override
        public void apply(MvpView view) {
            ((InsuranceView) view).showMessage(this.title, this.message);
        }
    }

    public class DismissLoaderDialogCommand extends ViewCommand {
        public DismissLoaderDialogCommand() {
            super("dismissLoaderDialog", OneExecutionStateStrategy.class);
        }

        /**
         * Replays as hideProgress.
         */
        @Override
        public void apply(MvpView view) {
            ((InsuranceView) view).hideProgress();
        }
    }

    public class ShowLoaderDialogCommand extends ViewCommand {
        public ShowLoaderDialogCommand() {
            super("showLoaderDialog", OneExecutionStateStrategy.class);
        }

        /**
         * Replays as showEmpty.
         */
        @Override
        public void apply(MvpView view) {
            ((InsuranceView) view).showEmpty();
        }
    }

    public class NavigateToPolicyDetailsCommand extends ViewCommand {
        public NavigateToPolicyDetailsCommand() {
            // One-shot, so navigation to policy details is not repeated when the view is
            // recreated.
            super("navigateToPolicyDetails", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MvpView view) {
            ((InsuranceView) view).navigateToPolicyDetails();
        }
    }

    public class NavigateToCascoCalculationCommand extends ViewCommand {
        public final CascoData data;

        /**
         * Holds the CascoData reference given to showCascoData and hands the same reference back
         * to showCascoData on apply.
         */
        public NavigateToCascoCalculationCommand(CascoData data) {
            super("navigateToCascoCalculation", OneExecutionStateStrategy.class);
            this.data = data;
        }

        @Override
        public void apply(MvpView view) {
            ((InsuranceView) view).showCascoData(this.data);
        }
    }

    public class NavigateToOsagoCalculationCommand extends ViewCommand {
        public final BuyingQuotes calculation;
        public final boolean flag;

        /**
         * Captures both arguments of showPolicy so a deferred delivery uses the original
         * calculation and flag.
         */
        public NavigateToOsagoCalculationCommand(BuyingQuotes calculation, boolean flag) {
            super("navigateToOsagoCalculation", OneExecutionStateStrategy.class);
            this.calculation = calculation;
            this.flag = flag;
        }

        @Override
        public void apply(MvpView view) {
            ((InsuranceView) view).showPolicy(this.calculation, this.flag);
        }
    }

    public class ShowAddInsuranceDialogCommand extends ViewCommand {
        public ShowAddInsuranceDialogCommand() {
            // One-shot, so the add-insurance dialog is not shown again on reattach.
            super("showAddInsuranceDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MvpView view) {
            ((InsuranceView) view).showAddInsuranceDialog();
        }
    }

    public class ShowDocumentsLoadingCommand extends ViewCommand {
        public final boolean loading;

        public ShowDocumentsLoadingCommand(boolean loading) {
            // AddToEndSingleStrategy keeps only the latest value: setSubmitEnabled(true) followed
            // by setSubmitEnabled(false) leaves one command holding false, which is what a
            // reattached view receives.
            super("showDocumentsLoading", AddToEndSingleStrategy.class);
            this.loading = loading;
        }

        @Override
        public void apply(MvpView view) {
            ((InsuranceView) view).setSubmitEnabled(this.loading);
        }
    }

    public class StartInsuranceReminderScreenCommand extends ViewCommand {
        public StartInsuranceReminderScreenCommand() {
            // apply calls showLoading, delivered once.
            super("startInsuranceReminderScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MvpView view) {
            ((InsuranceView) view).showLoading();
        }
    }

    public class SetStubInsurancesVisibleCommand extends ViewCommand {
        public final boolean visible;

        public SetStubInsurancesVisibleCommand(boolean visible) {
            // Only the latest visibility survives in the queue and is replayed through
            // setProgressVisible.
            super("setStubInsurancesVisible", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(MvpView view) {
            ((InsuranceView) view).setProgressVisible(this.visible);
        }
    }

    public class SetInsurancesCommand extends ViewCommand {
        public final List<VehicleDocumentsUi> insurances;

        public SetInsurancesCommand(List<VehicleDocumentsUi> list) {
            // The list reference is stored as given, so later changes to that list are seen when
            // the command replays through showOptions; only the most recent list is kept.
            super("setInsurances", AddToEndSingleStrategy.class);
            this.insurances = list;
        }

        @Override
        public void apply(MvpView view) {
            ((InsuranceView) view).showOptions(this.insurances);
        }
    }

    @Override
    public void showError() {
        ShowInsuranceBadgeCommand command = new ShowInsuranceBadgeCommand();
        // beforeApply runs before the view check so the strategy can queue the command even when
        // no view is attached.
        this.viewCommands.beforeApply(command);
        // With no views, the loop and afterApply are skipped and the command stays queued for the
        // next view; otherwise each view gets the call directly and afterApply lets the strategy
        // keep or drop the command.
        if (!hasNotView()) {
            for (InsuranceView view : this.views) {
                view.showError();
            }
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void showLoading() {
        // Same flow; the one-shot command is removed by afterApply once delivered.
        StartInsuranceReminderScreenCommand command = new StartInsuranceReminderScreenCommand();
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (InsuranceView view : this.views) {
                view.showLoading();
            }
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void showPolicy(BuyingQuotes calculation, boolean flag) {
        // The command and the direct calls receive the same calculation and flag.
        NavigateToOsagoCalculationCommand command = new NavigateToOsagoCalculationCommand(calculation, flag);
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (InsuranceView view : this.views) {
                view.showPolicy(calculation, flag);
            }
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void hideError() {
        HideInsuranceBadgeCommand command = new HideInsuranceBadgeCommand();
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (InsuranceView view : this.views) {
                view.hideError();
            }
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void hideProgress() {
        // Pairs hideProgress with DismissLoaderDialogCommand.
        DismissLoaderDialogCommand command = new DismissLoaderDialogCommand();
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (InsuranceView view : this.views) {
                view.hideProgress();
            }
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void showEmpty() {
        // Pairs showEmpty with ShowLoaderDialogCommand.
        ShowLoaderDialogCommand command = new ShowLoaderDialogCommand();
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (InsuranceView view : this.views) {
                view.showEmpty();
            }
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void navigateToPolicyDetails() {
        NavigateToPolicyDetailsCommand command = new NavigateToPolicyDetailsCommand();
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (InsuranceView view : this.views) {
                view.navigateToPolicyDetails();
            }
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void openReAuthByEmailScreen() {
        // One-shot: delivered to views present now, or held for the next one.
        OpenReAuthByEmailScreenCommand command = new OpenReAuthByEmailScreenCommand();
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (InsuranceView view : this.views) {
                view.openReAuthByEmailScreen();
            }
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void showAddInsuranceDialog() {
        ShowAddInsuranceDialogCommand command = new ShowAddInsuranceDialogCommand();
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (InsuranceView view : this.views) {
                view.showAddInsuranceDialog();
            }
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void showNetworkError() {
        // Same one-shot flow for the network error.
        ShowNetworkErrorCommand command = new ShowNetworkErrorCommand();
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (InsuranceView view : this.views) {
                view.showNetworkError();
            }
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void showOptions(List<VehicleDocumentsUi> list) {
        // Replaces any earlier queued list, so a reattached view shows only this one.
        SetInsurancesCommand command = new SetInsurancesCommand(list);
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (InsuranceView view : this.views) {
                view.showOptions(list);
            }
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void setSubmitEnabled(boolean loading) {
        // The queued value always matches the last call made here.
        ShowDocumentsLoadingCommand command = new ShowDocumentsLoadingCommand(loading);
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (InsuranceView view : this.views) {
                view.setSubmitEnabled(loading);
            }
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void setProgressVisible(boolean visible) {
        // Replaces any earlier queued visibility value.
        SetStubInsurancesVisibleCommand command = new SetStubInsurancesVisibleCommand(visible);
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (InsuranceView view : this.views) {
                view.setProgressVisible(visible);
            }
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void showCascoData(CascoData data) {
        // Passes the same CascoData reference to the command and to each view.
        NavigateToCascoCalculationCommand command = new NavigateToCascoCalculationCommand(data);
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (InsuranceView view : this.views) {
                view.showCascoData(data);
            }
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void showMessage(String title, String message) {
        // Title and message go unchanged both into the command and to each view.
        ShowErrorCommand command = new ShowErrorCommand(title, message);
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (InsuranceView view : this.views) {
                view.showMessage(title, message);
            }
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void showProgress() {
        // Pairs showProgress with OpenReAuthBySmsScreenCommand.
        OpenReAuthBySmsScreenCommand command = new OpenReAuthBySmsScreenCommand();
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (InsuranceView view : this.views) {
                view.showProgress();
            }
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void close() {
        // Same flow as the other methods, written with an early return: without views the command
        // stays queued and afterApply is never reached.
        CloseCommand command = new CloseCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (InsuranceView view : views) {
            view.close();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Typed as ViewCommand<InsuranceView>, so apply receives the view without a cast; the
     * constructor has package access, so only code in this package creates it.
     */
    public class CloseCommand extends ViewCommand<InsuranceView> {
        CloseCommand() {
            super("close", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(InsuranceView mvpView) {
            mvpView.close();
        }
    }
}
