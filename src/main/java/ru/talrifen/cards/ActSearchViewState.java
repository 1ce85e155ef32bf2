/*
 * Relays the act search presenter's calls to the attached views through Moxy's command queue. Each
 * method wraps its arguments in a command, lets the queue record it according to that command's
 * strategy, forwards the call to every attached view and then lets the queue settle with
 * afterApply. When no view is attached the forwarding is skipped and the recorded command waits,
 * so a view attaching later receives it through the command's apply. The strategy given to each
 * command mirrors the annotation on the interface method, and that choice alone decides whether a
 * call is kept, replaced, run once or dropped.
 */
package ru.talrifen.cards;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SkipStrategy;

public class ActSearchViewState extends MvpViewState<ActSearchView> implements ActSearchView {

    @Override
    public void showFineDetails() {
        // A fresh command per call holds that call's arguments, so several queued calls never
        // share state.
        ShowFineDetailsCommand command = new ShowFineDetailsCommand();
        // Recording comes before the view check: for OneExecutionStateStrategy this appends the
        // command to the queue, which is what lets a call made while detached reach a later view.
        viewCommands.beforeApply(command);
        // No attached view: stop here, leaving the command queued and skipping afterApply until it
        // is replayed.
        if (hasNotView()) {
            return;
        }
        // Attached views get the direct call; the command's apply is used only when the queue
        // replays to a view attaching later.
        for (ActSearchView view : views) {
            view.showFineDetails();
        }
        // For one-time commands this removes the command from the queue, since the attached views
        // have already run it.
        viewCommands.afterApply(command);
    }

    public class ShowFineDetailsCommand extends ViewCommand<ActSearchView> {

        ShowFineDetailsCommand() {
            super("showFineDetails", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ActSearchView mvpView) {
            mvpView.showFineDetails();
        }
    }

    @Override
    public void setInvalid(boolean invalid) {
        // AddToEndSingleStrategy drops a queued SetInvalidCommand before appending this one, so
        // calls true, false, true leave a single command with invalid = true.
        SetInvalidCommand command = new SetInvalidCommand(invalid);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ActSearchView view : views) {
            view.setInvalid(invalid);
        }
        // afterApply keeps this command queued, so the latest validity flag is replayed to every
        // view that attaches afterwards.
        viewCommands.afterApply(command);
    }

    public class SetInvalidCommand extends ViewCommand<ActSearchView> {
        public final boolean invalid;

        SetInvalidCommand(boolean invalid) {
            super("setInvalid", AddToEndSingleStrategy.class);
            this.invalid = invalid;
        }

        @Override
        public void apply(ActSearchView mvpView) {
            mvpView.setInvalid(invalid);
        }
    }

