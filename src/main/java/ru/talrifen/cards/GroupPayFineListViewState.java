/*
 * Moxy view state for GroupPayFineListView, covering the inherited BasePayView calls as well as
 * showItems and showCount. Every method follows one sequence: build a command holding the
 * arguments, queue it with viewCommands.beforeApply, and return early if no view is attached.
 * Otherwise it calls the same method on every attached view and then runs afterApply. Which calls
 * survive for replay depends only on the strategy each command passes to its constructor.
 * AddToEndSingleStrategy keeps one command per class at the end of the queue, while
 * OneExecutionStateStrategy drops a command after its first delivery.
 */
package ru.talrifen.cards;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import ru.tinkoff.mcp.domain.fine.payment.money.MoneyAmount;
import ru.tinkoff.mcp.payment.base.PayConfirmationHandler;

/**
 * The interface methods come first and the command classes after, paired by name. showError()
 * pairs with ShowError2Command because ShowErrorCommand already serves showError(String).
 */
public class GroupPayFineListViewState extends MvpViewState<GroupPayFineListView> implements GroupPayFineListView {
    /**
     * ShowItemsCommand uses AddToEndSingleStrategy, so each call drops the previous list command
     * and a recreated view receives only the newest list.
     */
    @Override
    public void showItems(java.util.List<FineUi> items) {
        ShowItemsCommand command = new ShowItemsCommand(items);
        // Queues the command even with no view attached. afterApply is skipped on that path, which
        // matters only for one-shot commands, since they then wait for the next attach.
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        // Attached views are called directly here; the queue only replays to views that attach
        // later.
        for (GroupPayFineListView view : views) {
            view.showItems(items);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Kept apart from showItems, so a recreated view receives both the list and the count, in the
     * order in which each was last called.
     */
    @Override
    public void showCount(int count) {
        ShowCountCommand command = new ShowCountCommand(count);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (GroupPayFineListView view : views) {
            view.showCount(count);
        }

        viewCommands.afterApply(command);
    }

    /**
     * showLoading and hideLoading are both kept, as separate classes. The sequence showLoading,
     * hideLoading replays as hidden; calling showLoading again moves it to the end, and the replay
     * then shows loading.
     */
    @Override
    public void showLoading() {
        ShowLoadingCommand command = new ShowLoadingCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (GroupPayFineListView view : views) {
            view.showLoading();
        }

        viewCommands.afterApply(command);
    }

    /**
     * The int is passed through unchanged. The last value stays in the queue and is replayed to
     * each recreated view until another showErrorCode replaces it.
     */
    @Override
    public void showErrorCode(int text) {
        ShowErrorCodeCommand command = new ShowErrorCodeCommand(text);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (GroupPayFineListView view : views) {
            view.showErrorCode(text);
        }

        viewCommands.afterApply(command);
    }

    /**
     * One-shot: publicKey and amount are delivered once, either to the views attached now or to
     * the first view that attaches after a detached call.
     */
    @Override
    public void showPaymentSuccess(String publicKey, MoneyAmount amount) {
        ShowPaymentSuccessCommand command = new ShowPaymentSuccessCommand(publicKey, amount);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (GroupPayFineListView view : views) {
            view.showPaymentSuccess(publicKey, amount);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showAmount(MoneyAmount amount) {
        ShowAmountCommand command = new ShowAmountCommand(amount);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (GroupPayFineListView view : views) {
            view.showAmount(amount);
        }

        viewCommands.afterApply(command);
    }

    /**
     * The handler is held by the queued command until it is delivered and then released by
     * afterApply, so a detached call keeps it reachable only until the next attach.
     */
    @Override
    public void showConfirmation(PayConfirmationHandler handler) {
        ShowConfirmationCommand command = new ShowConfirmationCommand(handler);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (GroupPayFineListView view : views) {
            view.showConfirmation(handler);
        }

        viewCommands.afterApply(command);
    }

    /**
     * The last fee replaces earlier ones in the queue. showAmount uses a separate class, so the
     * fee and the amount are each kept independently.
     */
    @Override
    public void showFee(MoneyAmount fee) {
        ShowFeeCommand command = new ShowFeeCommand(fee);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (GroupPayFineListView view : views) {
            view.showFee(fee);
        }

        viewCommands.afterApply(command);
    }

    /**
     * showTitle and hideTitle are separate kept commands. The calls showTitle("A"), hideTitle
     * replay as hidden, and a later showTitle("B") moves to the end so the replay shows B.
     */
    @Override
    public void showTitle(String title) {
        ShowTitleCommand command = new ShowTitleCommand(title);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (GroupPayFineListView view : views) {
            view.showTitle(title);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Shares the tag showError with showError(), but the commands are different classes, so this
     * kept command is never removed by the one-shot showError() and the reverse is also true.
     */
    @Override
    public void showError(String error) {
        ShowErrorCommand command = new ShowErrorCommand(error);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (GroupPayFineListView view : views) {
            view.showError(error);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Unlike the one-shot showProgress and hideProgress, this call is kept, and its latest value
     * is replayed on each attach.
     */
    @Override
    public void setProgressVisible(boolean visible) {
        SetProgressVisibleCommand command = new SetProgressVisibleCommand(visible);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (GroupPayFineListView view : views) {
            view.setProgressVisible(visible);
        }

        viewCommands.afterApply(command);
    }

    /**
     * The last enabled value is kept and replayed to recreated views.
     */
    @Override
    public void setButtonEnabled(boolean enabled) {
        SetButtonEnabledCommand command = new SetButtonEnabledCommand(enabled);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (GroupPayFineListView view : views) {
            view.setButtonEnabled(enabled);
        }

        viewCommands.afterApply(command);
    }

    /**
     * SetFieldsEnabledCommand is one-shot, so a recreated view gets the last setButtonEnabled
     * value but not the last setFieldsEnabled value.
     */
    @Override
    public void setFieldsEnabled(boolean enabled) {
        SetFieldsEnabledCommand command = new SetFieldsEnabledCommand(enabled);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (GroupPayFineListView view : views) {
            view.setFieldsEnabled(enabled);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Kept, so the save card option's last visibility is replayed on each attach.
     */
    @Override
    public void showSaveCardOption(boolean show) {
        ShowSaveCardOptionCommand command = new ShowSaveCardOptionCommand(show);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (GroupPayFineListView view : views) {
            view.showSaveCardOption(show);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Kept separately from showSaveCardOption, so both values are replayed, in the order in which
     * each was last called.
     */
    @Override
    public void setCardSaveEnabled(boolean enabled) {
        SetCardSaveEnabledCommand command = new SetCardSaveEnabledCommand(enabled);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (GroupPayFineListView view : views) {
            view.setCardSaveEnabled(enabled);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void hideLoading() {
        HideLoadingCommand command = new HideLoadingCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (GroupPayFineListView view : views) {
            view.hideLoading();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Within this class, only a later showNoNetwork replaces this command, so once called it is
     * replayed to every view that attaches afterwards.
     */
    @Override
    public void showNoNetwork() {
        ShowNoNetworkCommand command = new ShowNoNetworkCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (GroupPayFineListView view : views) {
            view.showNoNetwork();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Kept with AddToEndSingleStrategy, so every view that attaches later also receives
     * showCardScreen.
     */
    @Override
    public void showCardScreen() {
        ShowCardScreenCommand command = new ShowCardScreenCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (GroupPayFineListView view : views) {
            view.showCardScreen();
        }

        viewCommands.afterApply(command);
    }

    /**
     * One-shot navigation: delivered once and not repeated for a recreated view.
     */
    @Override
    public void openPaymentResult() {
        OpenPaymentResultCommand command = new OpenPaymentResultCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (GroupPayFineListView view : views) {
            view.openPaymentResult();
        }

        viewCommands.afterApply(command);
    }

    /**
     * One-shot; a detached call waits in the queue for the next view and is then dropped.
     */
    @Override
    public void showBack() {
        ShowBackCommand command = new ShowBackCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (GroupPayFineListView view : views) {
            view.showBack();
        }

        viewCommands.afterApply(command);
    }

    /**
     * One-shot, like showBack. The two are separate commands, so both reach the next view if both
     * were called while detached.
     */
    @Override
    public void showDone() {
        ShowDoneCommand command = new ShowDoneCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (GroupPayFineListView view : views) {
            view.showDone();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Kept, so each view that attaches later is replayed the commission progress until another
     * showCommissionProgress replaces the command.
     */
    @Override
    public void showCommissionProgress() {
        ShowCommissionProgressCommand command = new ShowCommissionProgressCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (GroupPayFineListView view : views) {
            view.showCommissionProgress();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void hideTitle() {
        HideTitleCommand command = new HideTitleCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (GroupPayFineListView view : views) {
            view.hideTitle();
        }

        viewCommands.afterApply(command);
    }

    /**
     * One-shot, unlike the kept hideTitle, so it is not replayed after the view is recreated.
     */
    @Override
    public void hideContent() {
        HideContentCommand command = new HideContentCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (GroupPayFineListView view : views) {
            view.hideContent();
        }

        viewCommands.afterApply(command);
    }

    /**
     * SetAuthorizedCommand is one-shot, so a recreated view is not told the authorized flag again
     * unless the presenter calls setAuthorized once more.
     */
    @Override
    public void setAuthorized(boolean b) {
        SetAuthorizedCommand command = new SetAuthorizedCommand(b);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (GroupPayFineListView view : views) {
            view.setAuthorized(b);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Queued while detached, close reaches the next view that attaches and then leaves the queue.
     */
    @Override
    public void close() {
        CloseCommand command = new CloseCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (GroupPayFineListView view : views) {
            view.close();
        }

        viewCommands.afterApply(command);
    }

    /**
     * One-shot, so it does not compete with the kept setProgressVisible; both can reach a view, in
     * call order.
     */
    @Override
    public void showProgress() {
        ShowProgressCommand command = new ShowProgressCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (GroupPayFineListView view : views) {
            view.showProgress();
        }

        viewCommands.afterApply(command);
    }

    /**
     * message and errorCode are captured in the command; repeated calls while detached are all
     * delivered, in order.
     */
    @Override
    public void showMessage(String message, String errorCode) {
        ShowMessageCommand command = new ShowMessageCommand(message, errorCode);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (GroupPayFineListView view : views) {
            view.showMessage(message, errorCode);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Pairs with showProgress. Both are one-shot, so a show and hide pair queued while detached
     * replays in call order and ends hidden.
     */
    @Override
    public void hideProgress() {
        HideProgressCommand command = new HideProgressCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (GroupPayFineListView view : views) {
            view.hideProgress();
        }

        viewCommands.afterApply(command);
    }

    /**
     * One-shot, so it is not repeated after the view is recreated.
     */
    @Override
    public void showEmpty() {
        ShowEmptyCommand command = new ShowEmptyCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (GroupPayFineListView view : views) {
            view.showEmpty();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Built as ShowError2Command, because ShowErrorCommand is the kept command that carries
     * showError(String).
     */
    @Override
    public void showError() {
        ShowError2Command command = new ShowError2Command();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (GroupPayFineListView view : views) {
            view.showError();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Stores the list reference as passed, and no copy is made here, so a replay shows whatever
     * the list holds at replay time.
     */
    public class ShowItemsCommand extends ViewCommand<GroupPayFineListView> {
        public final java.util.List<FineUi> items;

        ShowItemsCommand(java.util.List<FineUi> items) {
            super("showItems", AddToEndSingleStrategy.class);
            this.items = items;
        }

        @Override
        public void apply(GroupPayFineListView mvpView) {
            mvpView.showItems(items);
        }
    }

    public class ShowCountCommand extends ViewCommand<GroupPayFineListView> {
        public final int count;

        ShowCountCommand(int count) {
            super("showCount", AddToEndSingleStrategy.class);
            this.count = count;
        }

        @Override
        public void apply(GroupPayFineListView mvpView) {
            mvpView.showCount(count);
        }
    }

    public class ShowLoadingCommand extends ViewCommand<GroupPayFineListView> {

        ShowLoadingCommand() {
            super("showLoading", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(GroupPayFineListView mvpView) {
            mvpView.showLoading();
        }
    }

    public class ShowErrorCodeCommand extends ViewCommand<GroupPayFineListView> {
        public final int text;

        ShowErrorCodeCommand(int text) {
            super("showErrorCode", AddToEndSingleStrategy.class);
            this.text = text;
        }

        @Override
        public void apply(GroupPayFineListView mvpView) {
            mvpView.showErrorCode(text);
        }
    }

    /**
     * One-shot, so a payment success is never shown twice to the same view after it is recreated.
     */
    public class ShowPaymentSuccessCommand extends ViewCommand<GroupPayFineListView> {
        public final String publicKey;
        public final MoneyAmount amount;

        ShowPaymentSuccessCommand(String publicKey, MoneyAmount amount) {
            super("showPaymentSuccess", OneExecutionStateStrategy.class);
            this.publicKey = publicKey;
            this.amount = amount;
        }

        @Override
        public void apply(GroupPayFineListView mvpView) {
            mvpView.showPaymentSuccess(publicKey, amount);
        }
    }

    public class ShowAmountCommand extends ViewCommand<GroupPayFineListView> {
        public final MoneyAmount amount;

        ShowAmountCommand(MoneyAmount amount) {
            super("showAmount", AddToEndSingleStrategy.class);
            this.amount = amount;
        }

        @Override
        public void apply(GroupPayFineListView mvpView) {
            mvpView.showAmount(amount);
        }
    }

    public class ShowConfirmationCommand extends ViewCommand<GroupPayFineListView> {
        public final PayConfirmationHandler handler;

        ShowConfirmationCommand(PayConfirmationHandler handler) {
            super("showConfirmation", OneExecutionStateStrategy.class);
            this.handler = handler;
        }

        @Override
        public void apply(GroupPayFineListView mvpView) {
            mvpView.showConfirmation(handler);
        }
    }

    public class ShowFeeCommand extends ViewCommand<GroupPayFineListView> {
        public final MoneyAmount fee;

        ShowFeeCommand(MoneyAmount fee) {
            super("showFee", AddToEndSingleStrategy.class);
            this.fee = fee;
        }

        @Override
        public void apply(GroupPayFineListView mvpView) {
            mvpView.showFee(fee);
        }
    }

    public class ShowTitleCommand extends ViewCommand<GroupPayFineListView> {
        public final String title;

        ShowTitleCommand(String title) {
            super("showTitle", AddToEndSingleStrategy.class);
            this.title = title;
        }

        @Override
        public void apply(GroupPayFineListView mvpView) {
            mvpView.showTitle(title);
        }
    }

    /**
     * Tag showError, kept with AddToEndSingleStrategy; only another ShowErrorCommand replaces it.
     */
    public class ShowErrorCommand extends ViewCommand<GroupPayFineListView> {
        public final String error;

        ShowErrorCommand(String error) {
            super("showError", AddToEndSingleStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(GroupPayFineListView mvpView) {
            mvpView.showError(error);
        }
    }

    public class SetProgressVisibleCommand extends ViewCommand<GroupPayFineListView> {
        public final boolean visible;

        SetProgressVisibleCommand(boolean visible) {
            super("setProgressVisible", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(GroupPayFineListView mvpView) {
            mvpView.setProgressVisible(visible);
        }
    }

    public class SetButtonEnabledCommand extends ViewCommand<GroupPayFineListView> {
        public final boolean enabled;

        SetButtonEnabledCommand(boolean enabled) {
            super("setButtonEnabled", AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(GroupPayFineListView mvpView) {
            mvpView.setButtonEnabled(enabled);
        }
    }

    /**
     * One-shot, unlike SetButtonEnabledCommand just above, so the fields' enabled state is not
     * part of the replayed state.
     */
    public class SetFieldsEnabledCommand extends ViewCommand<GroupPayFineListView> {
        public final boolean enabled;

        SetFieldsEnabledCommand(boolean enabled) {
            super("setFieldsEnabled", OneExecutionStateStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(GroupPayFineListView mvpView) {
            mvpView.setFieldsEnabled(enabled);
        }
    }

    public class ShowSaveCardOptionCommand extends ViewCommand<GroupPayFineListView> {
        public final boolean show;

        ShowSaveCardOptionCommand(boolean show) {
            super("showSaveCardOption", AddToEndSingleStrategy.class);
            this.show = show;
        }

        @Override
        public void apply(GroupPayFineListView mvpView) {
            mvpView.showSaveCardOption(show);
        }
    }

    public class SetCardSaveEnabledCommand extends ViewCommand<GroupPayFineListView> {
        public final boolean enabled;

        SetCardSaveEnabledCommand(boolean enabled) {
            super("setCardSaveEnabled", AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(GroupPayFineListView mvpView) {
            mvpView.setCardSaveEnabled(enabled);
        }
    }

    public class HideLoadingCommand extends ViewCommand<GroupPayFineListView> {

        HideLoadingCommand() {
            super("hideLoading", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(GroupPayFineListView mvpView) {
            mvpView.hideLoading();
        }
    }

    public class ShowNoNetworkCommand extends ViewCommand<GroupPayFineListView> {

        ShowNoNetworkCommand() {
            super("showNoNetwork", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(GroupPayFineListView mvpView) {
            mvpView.showNoNetwork();
        }
    }

    public class ShowCardScreenCommand extends ViewCommand<GroupPayFineListView> {

        ShowCardScreenCommand() {
            super("showCardScreen", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(GroupPayFineListView mvpView) {
            mvpView.showCardScreen();
        }
    }

    public class OpenPaymentResultCommand extends ViewCommand<GroupPayFineListView> {

        OpenPaymentResultCommand() {
            super("openPaymentResult", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(GroupPayFineListView mvpView) {
            mvpView.openPaymentResult();
        }
    }

    public class ShowBackCommand extends ViewCommand<GroupPayFineListView> {

        ShowBackCommand() {
            super("showBack", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(GroupPayFineListView mvpView) {
            mvpView.showBack();
        }
    }

    public class ShowDoneCommand extends ViewCommand<GroupPayFineListView> {

        ShowDoneCommand() {
            super("showDone", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(GroupPayFineListView mvpView) {
            mvpView.showDone();
        }
    }

    public class ShowCommissionProgressCommand extends ViewCommand<GroupPayFineListView> {

        ShowCommissionProgressCommand() {
            super("showCommissionProgress", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(GroupPayFineListView mvpView) {
            mvpView.showCommissionProgress();
        }
    }

    public class HideTitleCommand extends ViewCommand<GroupPayFineListView> {

        HideTitleCommand() {
            super("hideTitle", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(GroupPayFineListView mvpView) {
            mvpView.hideTitle();
        }
    }

    public class HideContentCommand extends ViewCommand<GroupPayFineListView> {

        HideContentCommand() {
            super("hideContent", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(GroupPayFineListView mvpView) {
            mvpView.hideContent();
        }
    }

    /**
     * b carries the authorized flag unchanged to setAuthorized.
     */
    public class SetAuthorizedCommand extends ViewCommand<GroupPayFineListView> {
        public final boolean b;

        SetAuthorizedCommand(boolean b) {
            super("setAuthorized", OneExecutionStateStrategy.class);
            this.b = b;
        }

        @Override
        public void apply(GroupPayFineListView mvpView) {
            mvpView.setAuthorized(b);
        }
    }

    public class CloseCommand extends ViewCommand<GroupPayFineListView> {

        CloseCommand() {
            super("close", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(GroupPayFineListView mvpView) {
            mvpView.close();
        }
    }

    /**
     * One-shot; afterApply removes it right after an attached view has received it.
     */
    public class ShowProgressCommand extends ViewCommand<GroupPayFineListView> {

        ShowProgressCommand() {
            super("showProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(GroupPayFineListView mvpView) {
            mvpView.showProgress();
        }
    }

    public class ShowMessageCommand extends ViewCommand<GroupPayFineListView> {
        public final String message;
        public final String errorCode;

        ShowMessageCommand(String message, String errorCode) {
            super("showMessage", OneExecutionStateStrategy.class);
            this.message = message;
            this.errorCode = errorCode;
        }

        @Override
        public void apply(GroupPayFineListView mvpView) {
            mvpView.showMessage(message, errorCode);
        }
    }

    /**
     * One-shot, like ShowProgressCommand, so a show and hide pair is replayed only while both are
     * still queued for a detached view.
     */
    public class HideProgressCommand extends ViewCommand<GroupPayFineListView> {

        HideProgressCommand() {
            super("hideProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(GroupPayFineListView mvpView) {
            mvpView.hideProgress();
        }
    }

    /**
     * One-shot; dropped from the queue after it reaches a view.
     */
    public class ShowEmptyCommand extends ViewCommand<GroupPayFineListView> {

        ShowEmptyCommand() {
            super("showEmpty", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(GroupPayFineListView mvpView) {
            mvpView.showEmpty();
        }
    }

    /**
     * Uses the same tag as ShowErrorCommand but is a distinct class, so AddToEndSingleStrategy on
     * ShowErrorCommand never removes this command from the queue.
     */
    public class ShowError2Command extends ViewCommand<GroupPayFineListView> {

        ShowError2Command() {
            super("showError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(GroupPayFineListView mvpView) {
            mvpView.showError();
        }
    }
}
