/*
 * Each call is queued in the inherited viewCommands and forwarded to every view in views. Only the
 * progress flag and the item list are kept as latest values, and every other call is one-shot. The
 * nested command classes store the arguments and, on replay, call a QuestionsView method from
 * apply. To find which view call a command stands for, look at what its apply calls, not at its
 * class name or name string.
 */
package ru.talrifen.cards;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Moxy view state for QuestionsView. Each call is queued as a command before it reaches any attached
 * view, so a view that attaches later gets the retained commands replayed through their apply
 * methods.
 */
public class QuestionsViewState extends MvpViewState<QuestionsView> implements QuestionsView {

    /**
     * A command class holds the boolean; under AddToEndSingleStrategy only the latest value is
     * kept in the queue, so a reattached view sees only the most recent state.
     */
    @Override
    public void setProgressVisible(boolean contentLoading) {
        SetContentLoadingCommand setContentLoadingCommand = new SetContentLoadingCommand(contentLoading);
        // Queue first, before the no-view check. This is what keeps the command when nothing is
        // attached yet.
        viewCommands.beforeApply(setContentLoadingCommand);

        // With no view attached the call ends here and afterApply is skipped. The command stays in
        // the queue until a view attaches and it is replayed.
        if (hasNotView()) {
            return;
        }

        for (QuestionsView view : views) {
            view.setProgressVisible(contentLoading);
        }

        // afterApply runs only after every attached view got the call. Under
        // OneExecutionStateStrategy this is where the command leaves the queue, so it is not
        // replayed again.
        viewCommands.afterApply(setContentLoadingCommand);
    }

    /**
     * The list reference is stored, not copied. Later changes to it by the caller show up when the
     * command is replayed.
     */
    @Override
    public void showItems(List<? extends BaseListItem> questions) {
        SetQuestionsDatasetCommand setQuestionsDatasetCommand = new SetQuestionsDatasetCommand(questions);
        viewCommands.beforeApply(setQuestionsDatasetCommand);

        if (hasNotView()) {
            return;
        }

        for (QuestionsView view : views) {
            view.showItems(questions);
        }

        viewCommands.afterApply(setQuestionsDatasetCommand);
    }

    /**
     * One-shot: the queued command is dropped after the first delivery, so a reattached view does
     * not get showProgress again.
     */
    @Override
    public void showProgress() {
        // The command is an OpenReAuthBySmsScreenCommand, but its apply calls showProgress, so a
        // replay restores progress, not a reauth screen.
        OpenReAuthBySmsScreenCommand openReAuthBySmsScreenCommand = new OpenReAuthBySmsScreenCommand();
        viewCommands.beforeApply(openReAuthBySmsScreenCommand);

        if (hasNotView()) {
            return;
        }

        for (QuestionsView view : views) {
            view.showProgress();
        }

        viewCommands.afterApply(openReAuthBySmsScreenCommand);
    }

    @Override
    public void hideProgress() {
        // The apply of DismissLoaderDialogCommand calls hideProgress. A hide queued while no view
        // is attached reaches the next view once.
        DismissLoaderDialogCommand dismissLoaderDialogCommand = new DismissLoaderDialogCommand();
        viewCommands.beforeApply(dismissLoaderDialogCommand);

        if (hasNotView()) {
            return;
        }

        for (QuestionsView view : views) {
            view.hideProgress();
        }

        viewCommands.afterApply(dismissLoaderDialogCommand);
    }

    /**
     * title and message are passed through unchanged, null included. A message raised with no view
     * is shown once, on the next attach.
     */
    @Override
    public void showMessage(String title, String message) {
        // Here ShowErrorCommand carries a title and a message, and its apply calls showMessage.
        // Because it is one-shot, two calls before attach produce two messages, in order.
        ShowErrorCommand showErrorCommand = new ShowErrorCommand(title, message);
        viewCommands.beforeApply(showErrorCommand);

        if (hasNotView()) {
            return;
        }

        for (QuestionsView view : views) {
            view.showMessage(title, message);
        }

        viewCommands.afterApply(showErrorCommand);
    }

    /**
     * The command type's name does not match the view method it triggers. Replay calls showNetworkErrorMessage
     * through ShowNetworkErrorCommand.apply.
     */
    @Override
    public void showNetworkErrorMessage() {
        ShowNetworkErrorCommand showNetworkErrorCommand = new ShowNetworkErrorCommand();
        viewCommands.beforeApply(showNetworkErrorCommand);

        if (hasNotView()) {
            return;
        }

        for (QuestionsView view : views) {
            view.showNetworkErrorMessage();
        }

        viewCommands.afterApply(showNetworkErrorCommand);
    }

    @Override
    public void openReAuthByEmailScreen() {
        // The call is forwarded even though QuestionsView gives this method an empty default body.
        // A view that does not override it receives the call and does nothing.
        OpenReAuthByEmailScreenCommand openReAuthByEmailScreenCommand = new OpenReAuthByEmailScreenCommand();
        viewCommands.beforeApply(openReAuthByEmailScreenCommand);

        if (hasNotView()) {
            return;
        }

        for (QuestionsView view : views) {
            view.openReAuthByEmailScreen();
        }

        viewCommands.afterApply(openReAuthByEmailScreenCommand);
    }

    @Override
    public void showRetry() {
        // The apply of GoToAnswerScreenCommand calls showRetry. It is one-shot, so each call shows
        // retry once and a reattached view does not get it back.
        GoToAnswerScreenCommand goToAnswerScreenCommand = new GoToAnswerScreenCommand();
        viewCommands.beforeApply(goToAnswerScreenCommand);

        if (hasNotView()) {
            return;
        }

        for (QuestionsView view : views) {
            view.showRetry();
        }

        viewCommands.afterApply(goToAnswerScreenCommand);
    }

