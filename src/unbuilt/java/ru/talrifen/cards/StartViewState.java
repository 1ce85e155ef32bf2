package ru.talrifen.cards;

import java.util.List;

import moxy.MvpView;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import ru.tinkoff.mcp.domain.start.Redirect;
import ru.tinkoff.mcp.domain.start.WhatsNewRequirementUseCase;

/**
 * Every StartView call is first recorded as a command and only then sent to the attached views. A
 * call made while no view is attached is still queued, and Moxy replays it on the next attach.
 * Every command uses OneExecutionStateStrategy, so a command is dropped after it has run once.
 */
public class StartViewState extends MvpViewState<StartView> implements StartView {
    @Override
    public void showFineList() {
        // beforeApply must come before the hasNotView check. Otherwise a call made with no view
        // attached would be lost instead of waiting for replay.
        StartFineListScreenCommand command = new StartFineListScreenCommand();
        viewCommands.beforeApply(command);
        // With no view attached, this returns before afterApply, so the command stays queued.
        if (hasNotView()) {
            return;
        }
        for (StartView view : views) {
            view.showFineList();
        }
        // afterApply runs only after every attached view has received the call. Here the one-shot
        // strategy removes the command from the queue.
        viewCommands.afterApply(command);
    }

    @Override
    public void showShimmer() {
        // Same record, dispatch and release order as showFineList.
        StartViewState.StartShimmerScreenCommand command = new StartViewState.StartShimmerScreenCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (StartView view : views) {
            view.showShimmer();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showNetworkErrorScreen() {
        // The command tag is "startNetworkErrorScreen", but the view method it calls is
        // showNetworkErrorScreen.
        StartViewState.StartNetworkErrorScreenCommand command = new StartViewState.StartNetworkErrorScreenCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (StartView view : views) {
            view.showNetworkErrorScreen();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showOnboarding() {
        StartViewState.StartOnboardingScreenCommand command = new StartViewState.StartOnboardingScreenCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (StartView view : views) {
            view.showOnboarding();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showWhatsNew(List<? extends WhatsNewRequirementUseCase.FeatureType> features) {
        // The command keeps this list reference. If the caller changes the list before a replay,
        // the replay shows the changed contents.
        StartWhatsNewCommand command = new StartWhatsNewCommand(features);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (StartView view : views) {
            view.showWhatsNew(features);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void dismissLoaderDialog() {
        DismissLoaderDialogCommand command = new DismissLoaderDialogCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (StartView view : views) {
            view.dismissLoaderDialog();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showLoaderDialog() {
        // Show and dismiss are separate one-shot commands. Both can be queued while detached, and
        // they replay in call order.
        ShowLoaderDialogCommand command = new ShowLoaderDialogCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (StartView view : views) {
            view.showLoaderDialog();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void openReAuthByEmailScreen() {
        OpenReAuthByEmailCommand command = new OpenReAuthByEmailCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (StartView view : views) {
            view.openReAuthByEmailScreen();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showNetworkError() {
        ShowNetworkErrorCommand command = new ShowNetworkErrorCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (StartView view : views) {
            view.showNetworkError();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void startWithRedirect(Redirect redirect) {
        // The command keeps the redirect so it can be delivered after a view attaches.
        StartWithRedirectCommand command = new StartWithRedirectCommand(redirect);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (StartView view : views) {
            view.startWithRedirect(redirect);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showCommonError(Throwable throwable) {
        // The throwable is kept until replay, so it stays reachable while the command is queued.
        StartViewState.StartCommonErrorScreenCommand command = new StartViewState.StartCommonErrorScreenCommand(throwable);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (StartView view : views) {
            view.showCommonError(throwable);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showError(String uiText1, String uiText2) {
        // uiText1 becomes the command's title and uiText2 its message. Swapping them swaps what
        // the view shows.
        ShowErrorCommand command = new ShowErrorCommand(uiText1, uiText2);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (StartView view : views) {
            view.showError(uiText1, uiText2);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void openReAuthBySmsScreen() {
        OpenReAuthBySmsCommand command = new OpenReAuthBySmsCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (StartView view : views) {
            view.openReAuthBySmsScreen();
        }
        viewCommands.afterApply(command);
    }

    public class StartNetworkErrorScreenCommand extends ViewCommand {

        public StartNetworkErrorScreenCommand() {
            super("startNetworkErrorScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MvpView view) {
            ((StartView) view).showNetworkErrorScreen();
        }
    }

    public class OpenReAuthBySmsCommand extends ViewCommand {

        public OpenReAuthBySmsCommand() {
            super("openReAuthBySmsScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MvpView view) {
            ((StartView) view).openReAuthBySmsScreen();
        }
    }

    /**
     * title and message are final, so a replay passes exactly the values given to showError.
     */
    public class ShowErrorCommand extends ViewCommand {
        public final String title;
        public final String message;

        public ShowErrorCommand(String title, String message) {
            super("showError", OneExecutionStateStrategy.class);
            this.title = title;
            this.message = message;
        }

        @Override
        public void apply(MvpView view) {
            ((StartView) view).showError(this.title, this.message);
        }
    }

    public class OpenReAuthByEmailCommand extends ViewCommand {

        public OpenReAuthByEmailCommand() {
            super("openReAuthByEmailScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MvpView view) {
            ((StartView) view).openReAuthByEmailScreen();
        }
    }

    public class ShowNetworkErrorCommand extends ViewCommand {

        public ShowNetworkErrorCommand() {
            super("showNetworkError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MvpView view) {
            ((StartView) view).showNetworkError();
        }
    }

    public class DismissLoaderDialogCommand extends ViewCommand {

        public DismissLoaderDialogCommand() {
            super("dismissLoaderDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MvpView view) {
            ((StartView) view).dismissLoaderDialog();
        }
    }

    public class ShowLoaderDialogCommand extends ViewCommand {

        public ShowLoaderDialogCommand() {
            super("showLoaderDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MvpView view) {
            ((StartView) view).showLoaderDialog();
        }
    }

    public class StartOnboardingScreenCommand extends ViewCommand {

        public StartOnboardingScreenCommand() {
            super("startOnboardingScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MvpView view) {
            ((StartView) view).showOnboarding();
        }
    }

    /**
     * Replays showWhatsNew with the list captured at call time.
     */
    public class StartWhatsNewCommand extends ViewCommand {
        public final List<? extends WhatsNewRequirementUseCase.FeatureType> features;

        public StartWhatsNewCommand(List<? extends WhatsNewRequirementUseCase.FeatureType> features) {
            super("startWhatsNew", OneExecutionStateStrategy.class);
            this.features = features;
        }

        @Override
        public void apply(MvpView view) {
            ((StartView) view).showWhatsNew(this.features);
        }
    }

    public class StartWithRedirectCommand extends ViewCommand {

        public final Redirect redirect;

        public StartWithRedirectCommand(Redirect redirect) {
            super("startWithRedirect", OneExecutionStateStrategy.class);
            this.redirect = redirect;
        }

        @Override
        public void apply(MvpView view) {
            ((StartView) view).startWithRedirect(this.redirect);
        }
    }

    public class StartFineListScreenCommand extends ViewCommand {

        public StartFineListScreenCommand() {
            super("startFineListScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MvpView view) {
            ((StartView) view).showFineList();
        }
    }

    public class StartShimmerScreenCommand extends ViewCommand {

        public StartShimmerScreenCommand() {
            super("startShimmerScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MvpView stateScreenView) {
            ((StartView) stateScreenView).showShimmer();
        }
    }

    /**
     * Replays showCommonError with the throwable captured at call time.
     */
    public class StartCommonErrorScreenCommand extends ViewCommand {
        public final Throwable error;

        public StartCommonErrorScreenCommand(Throwable error) {
            super("startCommonErrorScreen", OneExecutionStateStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(MvpView view) {
            ((StartView) view).showCommonError(this.error);
        }
    }
}
