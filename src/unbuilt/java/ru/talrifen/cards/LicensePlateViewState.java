package ru.talrifen.cards;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Moxy view state for PayResultView: each call is queued as a command so a view that attaches
 * later can be replayed into the same state.
 */
public class LicensePlateViewState extends MvpViewState<PayResultView> implements PayResultView {
    @Override
    public void setDocsAlreadyEnteredBtnVisibility(boolean visible) {
        SetDocsAlreadyEnteredBtnVisibilityCommand command = new SetDocsAlreadyEnteredBtnVisibilityCommand(visible);
        // Queued before the view check, so the call is not lost while no view is attached.
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        for (PayResultView view : views) {
            view.setDocsAlreadyEnteredBtnVisibility(visible);
        }
        // Reached only after delivery to every attached view; it lets one-shot commands leave the
        // queue.
        viewCommands.afterApply(command);
    }

    public class SetDocsAlreadyEnteredBtnVisibilityCommand extends ViewCommand<PayResultView> {
        public final boolean visible;

        public SetDocsAlreadyEnteredBtnVisibilityCommand(boolean visible) {
            // AddToEndSingle: only the latest visibility is kept for replay.
            super("setDocsAlreadyEnteredBtnVisibility", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(PayResultView view) {
            view.setDocsAlreadyEnteredBtnVisibility(visible);
        }
    }

    @Override
    public void startSignUpByEmailScreen() {
        StartSignUpByEmailScreenCommand command = new StartSignUpByEmailScreenCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        for (PayResultView view : views) {
            view.startSignUpByEmailScreen();
        }
        viewCommands.afterApply(command);
    }

    public class StartSignUpByEmailScreenCommand extends ViewCommand<PayResultView> {

        public StartSignUpByEmailScreenCommand() {
            // Navigation is one-shot, so a recreated view does not start the screen a second time.
            super("startSignUpByEmailScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PayResultView view) {
            view.startSignUpByEmailScreen();
        }
    }

    @Override
    public void showLicensePlateError(boolean visible) {
        SetLicensePlateErrorVisibleCommand command = new SetLicensePlateErrorVisibleCommand(visible);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        for (PayResultView view : views) {
            view.showLicensePlateError(visible);
        }
        viewCommands.afterApply(command);
    }

    public class SetLicensePlateErrorVisibleCommand extends ViewCommand<PayResultView> {
        public final boolean visible;

        public SetLicensePlateErrorVisibleCommand(boolean visible) {
            // Unlike the feedback error flags, this one is one-shot, so a recreated view does not
            // get the last error visibility again.
            super("setLicensePlateErrorVisible", OneExecutionStateStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(PayResultView view) {
            view.showLicensePlateError(visible);
        }
    }

    @Override
    public void setSeriesNumberHelpVisible(boolean visible) {
        SetSeriesNumberHelpVisibleCommand command = new SetSeriesNumberHelpVisibleCommand(visible);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        for (PayResultView view : views) {
            view.setSeriesNumberHelpVisible(visible);
        }
        viewCommands.afterApply(command);
    }

    public class SetSeriesNumberHelpVisibleCommand extends ViewCommand<PayResultView> {
        public final boolean visible;

        public SetSeriesNumberHelpVisibleCommand(boolean visible) {
            // One-shot as well, so help visibility is not restored on re-attach.
            super("setSeriesNumberHelpVisible", OneExecutionStateStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(PayResultView view) {
            view.setSeriesNumberHelpVisible(visible);
        }
    }

    @Override
    public void setSeriesNumberErrorVisible(boolean visible) {
        SetSeriesNumberErrorVisibleCommand command = new SetSeriesNumberErrorVisibleCommand(visible);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        for (PayResultView view : views) {
            view.setSeriesNumberErrorVisible(visible);
        }
        viewCommands.afterApply(command);
    }

    public class SetSeriesNumberErrorVisibleCommand extends ViewCommand<PayResultView> {
        public final boolean visible;

        public SetSeriesNumberErrorVisibleCommand(boolean visible) {
            // One-shot: the error state is not replayed after recreation.
            super("setSeriesNumberErrorVisible", OneExecutionStateStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(PayResultView view) {
            view.setSeriesNumberErrorVisible(visible);
        }
    }

    @Override
    public void startVehicleLicenseHelpScreen() {
        StartVehicleLicenseHelpScreenCommand command = new StartVehicleLicenseHelpScreenCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        for (PayResultView view : views) {
            view.startVehicleLicenseHelpScreen();
        }
        viewCommands.afterApply(command);
    }

    public class StartVehicleLicenseHelpScreenCommand extends ViewCommand<PayResultView> {

        public StartVehicleLicenseHelpScreenCommand() {
            super("startVehicleLicenseHelpScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PayResultView view) {
            view.startVehicleLicenseHelpScreen();
        }
    }

    @Override
    public void startNextScreen() {
        StartNextScreenCommand command = new StartNextScreenCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        for (PayResultView view : views) {
            view.startNextScreen();
        }
        viewCommands.afterApply(command);
    }

    public class StartNextScreenCommand extends ViewCommand<PayResultView> {

        public StartNextScreenCommand() {
            // Runs once, so moving to the next screen never repeats on re-attach.
            super("startNextScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PayResultView view) {
            view.startNextScreen();
        }
    }

    @Override
    public void startSignUpByPhoneScreen() {
        StartSignUpByPhoneScreenCommand command = new StartSignUpByPhoneScreenCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        for (PayResultView view : views) {
            view.startSignUpByPhoneScreen();
        }
        viewCommands.afterApply(command);
    }

    public class StartSignUpByPhoneScreenCommand extends ViewCommand<PayResultView> {

        public StartSignUpByPhoneScreenCommand() {
            super("startSignUpByPhoneScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PayResultView view) {
            view.startSignUpByPhoneScreen();
        }
    }

    @Override
    public void showLoader() {
        ShowLoaderDialogCommand command = new ShowLoaderDialogCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        for (PayResultView view : views) {
            view.showLoader();
        }
        viewCommands.afterApply(command);
    }

    public class ShowLoaderDialogCommand extends ViewCommand<PayResultView> {

        public ShowLoaderDialogCommand() {
            // The tag is the same as in FeedbackViewState, but each view state keeps its own
            // queue.
            super("showLoaderDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PayResultView view) {
            view.showLoader();
        }
    }

    @Override
    public void showAuthModeDialog() {
        ShowAuthModeDialogCommand command = new ShowAuthModeDialogCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        for (PayResultView view : views) {
            view.showAuthModeDialog();
        }
        viewCommands.afterApply(command);
    }

    public class ShowAuthModeDialogCommand extends ViewCommand<PayResultView> {

        public ShowAuthModeDialogCommand() {
            // The dialog is shown once and not again after recreation.
            super("showAuthModeDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PayResultView view) {
            view.showAuthModeDialog();
        }
    }

    @Override
    public void hideLoading() {
        DismissLoaderDialogCommand command = new DismissLoaderDialogCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        for (PayResultView view : views) {
            view.hideLoading();
        }
        viewCommands.afterApply(command);
    }

    public class DismissLoaderDialogCommand extends ViewCommand<PayResultView> {

        public DismissLoaderDialogCommand() {
            // The hide uses its own tag, so it does not cancel a queued showLoaderDialog.
            super("dismissLoaderDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PayResultView view) {
            view.hideLoading();
        }
    }

    @Override
    public void openReAuthByEmailScreen() {
        OpenReAuthByEmailScreenCommand command = new OpenReAuthByEmailScreenCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        for (PayResultView view : views) {
            view.openReAuthByEmailScreen();
        }
        viewCommands.afterApply(command);
    }

    public class OpenReAuthByEmailScreenCommand extends ViewCommand<PayResultView> {

        public OpenReAuthByEmailScreenCommand() {
            super("openReAuthByEmailScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PayResultView view) {
            view.openReAuthByEmailScreen();
        }
    }

    @Override
    public void openReAuthBySmsScreen() {
        OpenReAuthBySmsScreenCommand command = new OpenReAuthBySmsScreenCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        for (PayResultView view : views) {
            view.openReAuthBySmsScreen();
        }
        viewCommands.afterApply(command);
    }

    public class OpenReAuthBySmsScreenCommand extends ViewCommand<PayResultView> {

        public OpenReAuthBySmsScreenCommand() {
            super("openReAuthBySmsScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PayResultView view) {
            view.openReAuthBySmsScreen();
        }
    }

    @Override
    public void showNetworkError() {
        ShowNetworkErrorCommand command = new ShowNetworkErrorCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        for (PayResultView view : views) {
            view.showNetworkError();
        }
        viewCommands.afterApply(command);
    }

    public class ShowNetworkErrorCommand extends ViewCommand<PayResultView> {

        public ShowNetworkErrorCommand() {
            super("showNetworkError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PayResultView view) {
            view.showNetworkError();
        }
    }

    @Override
    public void showError(String serverError, String clientError) {
        ShowErrorCommand command = new ShowErrorCommand(serverError, clientError);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        for (PayResultView view : views) {
            view.showError(serverError, clientError);
        }
        viewCommands.afterApply(command);
    }

    public class ShowErrorCommand extends ViewCommand<PayResultView> {
        public final String title;
        public final String message;

        public ShowErrorCommand(String title, String message) {
            // Both error strings are passed in the order they arrive.
            super("showError", OneExecutionStateStrategy.class);
            this.title = title;
            this.message = message;
        }

        @Override
        public void apply(PayResultView view) {
            view.showError(title, message);
        }
    }

}
