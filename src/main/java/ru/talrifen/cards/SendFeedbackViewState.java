/*
 * Sits between a presenter and any attached SendFeedbackView instances. Each method wraps its
 * arguments in a nested command, passes it to viewCommands, forwards the call to every attached
 * view, and then reports it back through afterApply. Each command names its own strategy, so
 * several differ from the AddToEndSingle default annotated on the interface. Retained screen state
 * and one-shot events share one queue, kept in call order. Retained state covers title, text,
 * categories, button, correction, progress values, the single-argument message and keyboard
 * hiding. One-shot events are close, showProgress(), hideProgress, two-argument messages,
 * showEmpty, showError and setAuthorized.
 */
package ru.talrifen.cards;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Moxy view state for SendFeedbackView: every call is recorded as a command before it reaches the
 * attached views, so a view that attaches later can be replayed into the same state.
 */
public class SendFeedbackViewState extends MvpViewState<SendFeedbackView> implements SendFeedbackView {
    @Override
    public void close() {
        CloseCommand command = new CloseCommand();
        // The command is queued before the view check, so it is kept even when no view is attached
        // and is replayed on the next attach.
        viewCommands.beforeApply(command);
        // With no attached view the call stops here, and afterApply is skipped; for one-shot
        // commands the queued command stays pending until a view attaches.
        if (hasNotView()) {
            return;
        }

        // The queued command's apply method is not used here; it serves to replay the command to a
        // view that attaches later.
        for (SendFeedbackView view : views) {
            view.close();
        }
        // afterApply runs only once every attached view has received the call, which lets a
        // OneExecution command drop out of the queue after that single delivery.
        viewCommands.afterApply(command);
    }

    /**
     * A non-static inner class, so each instance also holds a reference to the view state that
     * created it; the same holds for every command below.
     */
    public class CloseCommand extends ViewCommand<SendFeedbackView> {

        public CloseCommand() {
            // OneExecutionStateStrategy: the command runs once and is then removed, so a recreated
            // view is not closed a second time.
            super("close", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SendFeedbackView view) {
            view.close();
        }
    }

    /**
     * Single-argument overload, recorded under the tag setMessage as a retained command and kept
     * apart from the two-argument showMessage further down, which is shown once and then dropped.
     */
    @Override
    public void showMessage(String messageText) {
        SetMessageCommand command = new SetMessageCommand(messageText);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        for (SendFeedbackView view : views) {
            view.showMessage(messageText);
        }
        viewCommands.afterApply(command);
    }

    public class SetMessageCommand extends ViewCommand<SendFeedbackView> {
        /**
         * Replayed exactly as stored; no null or empty check is made, so such values reach the
         * view unchanged.
         */
        public final String message;