    @Override
    public void showEmpty() {
        // The apply of ShowLoaderDialogCommand calls showEmpty, so an empty state queued with no
        // view is delivered once on attach and then dropped.
        ShowLoaderDialogCommand showLoaderDialogCommand = new ShowLoaderDialogCommand();
        viewCommands.beforeApply(showLoaderDialogCommand);

        if (hasNotView()) {
            return;
        }

        for (QuestionsView view : views) {
            view.showEmpty();
        }

        viewCommands.afterApply(showLoaderDialogCommand);
    }

    @Override
    public void close() {
        // close and showError are not declared in QuestionsView itself; they come in through
        // BaseMvpView. A close queued with no view attached closes the next view that attaches.
        CloseCommand closeCommand = new CloseCommand();
        viewCommands.beforeApply(closeCommand);

        if (hasNotView()) {
            return;
        }

        for (QuestionsView view : views) {
            view.close();
        }

        viewCommands.afterApply(closeCommand);
    }

    @Override
    public void showError() {
        // This is the no-argument error, and it is distinct from ShowErrorCommand, which carries a
        // title and a message.
        ShowErrorScreenCommand showErrorScreenCommand = new ShowErrorScreenCommand();
        viewCommands.beforeApply(showErrorScreenCommand);

        if (hasNotView()) {
            return;
        }

        for (QuestionsView view : views) {
            view.showError();
        }

        viewCommands.afterApply(showErrorScreenCommand);
    }

    /**
     * One-shot: once this command has been delivered, afterApply or the replay removes it from the
     * queue.
     */
    public class CloseCommand extends ViewCommand<QuestionsView>{

        public CloseCommand() {
            super("close", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(QuestionsView view) {
            view.close();
        }
    }

    public class ShowErrorScreenCommand extends ViewCommand<QuestionsView>{

        public ShowErrorScreenCommand() {
            super("showErrorScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(QuestionsView view) {
            view.showError();
        }
    }

    /**
     * The tag string passed to super identifies the command in the queue. The strategy class
     * decides whether the command is kept for replay or dropped after one delivery.
     */
    public class SetContentLoadingCommand extends ViewCommand<QuestionsView>{

        public final boolean contentLoading;

        public SetContentLoadingCommand(boolean contentLoading) {
            super("setContentLoading", AddToEndSingleStrategy.class);
            this.contentLoading = contentLoading;
        }

        @Override
        public void apply(QuestionsView view) {
            view.setProgressVisible(contentLoading);
        }
    }

    /**
     * AddToEndSingleStrategy: a newer dataset replaces the queued one, so only the last list is
     * replayed.
     */
    public class SetQuestionsDatasetCommand extends ViewCommand<QuestionsView>{

        public final List<? extends BaseListItem> questions;

        public SetQuestionsDatasetCommand(List<? extends BaseListItem> questions) {
            super("setQuestionsDataset", AddToEndSingleStrategy.class);
            this.questions = questions;
        }

        @Override
        public void apply(QuestionsView view) {
            view.showItems(questions);
        }
    }

    /**
     * Every command below uses OneExecutionStateStrategy. Each fires at most once per queued call
     * and is not restored on reattach.
     */
    public class OpenReAuthBySmsScreenCommand extends ViewCommand<QuestionsView>{

        public OpenReAuthBySmsScreenCommand() {
            super("openReAuthBySmsScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(QuestionsView view) {
            view.showProgress();
        }
    }

    public class DismissLoaderDialogCommand extends ViewCommand<QuestionsView>{

        public DismissLoaderDialogCommand() {
            super("dismissLoaderDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(QuestionsView view) {
            view.hideProgress();
        }
    }

    /**
     * In the queue this command is named showError, while its apply calls showMessage(title,
     * message) with the strings as stored.
     */
    public class ShowErrorCommand extends ViewCommand<QuestionsView>{

        public final String title;

        public final String message;

        public ShowErrorCommand(String title, String message) {
            super("showError", OneExecutionStateStrategy.class);
            this.title = title;
            this.message = message;
        }

        @Override
        public void apply(QuestionsView view) {
            view.showMessage(title, message);
        }
    }

    public class ShowNetworkErrorCommand extends ViewCommand<QuestionsView>{

        public ShowNetworkErrorCommand() {
            super("showNetworkError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(QuestionsView view) {
            view.showNetworkErrorMessage();
        }
    }

    /**
     * apply calls openReAuthByEmailScreen, whose default body in QuestionsView does nothing unless
     * the view overrides it.
     */
    public class OpenReAuthByEmailScreenCommand extends ViewCommand<QuestionsView>{

        public OpenReAuthByEmailScreenCommand() {
            super("openReAuthByEmailScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(QuestionsView view) {
            view.openReAuthByEmailScreen();
        }
    }

    public class GoToAnswerScreenCommand extends ViewCommand<QuestionsView>{

        public GoToAnswerScreenCommand() {
            super("goToAnswerScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(QuestionsView view) {
            view.showRetry();
        }
    }

    /**
     * The apply of this command calls showEmpty, so its name string does not name the view method
     * it reaches.
     */
    public class ShowLoaderDialogCommand extends ViewCommand<QuestionsView>{

        public ShowLoaderDialogCommand() {
            super("showLoaderDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(QuestionsView view) {
            view.showEmpty();
        }
    }
}
