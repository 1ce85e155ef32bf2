/*
 * Turns every EditDriverLicenseView call into a tagged command object, logs it in viewCommands,
 * forwards the call to each attached view, and then lets the command's strategy trim the log. Each
 * public method pairs with one inner command class whose apply calls that same view method with
 * the stored arguments. Class names and tags follow their own naming: for example, showCarNumber
 * builds SetPatronymicCommand tagged setPatronymic. Screen setters use AddToEndSingleStrategy,
 * while the one-shot actions and the AuthorizationView calls use OneExecutionStateStrategy, and
 * the strategies for EditDriverLicenseView's own methods match its annotations.
 */
package ru.talrifen.cards;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Moxy view state. Each call is recorded as a command before it reaches attached views, so a view
 * that attaches later gets the recorded commands replayed. The strategy and tag passed to each
 * command's constructor decide which recorded commands are kept.
 */
public class EditDriverLicenseViewState extends MvpViewState<EditDriverLicenseView> implements EditDriverLicenseView {
    /**
     * The text is stored as given, null included, and the same value reaches both the live views
     * and any later replay.
     */
    @Override
    public void showCarNumber(String text) {
        // Order matters here. beforeApply records the command even when no view is attached, and
        // the early return then leaves it queued for replay. afterApply runs only after live views
        // got the call, and lets the strategy drop commands that must not replay.
        SetPatronymicCommand command = new SetPatronymicCommand(text);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        // Every attached view receives the call, not just the most recent one.
        for (EditDriverLicenseView view : views) {
            view.showCarNumber(text);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showTitle(String text) {
        // Tagged setSeriesNumber, so a later showTitle replaces the queued title instead of adding
        // a second one, and only the newest title replays.
        SetSeriesNumberCommand command = new SetSeriesNumberCommand(text);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (EditDriverLicenseView view : views) {
            view.showTitle(text);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void setLoading(boolean visible) {
        // AddToEndSingleStrategy: a newer command with the same tag replaces the older one.
        // Example: setLoading(true) then setLoading(false) while detached replays only false.
        SetDeleteButtonVisibleCommand command = new SetDeleteButtonVisibleCommand(visible);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (EditDriverLicenseView view : views) {
            view.setLoading(visible);
        }
        // setLoading and setProgressVisible use separate tags, so a restored view can get loading
        // true and progress false at the same time.
        viewCommands.afterApply(command);
    }

    @Override
    public void close() {
        // Called while detached, this replays once on the next attach, so the screen still closes.
        CloseCommand command = new CloseCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (EditDriverLicenseView view : views) {
            view.close();
        }
        // When views are attached, afterApply lets OneExecutionStateStrategy drop the delivered
        // close, so a view attaching afterwards is not closed again.
        viewCommands.afterApply(command);
    }

    @Override
    public void setButtonEnabled(boolean visible) {
        // A replaced command moves to the end of the queue. For example, setButtonEnabled(false),
        // setLoading(true), setButtonEnabled(true) while detached replays setLoading(true) and
        // then setButtonEnabled(true).
        SetSaveButtonVisibleCommand command = new SetSaveButtonVisibleCommand(visible);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (EditDriverLicenseView view : views) {
            view.setButtonEnabled(visible);
        }
        viewCommands.afterApply(command);
    }

    /**
     * Unlike the one-shot showProgress and hideProgress below, this flag stays queued, so every
     * newly attached view gets the last setProgressVisible value.
     */
    @Override
    public void setProgressVisible(boolean visible) {
        SetSeriesNumberErrorVisibleCommand command = new SetSeriesNumberErrorVisibleCommand(visible);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (EditDriverLicenseView view : views) {
            view.setProgressVisible(visible);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showSuccessMessage() {
        // One-shot: the message is not repeated on configuration change.
        ShowLimitExceededErrorCommand command = new ShowLimitExceededErrorCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (EditDriverLicenseView view : views) {
            view.showSuccessMessage();
        }
        viewCommands.afterApply(command);
    }

    /**
     * This flag replays on every attach, whereas showEmpty below is dropped once delivered, so a
     * view can get setEmptyStateVisible again without showEmpty.
     */
    @Override
    public void setEmptyStateVisible(boolean visible) {
        SetSeriesNumberAlreadyExistsErrorVisibleCommand command = new SetSeriesNumberAlreadyExistsErrorVisibleCommand(visible);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (EditDriverLicenseView view : views) {
            view.setEmptyStateVisible(visible);
        }
        viewCommands.afterApply(command);
    }

    /**
     * Kept under a different tag from setButtonEnabled, so the two flags never replace each other
     * and both replay, in the order they were last set.
     */
    @Override
    public void setSubmitEnabled(boolean visible) {
        SetFirstNameErrorVisibleCommand command = new SetFirstNameErrorVisibleCommand(visible);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (EditDriverLicenseView view : views) {
            view.setSubmitEnabled(visible);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void finishScreen() {
        // One-shot: the screen is finished once, even if several views attach later.
        RequestSeriesNumberFocusCommand command = new RequestSeriesNumberFocusCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (EditDriverLicenseView view : views) {
            view.finishScreen();
        }
        // With several views attached, each receives finishScreen in this loop before the command
        // is dropped.
        viewCommands.afterApply(command);
    }

    /**
     * Tagged setSeriesNumberEnabled, which no other command here shares, so the hint flag replays
     * whatever the other setters do.
     */
    @Override
    public void setHintVisible(boolean enabled) {
        SetSeriesNumberEnabledCommand command = new SetSeriesNumberEnabledCommand(enabled);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (EditDriverLicenseView view : views) {
            view.setHintVisible(enabled);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showWarning(String text) {
        // Only the last text is kept for replay; earlier values are discarded.
        SetLastNameCommand command = new SetLastNameCommand(text);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (EditDriverLicenseView view : views) {
            view.showWarning(text);
        }
        viewCommands.afterApply(command);
    }

    /**
     * A persistent setter: its last text, null included, replays on each attach, while showError
     * and showMessage below are one-shot and do not.
     */
    @Override
    public void showErrorMessage(String text) {
        SetFirstNameCommand command = new SetFirstNameCommand(text);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (EditDriverLicenseView view : views) {
            view.showErrorMessage(text);
        }
        viewCommands.afterApply(command);
    }

    /**
     * A call made while detached still takes effect: setCheckboxChecked(true) sits in the queue,
     * is applied when the next view attaches, and stays for later ones.
     */
    @Override
    public void setCheckboxChecked(boolean visible) {
        SetLastNameErrorVisibleCommand command = new SetLastNameErrorVisibleCommand(visible);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (EditDriverLicenseView view : views) {
            view.setCheckboxChecked(visible);
        }
        viewCommands.afterApply(command);
    }

    /**
     * The command has no arguments and one-shot commands are not merged, so two detached
     * hideKeyboard calls are both kept and replay as two calls.
     */
    @Override
    public void hideKeyboard() {
        ShowDeleteConfirmationDialogCommand command = new ShowDeleteConfirmationDialogCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (EditDriverLicenseView view : views) {
            view.hideKeyboard();
        }
        viewCommands.afterApply(command);
    }

    /**
     * Its tag differs from showErrorMessage's, so the error flag and the error text each keep
     * their own latest value.
     */
    @Override
    public void setErrorVisible(boolean visible) {
        SetPatronymicErrorVisibleCommand command = new SetPatronymicErrorVisibleCommand(visible);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (EditDriverLicenseView view : views) {
            view.setErrorVisible(visible);
        }
        viewCommands.afterApply(command);
    }

    /**
     * Arguments sit in final fields, so a replay passes exactly the value recorded at call time.
     */
    public class SetPatronymicCommand extends ViewCommand<EditDriverLicenseView> {
        public final String text;

        public SetPatronymicCommand(String text) {
            // The tag string is the key AddToEndSingleStrategy uses for replacement. Every tag in
            // this class is distinct, so each setter keeps its own latest value. Reusing a tag
            // would make two commands overwrite each other in the queue.
            super("setPatronymic", AddToEndSingleStrategy.class);
            this.text = text;
        }

        @Override
        public void apply(EditDriverLicenseView view) {
            // Replay calls showCarNumber, the same method that built the command, so a restored
            // view sees the last text passed to it.
            view.showCarNumber(text);
        }
    }

    /**
     * Carries setErrorVisible's flag under the tag setPatronymicErrorVisible, and a later
     * setErrorVisible replaces it in the queue.
     */
    public class SetPatronymicErrorVisibleCommand extends ViewCommand<EditDriverLicenseView> {
        public final boolean visible;

        public SetPatronymicErrorVisibleCommand(boolean visible) {
            super("setPatronymicErrorVisible", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(EditDriverLicenseView view) {
            view.setErrorVisible(visible);
        }
    }

    public class ShowDeleteConfirmationDialogCommand extends ViewCommand<EditDriverLicenseView> {
        public ShowDeleteConfirmationDialogCommand() {
            // This tag is what identifies the command in the queue. Its apply method calls
            // hideKeyboard.
            super("showDeleteConfirmationDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(EditDriverLicenseView view) {
            view.hideKeyboard();
        }
    }

    /**
     * Carries setProgressVisible's flag under the tag setSeriesNumberErrorVisible, and a later
     * setProgressVisible replaces it in the queue.
     */
    public class SetSeriesNumberErrorVisibleCommand extends ViewCommand<EditDriverLicenseView> {
        public final boolean visible;

        public SetSeriesNumberErrorVisibleCommand(boolean visible) {
            super("setSeriesNumberErrorVisible", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(EditDriverLicenseView view) {
            view.setProgressVisible(visible);
        }
    }

    /**
     * One-shot carrier for finishScreen, tagged requestSeriesNumberFocus. It holds no state, so
     * any queued instance behaves the same on replay.
     */
    public class RequestSeriesNumberFocusCommand extends ViewCommand<EditDriverLicenseView> {
        public RequestSeriesNumberFocusCommand() {
            super("requestSeriesNumberFocus", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(EditDriverLicenseView view) {
            view.finishScreen();
        }
    }

    /**
     * Carries showTitle's text under the tag setSeriesNumber.
     */
    public class SetSeriesNumberCommand extends ViewCommand<EditDriverLicenseView> {
        public final String text;

        public SetSeriesNumberCommand(String text) {
            super("setSeriesNumber", AddToEndSingleStrategy.class);
            this.text = text;
        }

        @Override
        public void apply(EditDriverLicenseView view) {
            view.showTitle(text);
        }
    }

    /**
     * Carries showErrorMessage's text under the tag setFirstName.
     */
    public class SetFirstNameCommand extends ViewCommand<EditDriverLicenseView> {
        public final String text;

        public SetFirstNameCommand(String text) {
            super("setFirstName", AddToEndSingleStrategy.class);
            this.text = text;
        }

        @Override
        public void apply(EditDriverLicenseView view) {
            view.showErrorMessage(text);
        }
    }

    /**
     * Carries setEmptyStateVisible's flag under the tag setSeriesNumberAlreadyExistsErrorVisible.
     */
    public class SetSeriesNumberAlreadyExistsErrorVisibleCommand extends ViewCommand<EditDriverLicenseView> {
        public final boolean visible;

        public SetSeriesNumberAlreadyExistsErrorVisibleCommand(boolean visible) {
            super("setSeriesNumberAlreadyExistsErrorVisible", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(EditDriverLicenseView view) {
            view.setEmptyStateVisible(visible);
        }
    }

    /**
     * Carries showWarning's text under the tag setLastName.
     */
    public class SetLastNameCommand extends ViewCommand<EditDriverLicenseView> {
        public final String text;

        public SetLastNameCommand(String text) {
            super("setLastName", AddToEndSingleStrategy.class);
            this.text = text;
        }

        @Override
        public void apply(EditDriverLicenseView view) {
            view.showWarning(text);
        }
    }

    public class SetSeriesNumberEnabledCommand extends ViewCommand<EditDriverLicenseView> {
        public final boolean enabled;

        public SetSeriesNumberEnabledCommand(boolean enabled) {
            // Recorded with the value as the last call passed it; replay calls setHintVisible with
            // that value.
            super("setSeriesNumberEnabled", AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(EditDriverLicenseView view) {
            view.setHintVisible(enabled);
        }
    }

    /**
     * Carries setButtonEnabled's flag under the tag setSaveButtonVisible, and a later
     * setButtonEnabled replaces it in the queue.
     */
    public class SetSaveButtonVisibleCommand extends ViewCommand<EditDriverLicenseView> {
        public final boolean visible;

        public SetSaveButtonVisibleCommand(boolean visible) {
            super("setSaveButtonVisible", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(EditDriverLicenseView view) {
            view.setButtonEnabled(visible);
        }
    }

    /**
     * Carries setSubmitEnabled's flag under the tag setFirstNameErrorVisible, and a later
     * setSubmitEnabled replaces it in the queue.
     */
    public class SetFirstNameErrorVisibleCommand extends ViewCommand<EditDriverLicenseView> {
        public final boolean visible;

        public SetFirstNameErrorVisibleCommand(boolean visible) {
            super("setFirstNameErrorVisible", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(EditDriverLicenseView view) {
            view.setSubmitEnabled(visible);
        }
    }

    /**
     * One-shot carrier for showSuccessMessage, tagged showLimitExceededError, holding no state.
     */
    public class ShowLimitExceededErrorCommand extends ViewCommand<EditDriverLicenseView> {
        public ShowLimitExceededErrorCommand() {
            super("showLimitExceededError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(EditDriverLicenseView view) {
            view.showSuccessMessage();
        }
    }

    /**
     * Carries setCheckboxChecked's flag under the tag setLastNameErrorVisible.
     */
    public class SetLastNameErrorVisibleCommand extends ViewCommand<EditDriverLicenseView> {
        public final boolean visible;

        public SetLastNameErrorVisibleCommand(boolean visible) {
            super("setLastNameErrorVisible", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(EditDriverLicenseView view) {
            view.setCheckboxChecked(visible);
        }
    }

    /**
     * Carries setLoading's flag under the tag setDeleteButtonVisible.
     */
    public class SetDeleteButtonVisibleCommand extends ViewCommand<EditDriverLicenseView> {
        public final boolean visible;

        public SetDeleteButtonVisibleCommand(boolean visible) {
            super("setDeleteButtonVisible", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(EditDriverLicenseView view) {
            view.setLoading(visible);
        }
    }

    /**
     * Its tag matches the close command in EditVehicleLicenseViewState, but each view state keeps
     * its own viewCommands queue, so the two never interact.
     */
    public class CloseCommand extends ViewCommand<EditDriverLicenseView> {
        public CloseCommand() {
            super("close", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(EditDriverLicenseView view) {
            view.close();
        }
    }

    /**
     * The methods from here on are inherited through AuthorizationView, and every one of them is
     * one-shot. A delivered call leaves nothing to replay, and a call made while detached replays
     * once.
     */
    @Override
    public void showProgress() {
        ShowProgressCommand command = new ShowProgressCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (EditDriverLicenseView view : views) {
            view.showProgress();
        }

        viewCommands.afterApply(command);
    }

    /**
     * One-shot carrier for showProgress. It stores nothing, so every instance replays the same
     * way.
     */
    public class ShowProgressCommand extends ViewCommand<EditDriverLicenseView> {
        ShowProgressCommand() {
            super("showProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(EditDriverLicenseView mvpView) {
            mvpView.showProgress();
        }
    }

    @Override
    public void showMessage(String message, String errorCode) {
        // Two messages sent while detached are both kept and shown in call order, since one-shot
        // commands are not merged by tag.
        ShowMessageCommand command = new ShowMessageCommand(message, errorCode);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (EditDriverLicenseView view : views) {
            view.showMessage(message, errorCode);
        }

        viewCommands.afterApply(command);
    }

    public class ShowMessageCommand extends ViewCommand<EditDriverLicenseView> {
        public final String message;
        public final String errorCode;

        /**
         * Both strings are stored as given, nulls included, and go back to the view together.
         */
        ShowMessageCommand(String message, String errorCode) {
            super("showMessage", OneExecutionStateStrategy.class);

            this.message = message;
            this.errorCode = errorCode;
        }

        @Override
        public void apply(EditDriverLicenseView mvpView) {
            mvpView.showMessage(message, errorCode);
        }
    }

    /**
     * If showProgress and then hideProgress are called while detached, both stay queued under
     * different tags and replay in that order, leaving the next view with progress hidden.
     */
    @Override
    public void hideProgress() {
        HideProgressCommand command = new HideProgressCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (EditDriverLicenseView view : views) {
            view.hideProgress();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Its tag differs from showProgress's, which is why a detached show and hide pair is not
     * collapsed into one entry.
     */
    public class HideProgressCommand extends ViewCommand<EditDriverLicenseView> {
        HideProgressCommand() {
            super("hideProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(EditDriverLicenseView mvpView) {
            mvpView.hideProgress();
        }
    }

    /**
     * Once delivered, nothing is left to replay, so a recreated view does not get the empty state
     * back from this view state.
     */
    @Override
    public void showEmpty() {
        ShowEmptyCommand command = new ShowEmptyCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (EditDriverLicenseView view : views) {
            view.showEmpty();
        }

        viewCommands.afterApply(command);
    }

    /**
     * One-shot carrier for showEmpty with no stored arguments.
     */
    public class ShowEmptyCommand extends ViewCommand<EditDriverLicenseView> {
        ShowEmptyCommand() {
            super("showEmpty", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(EditDriverLicenseView mvpView) {
            mvpView.showEmpty();
        }
    }

    /**
     * Like showEmpty, a delivered showError is removed and does not reappear on a recreated view.
     */
    @Override
    public void showError() {
        ShowErrorCommand command = new ShowErrorCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (EditDriverLicenseView view : views) {
            view.showError();
        }

        viewCommands.afterApply(command);
    }

    /**
     * One-shot carrier for showError with no stored arguments.
     */
    public class ShowErrorCommand extends ViewCommand<EditDriverLicenseView> {
        ShowErrorCommand() {
            super("showError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(EditDriverLicenseView mvpView) {
            mvpView.showError();
        }
    }

    /**
     * One-shot, so the flag reaches only the views attached now, or the first attach if none is
     * attached. A view recreated after delivery gets no setAuthorized from replay.
     */
    @Override
    public void setAuthorized(boolean b) {
        SetAuthorizedCommand command = new SetAuthorizedCommand(b);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (EditDriverLicenseView view : views) {
            view.setAuthorized(b);
        }

        viewCommands.afterApply(command);
    }

    public class SetAuthorizedCommand extends ViewCommand<EditDriverLicenseView> {
        public final boolean b;

        /**
         * The flag is kept in b exactly as passed, for the single replay that happens if no view
         * was attached.
         */
        SetAuthorizedCommand(boolean b) {
            super("setAuthorized", OneExecutionStateStrategy.class);

            this.b = b;
        }

        @Override
        public void apply(EditDriverLicenseView mvpView) {
            mvpView.setAuthorized(b);
        }
    }
}
