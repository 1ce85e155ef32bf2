/*
 * Stands between the presenter and the attached PaymentFormView instances. Each view method builds
 * a command holding its arguments, records it with viewCommands.beforeApply, applies the call
 * directly to each attached view, then calls afterApply. Each command carries a Moxy strategy that
 * decides what stays recorded for views that attach later: AddToEndSingle keeps the latest call of
 * that command, Skip keeps nothing, and OneExecution keeps a call only until it has run once.
 */
package ru.talrifen.cards;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SkipStrategy;
import ru.tinkoff.mcp.domain.document.Name;

public class PaymentFormViewState extends MvpViewState<PaymentFormView> implements PaymentFormView {
    @Override
    public void setEmailVisible(boolean enabled) {
        // The command is recorded before the view check, so a call made with no view attached
        // still reaches views that attach later, as far as its strategy allows.
        SetEmailVisibleCommand command = new SetEmailVisibleCommand(enabled);
        viewCommands.beforeApply(command);

        // Returning here also skips afterApply, which is where a one-execution command is dropped,
        // so such a command stays queued until a view attaches.
        if (hasNotView()) {
            return;
        }

        // Each attached view receives the call directly, not through the recorded command.
        for (PaymentFormView view : views) {
            view.setEmailVisible(enabled);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showName(Name name) {
        // Skip strategy: with no view attached, the name is shown to nobody and never replayed.
        ShowNameCommand command = new ShowNameCommand(name);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PaymentFormView view : views) {
            view.showName(name);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showEmail(String email) {
        // As with showName, an email sent while detached is lost.
        ShowEmailCommand command = new ShowEmailCommand(email);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PaymentFormView view : views) {
            view.showEmail(email);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void close() {
        // A close issued while detached runs once on the next attach and not again.
        CloseCommand command = new CloseCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PaymentFormView view : views) {
            view.close();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setEmailError(boolean loading) {
        // Only the latest value is replayed, e.g. true and then false while detached leaves just
        // false.
        SetEmailErrorCommand command = new SetEmailErrorCommand(loading);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PaymentFormView view : views) {
            view.setEmailError(loading);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setFirstNameError(boolean visible) {
        // The latest value is kept, so a reattached view shows the same first-name error state.
        SetFirstNameErrorCommand command = new SetFirstNameErrorCommand(visible);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PaymentFormView view : views) {
            view.setFirstNameError(visible);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setPatronymicError(boolean checked) {
        // The patronymic error follows the same rule: its latest value is kept for replay.
        SetPatronymicErrorCommand command = new SetPatronymicErrorCommand(checked);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PaymentFormView view : views) {
            view.setPatronymicError(checked);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setLastNameError(boolean editable) {
        SetLastNameErrorCommand command = new SetLastNameErrorCommand(editable);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PaymentFormView view : views) {
            view.setLastNameError(editable);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void openNextScreen() {
        // Runs once, so a reattached view does not navigate a second time.
        OpenNextScreenCommand command = new OpenNextScreenCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PaymentFormView view : views) {
            view.openNextScreen();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setAuthorized(boolean b) {
        SetAuthorizedCommand command = new SetAuthorizedCommand(b);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        // After this runs on the attached views, afterApply drops the command, so a view attaching
        // later does not get it.
        for (PaymentFormView view : views) {
            view.setAuthorized(b);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showProgress() {
        // Progress calls are one-execution: showProgress and then hideProgress while detached both
        // run, in that order, on the next attach.
        ShowProgressCommand command = new ShowProgressCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PaymentFormView view : views) {
            view.showProgress();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showMessage(String message, String errorCode) {
        // Both strings travel in one command, so message and code arrive together.
        ShowMessageCommand command = new ShowMessageCommand(message, errorCode);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PaymentFormView view : views) {
            view.showMessage(message, errorCode);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void hideProgress() {
        // Recorded even when no showProgress is pending, so an attaching view may receive
        // hideProgress alone.
        HideProgressCommand command = new HideProgressCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PaymentFormView view : views) {
            view.hideProgress();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showEmpty() {
        ShowEmptyCommand command = new ShowEmptyCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PaymentFormView view : views) {
            view.showEmpty();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showError() {
        // The command class is ShowError2Command, but its tag is "showError", the name of the view
        // method.
        ShowError2Command command = new ShowError2Command();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PaymentFormView view : views) {
            view.showError();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Each command class stores the call's arguments in final fields and repeats the same call in
     * apply. The first constructor argument is the tag and the second is the strategy.
     */
    public class SetEmailVisibleCommand extends ViewCommand<PaymentFormView> {
        public final boolean enabled;

        SetEmailVisibleCommand(boolean enabled) {
            // Recording this replaces any earlier setEmailVisible command still recorded.
            super("setEmailVisible", AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        /**
         * Used when replaying to a view that attaches after the call.
         */
        @Override
        public void apply(PaymentFormView mvpView) {
            mvpView.setEmailVisible(enabled);
        }
    }

    public class ShowNameCommand extends ViewCommand<PaymentFormView> {
        public final Name name;

        ShowNameCommand(Name name) {
            // Skip: this command is never recorded, so its apply is never reached through replay.
            super("showName", SkipStrategy.class);
            this.name = name;
        }

        @Override
        public void apply(PaymentFormView mvpView) {
            mvpView.showName(name);
        }
    }

    public class ShowEmailCommand extends ViewCommand<PaymentFormView> {
        public final String email;

        ShowEmailCommand(String email) {
            // Never recorded; the email argument lives only as long as this call.
            super("showEmail", SkipStrategy.class);
            this.email = email;
        }

        @Override
        public void apply(PaymentFormView mvpView) {
            mvpView.showEmail(email);
        }
    }

    public class CloseCommand extends ViewCommand<PaymentFormView> {

        CloseCommand() {
            // afterApply removes it from the record right after it runs on an attached view.
            super("close", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PaymentFormView mvpView) {
            mvpView.close();
        }
    }

    public class SetEmailErrorCommand extends ViewCommand<PaymentFormView> {
        public final boolean loading;

        SetEmailErrorCommand(boolean loading) {
            super("setEmailError", AddToEndSingleStrategy.class);
            this.loading = loading;
        }

        @Override
        public void apply(PaymentFormView mvpView) {
            mvpView.setEmailError(loading);
        }
    }

    public class SetFirstNameErrorCommand extends ViewCommand<PaymentFormView> {
        public final boolean visible;

        SetFirstNameErrorCommand(boolean visible) {
            super("setFirstNameError", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(PaymentFormView mvpView) {
            mvpView.setFirstNameError(visible);
        }
    }

    public class SetPatronymicErrorCommand extends ViewCommand<PaymentFormView> {
        public final boolean checked;

        SetPatronymicErrorCommand(boolean checked) {
            // AddToEndSingle compares commands by class, so the first-name, patronymic and
            // last-name errors each keep their own latest value.
            super("setPatronymicError", AddToEndSingleStrategy.class);
            this.checked = checked;
        }

        @Override
        public void apply(PaymentFormView mvpView) {
            mvpView.setPatronymicError(checked);
        }
    }

    public class SetLastNameErrorCommand extends ViewCommand<PaymentFormView> {
        public final boolean editable;

        SetLastNameErrorCommand(boolean editable) {
            super("setLastNameError", AddToEndSingleStrategy.class);
            this.editable = editable;
        }

        @Override
        public void apply(PaymentFormView mvpView) {
            mvpView.setLastNameError(editable);
        }
    }

    public class OpenNextScreenCommand extends ViewCommand<PaymentFormView> {

        OpenNextScreenCommand() {
            super("openNextScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PaymentFormView mvpView) {
            mvpView.openNextScreen();
        }
    }

    public class SetAuthorizedCommand extends ViewCommand<PaymentFormView> {
        public final boolean b;

        SetAuthorizedCommand(boolean b) {
            // One-execution, unlike each other boolean command here, which uses AddToEndSingle.
            super("setAuthorized", OneExecutionStateStrategy.class);
            this.b = b;
        }

        @Override
        public void apply(PaymentFormView mvpView) {
            mvpView.setAuthorized(b);
        }
    }

    public class ShowProgressCommand extends ViewCommand<PaymentFormView> {

        /**
         * Each showProgress is recorded separately, so several calls made while detached all run
         * on attach.
         */
        ShowProgressCommand() {
            super("showProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PaymentFormView mvpView) {
            mvpView.showProgress();
        }
    }

    /**
     * Holds both strings as given; apply passes them in the same order, message first.
     */
    public class ShowMessageCommand extends ViewCommand<PaymentFormView> {
        public final String message;
        public final String errorCode;

        ShowMessageCommand(String message, String errorCode) {
            super("showMessage", OneExecutionStateStrategy.class);
            this.message = message;
            this.errorCode = errorCode;
        }

        @Override
        public void apply(PaymentFormView mvpView) {
            mvpView.showMessage(message, errorCode);
        }
    }

    public class HideProgressCommand extends ViewCommand<PaymentFormView> {

        HideProgressCommand() {
            super("hideProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PaymentFormView mvpView) {
            mvpView.hideProgress();
        }
    }

    public class ShowEmptyCommand extends ViewCommand<PaymentFormView> {

        ShowEmptyCommand() {
            // showEmpty and showError are both one-execution, so once shown, the empty and error
            // states are not restored on a later attach.
            super("showEmpty", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PaymentFormView mvpView) {
            mvpView.showEmpty();
        }
    }

    public class ShowError2Command extends ViewCommand<PaymentFormView> {

        ShowError2Command() {
            super("showError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PaymentFormView mvpView) {
            mvpView.showError();
        }
    }
}