    @Override
    public void showFeedbackSent() {
        ShowFeedbackSentCommand command = new ShowFeedbackSentCommand();
        // SkipStrategy changes the queue neither here nor in afterApply, so this command object is
        // never stored.
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ActSearchView view : views) {
            view.showFeedbackSent();
        }
        viewCommands.afterApply(command);
    }

    public class ShowFeedbackSentCommand extends ViewCommand<ActSearchView> {

        ShowFeedbackSentCommand() {
            super("showFeedbackSent", SkipStrategy.class);
        }

        @Override
        public void apply(ActSearchView mvpView) {
            mvpView.showFeedbackSent();
        }
    }

    @Override
    public void showDelayedSearchAlert(String message, boolean withNotifications) {
        // Both arguments are captured, so an alert raised while detached reaches the next attached
        // view with the same message and flag, then is removed.
        ShowDelayedSearchAlertCommand command = new ShowDelayedSearchAlertCommand(message, withNotifications);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ActSearchView view : views) {
            view.showDelayedSearchAlert(message, withNotifications);
        }
        viewCommands.afterApply(command);
    }

    public class ShowDelayedSearchAlertCommand extends ViewCommand<ActSearchView> {
        public final String message;
        public final boolean withNotifications;

        ShowDelayedSearchAlertCommand(String message, boolean withNotifications) {
            super("showDelayedSearchAlert", OneExecutionStateStrategy.class);
            this.message = message;
            this.withNotifications = withNotifications;
        }

        @Override
        public void apply(ActSearchView mvpView) {
            mvpView.showDelayedSearchAlert(message, withNotifications);
        }
    }

    @Override
    public void showPenaltyNotFound(String act) {
        // act is nullable and is stored and forwarded as given, with no check here.
        ShowPenaltyNotFoundCommand command = new ShowPenaltyNotFoundCommand(act);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ActSearchView view : views) {
            view.showPenaltyNotFound(act);
        }
        viewCommands.afterApply(command);
    }

    public class ShowPenaltyNotFoundCommand extends ViewCommand<ActSearchView> {
        /**
         * Stored as a public final field so the replay uses exactly the value passed at call time.
         */
        public final String act;

        ShowPenaltyNotFoundCommand(String act) {
            super("showPenaltyNotFound", OneExecutionStateStrategy.class);
            this.act = act;
        }

        @Override
        public void apply(ActSearchView mvpView) {
            mvpView.showPenaltyNotFound(act);
        }
    }

    @Override
    public void showLoading() {
        ShowLoadingCommand command = new ShowLoadingCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ActSearchView view : views) {
            view.showLoading();
        }
        viewCommands.afterApply(command);
    }

    public class ShowLoadingCommand extends ViewCommand<ActSearchView> {

        ShowLoadingCommand() {
            super("showLoading", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ActSearchView mvpView) {
            mvpView.showLoading();
        }
    }

    @Override
    public void setSearchText(String text) {
        // Several calls made while detached all stay queued and replay in call order, so the view
        // ends with the last text.
        SetSearchTextCommand command = new SetSearchTextCommand(text);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ActSearchView view : views) {
            view.setSearchText(text);
        }
        viewCommands.afterApply(command);
    }

    public class SetSearchTextCommand extends ViewCommand<ActSearchView> {
        public final String text;

        SetSearchTextCommand(String text) {
            super("setSearchText", OneExecutionStateStrategy.class);
            this.text = text;
        }

        @Override
        public void apply(ActSearchView mvpView) {
            mvpView.setSearchText(text);
        }
    }

    @Override
    public void setAuthorized(boolean b) {
        // Uses OneExecutionStateStrategy here, so an authorization change reaches views once and
        // is not kept as lasting state.
        SetAuthorizedCommand command = new SetAuthorizedCommand(b);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ActSearchView view : views) {
            view.setAuthorized(b);
        }
        viewCommands.afterApply(command);
    }

    public class SetAuthorizedCommand extends ViewCommand<ActSearchView> {
        public final boolean b;

        SetAuthorizedCommand(boolean b) {
            super("setAuthorized", OneExecutionStateStrategy.class);
            this.b = b;
        }

        @Override
        public void apply(ActSearchView mvpView) {
            mvpView.setAuthorized(b);
        }
    }

    @Override
    public void close() {
        // A close requested while detached stays queued, then runs on the next attached view after
        // any commands queued before it.
        CloseCommand command = new CloseCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ActSearchView view : views) {
            view.close();
        }
        viewCommands.afterApply(command);
    }

    public class CloseCommand extends ViewCommand<ActSearchView> {

        CloseCommand() {
            super("close", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ActSearchView mvpView) {
            mvpView.close();
        }
    }

    @Override
    public void showProgress() {
        // showProgress and hideProgress are separate one-time commands: called in that order while
        // detached, both replay in order and the view ends with progress hidden.
        ShowProgressCommand command = new ShowProgressCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ActSearchView view : views) {
            view.showProgress();
        }
        viewCommands.afterApply(command);
    }

    public class ShowProgressCommand extends ViewCommand<ActSearchView> {

        ShowProgressCommand() {
            super("showProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ActSearchView mvpView) {
            mvpView.showProgress();
        }
    }

    @Override
    public void showMessage(String message, String errorCode) {
        // message and errorCode travel together in one command and are not checked for null here.
        ShowMessageCommand command = new ShowMessageCommand(message, errorCode);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ActSearchView view : views) {
            view.showMessage(message, errorCode);
        }
        viewCommands.afterApply(command);
    }

    public class ShowMessageCommand extends ViewCommand<ActSearchView> {
        public final String message;
        public final String errorCode;

        ShowMessageCommand(String message, String errorCode) {
            super("showMessage", OneExecutionStateStrategy.class);
            this.message = message;
            this.errorCode = errorCode;
        }

        @Override
        public void apply(ActSearchView mvpView) {
            mvpView.showMessage(message, errorCode);
        }
    }

    @Override
    public void hideProgress() {
        HideProgressCommand command = new HideProgressCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ActSearchView view : views) {
            view.hideProgress();
        }
        viewCommands.afterApply(command);
    }

    public class HideProgressCommand extends ViewCommand<ActSearchView> {

        HideProgressCommand() {
            super("hideProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ActSearchView mvpView) {
            mvpView.hideProgress();
        }
    }

    @Override
    public void showEmpty() {
        // showEmpty carries no data; a queued call is applied once to the next view and then
        // dropped.
        ShowEmptyCommand command = new ShowEmptyCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ActSearchView view : views) {
            view.showEmpty();
        }
        viewCommands.afterApply(command);
    }

    public class ShowEmptyCommand extends ViewCommand<ActSearchView> {

        ShowEmptyCommand() {
            super("showEmpty", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ActSearchView mvpView) {
            mvpView.showEmpty();
        }
    }

    @Override
    public void showError() {
        ShowErrorCommand command = new ShowErrorCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ActSearchView view : views) {
            view.showError();
        }
        viewCommands.afterApply(command);
    }

    /**
     * Like every command class here, it holds no state beyond its arguments and apply only repeats
     * the call on one view.
     */
    public class ShowErrorCommand extends ViewCommand<ActSearchView> {

        ShowErrorCommand() {
            super("showError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ActSearchView mvpView) {
            mvpView.showError();
        }
    }
}