        public SetMessageCommand(String message) {
            // Only the newest message text is kept for replay.
            super("setMessage", AddToEndSingleStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(SendFeedbackView view) {
            view.showMessage(message);
        }
    }

    /**
     * Example: two calls while no view is attached queue two ShowProgressCommand instances, since
     * one-shot commands are appended without replacing each other, and the next view receives
     * showProgress twice.
     */
    @Override
    public void showProgress() {
        ShowProgressCommand command = new ShowProgressCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (SendFeedbackView view : views) {
            view.showProgress();
        }

        viewCommands.afterApply(command);
    }

    public class ShowProgressCommand extends ViewCommand<SendFeedbackView> {
        /**
         * Shares the tag showProgress with ShowProgress1Command but is a separate class with a
         * one-shot strategy, so the two overloads are queued and removed independently.
         */
        ShowProgressCommand() {
            super("showProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SendFeedbackView mvpView) {
            mvpView.showProgress();
        }
    }

    /**
     * Carries the message together with its error code; being one-shot, it is not shown again to a
     * view that attaches after it has been delivered.
     */
    @Override
    public void showMessage(String message, String errorCode) {
        ShowMessageCommand command = new ShowMessageCommand(message, errorCode);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (SendFeedbackView view : views) {
            view.showMessage(message, errorCode);
        }

        viewCommands.afterApply(command);
    }

    public class ShowMessageCommand extends ViewCommand<SendFeedbackView> {
        public final String message;
        public final String errorCode;

        ShowMessageCommand(String message, String errorCode) {
            super("showMessage", OneExecutionStateStrategy.class);

            this.message = message;
            this.errorCode = errorCode;
        }

        @Override
        public void apply(SendFeedbackView mvpView) {
            mvpView.showMessage(message, errorCode);
        }
    }

    /**
     * Example: showProgress() then hideProgress() while detached are both queued. The next view
     * receives them in that order, ends with the progress hidden, and both leave the queue.
     */
    @Override
    public void hideProgress() {
        HideProgressCommand command = new HideProgressCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (SendFeedbackView view : views) {
            view.hideProgress();
        }

        viewCommands.afterApply(command);
    }

    public class HideProgressCommand extends ViewCommand<SendFeedbackView> {
        HideProgressCommand() {
            super("hideProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SendFeedbackView mvpView) {
            mvpView.hideProgress();
        }
    }

    @Override
    public void showEmpty() {
        // With no view attached this waits in the queue, reaches the next view that attaches, and
        // then leaves the queue.
        ShowEmptyCommand command = new ShowEmptyCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (SendFeedbackView view : views) {
            view.showEmpty();
        }

        viewCommands.afterApply(command);
    }

    public class ShowEmptyCommand extends ViewCommand<SendFeedbackView> {
        ShowEmptyCommand() {
            super("showEmpty", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SendFeedbackView mvpView) {
            mvpView.showEmpty();
        }
    }

    /**
     * Like showEmpty, it takes no arguments and runs once; after delivery it leaves the queue, so
     * a reattached view is not shown the error again.
     */
    @Override
    public void showError() {
        ShowErrorCommand command = new ShowErrorCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (SendFeedbackView view : views) {
            view.showError();
        }

        viewCommands.afterApply(command);
    }

    public class ShowErrorCommand extends ViewCommand<SendFeedbackView> {
        ShowErrorCommand() {
            super("showError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SendFeedbackView mvpView) {
            mvpView.showError();
        }
    }

    /**
     * Unlike the retained commands, the authorization flag is one-shot: a view that attaches after
     * delivery does not receive it again from this view state.
     */
    @Override
    public void setAuthorized(boolean b) {
        SetAuthorizedCommand command = new SetAuthorizedCommand(b);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (SendFeedbackView view : views) {
            view.setAuthorized(b);
        }

        viewCommands.afterApply(command);
    }

    public class SetAuthorizedCommand extends ViewCommand<SendFeedbackView> {
        public final boolean b;

        SetAuthorizedCommand(boolean b) {
            super("setAuthorized", OneExecutionStateStrategy.class);

            this.b = b;
        }

        @Override
        public void apply(SendFeedbackView mvpView) {
            mvpView.setAuthorized(b);
        }
    }

    /**
     * Example: setProgressVisible(true) then setProgressVisible(false) while detached leave only
     * the false command queued; it stays after delivery, so every later attach hides the progress
     * again.
     */
    @Override
    public void setProgressVisible(boolean show) {
        SetProgressVisibleCommand command = new SetProgressVisibleCommand(show);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (SendFeedbackView view : views) {
            view.setProgressVisible(show);
        }

        viewCommands.afterApply(command);
    }

    public class SetProgressVisibleCommand extends ViewCommand<SendFeedbackView> {
        public final boolean show;

        SetProgressVisibleCommand(boolean show) {
            super("setProgressVisible", AddToEndSingleStrategy.class);

            this.show = show;
        }

        @Override
        public void apply(SendFeedbackView mvpView) {
            mvpView.setProgressVisible(show);
        }
    }

    /**
     * No range check is made: progress and max pass through as given, so (12, 10) reaches the view
     * unchanged, and a later call such as (4, 10) replaces the queued one.
     */
    @Override
    public void showProgress(int progress, int max) {
        ShowProgress1Command command = new ShowProgress1Command(progress, max);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (SendFeedbackView view : views) {
            view.showProgress(progress, max);
        }

        viewCommands.afterApply(command);
    }

    public class ShowProgress1Command extends ViewCommand<SendFeedbackView> {
        public final int progress;
        public final int max;

        ShowProgress1Command(int progress, int max) {
            super("showProgress", AddToEndSingleStrategy.class);

            this.progress = progress;
            this.max = max;
        }

        @Override
        public void apply(SendFeedbackView mvpView) {
            mvpView.showProgress(progress, max);
        }
    }

    /**
     * Ordering example: while detached, setButtonEnabled(false), showMessage(m, code),
     * setButtonEnabled(true) leave showMessage followed by setButtonEnabled(true), since the
     * retained command is removed and re-added at the end.
     */
    @Override
    public void setButtonEnabled(boolean enabled) {
        SetButtonEnabledCommand command = new SetButtonEnabledCommand(enabled);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (SendFeedbackView view : views) {
            view.setButtonEnabled(enabled);
        }

        viewCommands.afterApply(command);
    }

    public class SetButtonEnabledCommand extends ViewCommand<SendFeedbackView> {
        public final boolean enabled;

        SetButtonEnabledCommand(boolean enabled) {
            super("setButtonEnabled", AddToEndSingleStrategy.class);

            this.enabled = enabled;
        }

        @Override
        public void apply(SendFeedbackView mvpView) {
            mvpView.setButtonEnabled(enabled);
        }
    }

    /**
     * Calls with the same title are not deduplicated: each one replaces the queued command and is
     * forwarded to the attached views again.
     */
    @Override
    public void showTitle(String title) {
        ShowTitleCommand command = new ShowTitleCommand(title);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (SendFeedbackView view : views) {
            view.showTitle(title);
        }

        viewCommands.afterApply(command);
    }

    public class ShowTitleCommand extends ViewCommand<SendFeedbackView> {
        public final String title;

        ShowTitleCommand(String title) {
            super("showTitle", AddToEndSingleStrategy.class);

            this.title = title;
        }

        @Override
        public void apply(SendFeedbackView mvpView) {
            mvpView.showTitle(title);
        }
    }

    /**
     * Kotlin's read-only List<CharSequence> in SendFeedbackView appears to Java as List<? extends
     * CharSequence> because Kotlin's List is covariant; the command field keeps that same type.
     */
    @Override
    public void showCategories(List<? extends CharSequence> categories) {
        ShowCategoriesCommand command = new ShowCategoriesCommand(categories);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (SendFeedbackView view : views) {
            view.showCategories(categories);
        }

        viewCommands.afterApply(command);
    }

    public class ShowCategoriesCommand extends ViewCommand<SendFeedbackView> {
        public final List<? extends CharSequence> categories;

        ShowCategoriesCommand(List<? extends CharSequence> categories) {
            super("showCategories", AddToEndSingleStrategy.class);

            // Stores the caller's list reference as is, so changes made to that list after the
            // call are what a later replay delivers.
            this.categories = categories;
        }

        @Override
        public void apply(SendFeedbackView mvpView) {
            mvpView.showCategories(categories);
        }
    }

    @Override
    public void setCorrectionRequired(boolean required) {
        // Retained like setButtonEnabled: the queued value is always the latest, so true followed
        // by false leaves false for any view that attaches.
        SetCorrectionRequiredCommand command = new SetCorrectionRequiredCommand(required);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (SendFeedbackView view : views) {
            view.setCorrectionRequired(required);
        }

        viewCommands.afterApply(command);
    }

    public class SetCorrectionRequiredCommand extends ViewCommand<SendFeedbackView> {
        public final boolean required;

        SetCorrectionRequiredCommand(boolean required) {
            super("setCorrectionRequired", AddToEndSingleStrategy.class);

            this.required = required;
        }

        @Override
        public void apply(SendFeedbackView mvpView) {
            mvpView.setCorrectionRequired(required);
        }
    }

    /**
     * Takes no arguments but is retained, so after one call every view that attaches later is also
     * told to hide the keyboard.
     */
    @Override
    public void hideKeyboard() {
        HideKeyboardCommand command = new HideKeyboardCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (SendFeedbackView view : views) {
            view.hideKeyboard();
        }

        viewCommands.afterApply(command);
    }

    public class HideKeyboardCommand extends ViewCommand<SendFeedbackView> {
        HideKeyboardCommand() {
            super("hideKeyboard", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(SendFeedbackView mvpView) {
            mvpView.hideKeyboard();
        }
    }

    @Override
    public void showText(String text) {
        ShowTextCommand command = new ShowTextCommand(text);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (SendFeedbackView view : views) {
            view.showText(text);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Holds the text used for replay; a later showText call replaces it, while the two showMessage
     * overloads are queued as separate commands.
     */
    public class ShowTextCommand extends ViewCommand<SendFeedbackView> {
        public final String text;

        ShowTextCommand(String text) {
            super("showText", AddToEndSingleStrategy.class);

            this.text = text;
        }

        @Override
        public void apply(SendFeedbackView mvpView) {
            mvpView.showText(text);
        }
    }
}
