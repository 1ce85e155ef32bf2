/*
 * Records every call made on the fine details screen's view interface as a Moxy command and
 * forwards it to the views attached right now. Each public method builds a command, queues it
 * through viewCommands, returns early if no view is attached, and otherwise calls the same method
 * on each attached view. The queue is state shared with MvpViewState, which replays it to any view
 * attached later. Each command's strategy decides what stays queued: OneExecutionStateStrategy
 * commands are dropped once delivered, while AddToEndSingleStrategy commands persist, with a newer
 * call of the same tag replacing the older one.
 */
package ru.talrifen.cards;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Moxy view state for FineDetailsView3. Every view call is wrapped in a ViewCommand, so views that
 * attach later receive whatever their strategy kept. Each method follows the same order:
 * beforeApply records the command, the attached views are called, then afterApply lets the
 * strategy drop or keep it.
 */
public class PaymentResultViewState extends MvpViewState<FineDetailsView3> implements FineDetailsView3 {
    @Override
    public void showNotFound() {
        // A one-execution command, so the not-found screen is delivered once and not replayed to a
        // view that attaches after delivery.
        ShowNotFoundCommand showNotFoundCommand = new ShowNotFoundCommand();
        viewCommands.beforeApply(showNotFoundCommand);

        // With no attached view the method stops here and afterApply is never reached, so the
        // command queued by beforeApply stays in the queue until a view attaches and receives it
        // through apply.
        if (hasNotView()) {
            return;
        }

        // Attached views are called directly with the argument rather than through the command's
        // apply; the command exists only for the queue.
        for (FineDetailsView3 view : views) {
            view.showNotFound();
        }

        // For a one-execution command afterApply removes it from the queue, because every view
        // attached at this point has just received it.
        viewCommands.afterApply(showNotFoundCommand);
    }

    @Override
    public void setPayButtonEnabled(boolean enabled) {
        // AddToEndSingleStrategy keeps only the latest command tagged setPayButtonEnabled: after
        // calls with true and then false while detached, an attaching view receives only false.
        SetPayButtonEnabledCommand setPayButtonEnabledCommand = new SetPayButtonEnabledCommand(enabled);
        viewCommands.beforeApply(setPayButtonEnabledCommand);

        if (hasNotView()) {
            return;
        }

        for (FineDetailsView3 view : views) {
            view.setPayButtonEnabled(enabled);
        }

        // For an AddToEndSingleStrategy command afterApply leaves it queued, so a view recreated
        // later gets the button state back.
        viewCommands.afterApply(setPayButtonEnabledCommand);
    }

    @Override
    public void showNoInternet() {
        // One-execution, like the other transient notices in this class, so a recreated view does
        // not show the no-internet notice again.
        ShowNoInternetCommand showNoInternetCommand = new ShowNoInternetCommand();
        viewCommands.beforeApply(showNoInternetCommand);

        if (hasNotView()) {
            return;
        }

        for (FineDetailsView3 view : views) {
            view.showNoInternet();
        }

        viewCommands.afterApply(showNoInternetCommand);
    }

    @Override
    public void showFineDetails() {
        // Kept under its own tag, so a recreated view gets showFineDetails replayed in its place
        // in the queue order.
        ShowFineDetailsCommand showFineDetailsCommand = new ShowFineDetailsCommand();
        viewCommands.beforeApply(showFineDetailsCommand);

        if (hasNotView()) {
            return;
        }

        for (FineDetailsView3 view : views) {
            view.showFineDetails();
        }

        viewCommands.afterApply(showFineDetailsCommand);
    }

    @Override
    public void setProgress(boolean show) {
        // Unlike setRefreshing, this progress flag is one-execution, so a view attached after
        // delivery does not get it back from the queue.
        SetProgressCommand setProgressCommand = new SetProgressCommand(show);
        viewCommands.beforeApply(setProgressCommand);

        if (hasNotView()) {
            return;
        }

        for (FineDetailsView3 view : views) {
            view.setProgress(show);
        }

        viewCommands.afterApply(setProgressCommand);
    }

    @Override
    public void setDetailsVisible(boolean enabled) {
        // Only the most recent visibility flag stays queued, replacing any earlier
        // setDetailsVisible command.
        SetDetailsVisibleCommand setDetailsVisibleCommand = new SetDetailsVisibleCommand(enabled);
        viewCommands.beforeApply(setDetailsVisibleCommand);

        if (hasNotView()) {
            return;
        }

        for (FineDetailsView3 view : views) {
            view.setDetailsVisible(enabled);
        }

        viewCommands.afterApply(setDetailsVisibleCommand);
    }

    @Override
    public void showFile(java.io.File documentFile) {
        // The command holds the File reference until it is delivered; being one-execution, the
        // file is handed over once and not reopened on recreation.
        ShowFileCommand showFileCommand = new ShowFileCommand(documentFile);
        viewCommands.beforeApply(showFileCommand);

        if (hasNotView()) {
            return;
        }

        for (FineDetailsView3 view : views) {
            view.showFile(documentFile);
        }

        viewCommands.afterApply(showFileCommand);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // Kept as persistent state: the latest refreshing flag is what a newly attached view
        // receives.
        SetRefreshingCommand setRefreshingCommand = new SetRefreshingCommand(refreshing);
        viewCommands.beforeApply(setRefreshingCommand);

        if (hasNotView()) {
            return;
        }

        for (FineDetailsView3 view : views) {
            view.setRefreshing(refreshing);
        }

        viewCommands.afterApply(setRefreshingCommand);
    }

    @Override
    public void showLocation(String location) {
        // The location string is stored as given, so a null value is replayed unchanged to later
        // views.
        ShowLocationCommand showLocationCommand = new ShowLocationCommand(location);
        viewCommands.beforeApply(showLocationCommand);

        if (hasNotView()) {
            return;
        }

        for (FineDetailsView3 view : views) {
            view.showLocation(location);
        }

        viewCommands.afterApply(showLocationCommand);
    }

    @Override
    public void showRetry() {
        // One-execution: the retry prompt is delivered once and not restored after recreation.
        ShowRetryCommand showRetryCommand = new ShowRetryCommand();
        viewCommands.beforeApply(showRetryCommand);

        if (hasNotView()) {
            return;
        }

        for (FineDetailsView3 view : views) {
            view.showRetry();
        }

        viewCommands.afterApply(showRetryCommand);
    }

    @Override
    public void showMessage(String message) {
        // The one-argument overload uses ShowMessageCommand1; both overloads share the tag
        // showMessage but are one-execution, so the shared tag does not merge them.
        ShowMessageCommand1 showMessageCommand1 = new ShowMessageCommand1(message);
        viewCommands.beforeApply(showMessageCommand1);

        if (hasNotView()) {
            return;
        }

        for (FineDetailsView3 view : views) {
            view.showMessage(message);
        }

        viewCommands.afterApply(showMessageCommand1);
    }

    @Override
    public void hideFineDetails() {
        // Uses the tag hideFineDetails, distinct from showFineDetails, so both can be queued at
        // once and their queue order decides the result: show then hide leaves [show, hide] and
        // replay ends hidden; a further show moves it to the end, [hide, show], and replay ends
        // shown.
        HideFineDetailsCommand hideFineDetailsCommand = new HideFineDetailsCommand();
        viewCommands.beforeApply(hideFineDetailsCommand);

        if (hasNotView()) {
            return;
        }

        for (FineDetailsView3 view : views) {
            view.hideFineDetails();
        }

        viewCommands.afterApply(hideFineDetailsCommand);
    }

    @Override
    public void hideLoading() {
        // Persistent with no opposing command in this class, so once called it is replayed to
        // every view that attaches afterwards.
        HideLoadingCommand hideLoadingCommand = new HideLoadingCommand();
        viewCommands.beforeApply(hideLoadingCommand);

        if (hasNotView()) {
            return;
        }

        for (FineDetailsView3 view : views) {
            view.hideLoading();
        }

        viewCommands.afterApply(hideLoadingCommand);
    }

    @Override
    public void showWarning(String message) {
        // The warning text is delivered once; a view attached after delivery never sees it.
        ShowWarningCommand showWarningCommand = new ShowWarningCommand(message);
        viewCommands.beforeApply(showWarningCommand);

        if (hasNotView()) {
            return;
        }

        for (FineDetailsView3 view : views) {
            view.showWarning(message);
        }

        viewCommands.afterApply(showWarningCommand);
    }

    @Override
    public void showDate(String dateString) {
        // The latest date string replaces any earlier one in the queue and is reapplied on every
        // attach.
        ShowDateCommand showDateCommand = new ShowDateCommand(dateString);
        viewCommands.beforeApply(showDateCommand);

        if (hasNotView()) {
            return;
        }

        for (FineDetailsView3 view : views) {
            view.showDate(dateString);
        }

        viewCommands.afterApply(showDateCommand);
    }

    @Override
    public void showFineDocument(ru.talrifen.cards.FineDocumentUi document) {
        // The queue holds the FineDocumentUi reference, so a replay shows that same object,
        // including any change made to it after this call.
        ShowFineDocumentCommand showFineDocumentCommand = new ShowFineDocumentCommand(document);
        viewCommands.beforeApply(showFineDocumentCommand);

        if (hasNotView()) {
            return;
        }

        for (FineDetailsView3 view : views) {
            view.showFineDocument(document);
        }

        viewCommands.afterApply(showFineDocumentCommand);
    }

    @Override
    public void showIcon(android.graphics.drawable.Drawable iconDrawable) {
        // The Drawable reference stays queued for replay, so the icon is reapplied to each newly
        // attached view.
        ShowIconCommand showIconCommand = new ShowIconCommand(iconDrawable);
        viewCommands.beforeApply(showIconCommand);

        if (hasNotView()) {
            return;
        }

        for (FineDetailsView3 view : views) {
            view.showIcon(iconDrawable);
        }

        viewCommands.afterApply(showIconCommand);
    }

    @Override
    public void showFineSummary(ru.talrifen.cards.FineSummaryUi item) {
        // Only the last summary stays queued, replacing earlier showFineSummary commands.
        ShowFineSummaryCommand showFineSummaryCommand = new ShowFineSummaryCommand(item);
        viewCommands.beforeApply(showFineSummaryCommand);

        if (hasNotView()) {
            return;
        }

        for (FineDetailsView3 view : views) {
            view.showFineSummary(item);
        }

        viewCommands.afterApply(showFineSummaryCommand);
    }

    @Override
    public void showContent() {
        // showContent persists while showEmpty and showError are one-execution, so a recreated
        // view gets content replayed but not an error or empty screen shown earlier.
        ShowContentCommand showContentCommand = new ShowContentCommand();
        viewCommands.beforeApply(showContentCommand);

        if (hasNotView()) {
            return;
        }

        for (FineDetailsView3 view : views) {
            view.showContent();
        }

        viewCommands.afterApply(showContentCommand);
    }

    @Override
    public void showCaption(String caption) {
        // Latest caption wins in the queue and is replayed on attach.
        ShowCaptionCommand showCaptionCommand = new ShowCaptionCommand(caption);
        viewCommands.beforeApply(showCaptionCommand);

        if (hasNotView()) {
            return;
        }

        for (FineDetailsView3 view : views) {
            view.showCaption(caption);
        }

        viewCommands.afterApply(showCaptionCommand);
    }

    @Override
    public void showAmounts(ru.tinkoff.mcp.domain.fine.payment.money.MoneyAmount amount, ru.tinkoff.mcp.domain.fine.payment.money.MoneyAmount discount) {
        // Amount and discount travel in one command, so both are replaced together by the next
        // showAmounts call and replayed as a pair.
        ShowAmountsCommand showAmountsCommand = new ShowAmountsCommand(amount, discount);
        viewCommands.beforeApply(showAmountsCommand);

        if (hasNotView()) {
            return;
        }

        for (FineDetailsView3 view : views) {
            view.showAmounts(amount, discount);
        }

        viewCommands.afterApply(showAmountsCommand);
    }

    @Override
    public void showThrowable(Throwable throwable) {
        // The throwable is kept queued and redelivered to every newly attached view until another
        // showThrowable replaces it.
        ShowThrowableCommand showThrowableCommand = new ShowThrowableCommand(throwable);
        viewCommands.beforeApply(showThrowableCommand);

        if (hasNotView()) {
            return;
        }

        for (FineDetailsView3 view : views) {
            view.showThrowable(throwable);
        }

        viewCommands.afterApply(showThrowableCommand);
    }

    @Override
    public void setAuthorized(boolean b) {
        // One-execution: a view recreated after delivery does not receive the authorization flag
        // again.
        SetAuthorizedCommand setAuthorizedCommand = new SetAuthorizedCommand(b);
        viewCommands.beforeApply(setAuthorizedCommand);

        if (hasNotView()) {
            return;
        }

        for (FineDetailsView3 view : views) {
            view.setAuthorized(b);
        }

        viewCommands.afterApply(setAuthorizedCommand);
    }

    @Override
    public void close() {
        // Called with no attached view, close stays queued and reaches the next view that
        // attaches, then is dropped.
        CloseCommand closeCommand = new CloseCommand();
        viewCommands.beforeApply(closeCommand);

        if (hasNotView()) {
            return;
        }

        for (FineDetailsView3 view : views) {
            view.close();
        }

        viewCommands.afterApply(closeCommand);
    }

    @Override
    public void showProgress() {
        // showProgress and hideProgress are both one-execution with different tags, so if both are
        // called while detached they are queued in call order and an attaching view sees show then
        // hide.
        ShowProgressCommand showProgressCommand = new ShowProgressCommand();
        viewCommands.beforeApply(showProgressCommand);

        if (hasNotView()) {
            return;
        }

        for (FineDetailsView3 view : views) {
            view.showProgress();
        }

        viewCommands.afterApply(showProgressCommand);
    }

    @Override
    public void showMessage(String message, String errorCode) {
        // The two-argument overload carries the error code together with the message in
        // ShowMessageCommand2.
        ShowMessageCommand2 showMessageCommand2 = new ShowMessageCommand2(message, errorCode);
        viewCommands.beforeApply(showMessageCommand2);

        if (hasNotView()) {
            return;
        }

        for (FineDetailsView3 view : views) {
            view.showMessage(message, errorCode);
        }

        viewCommands.afterApply(showMessageCommand2);
    }

    @Override
    public void hideProgress() {
        // Removed from the queue after delivery like showProgress, so neither is replayed to later
        // views.
        HideProgressCommand hideProgressCommand = new HideProgressCommand();
        viewCommands.beforeApply(hideProgressCommand);

        if (hasNotView()) {
            return;
        }

        for (FineDetailsView3 view : views) {
            view.hideProgress();
        }

        viewCommands.afterApply(hideProgressCommand);
    }

    @Override
    public void showEmpty() {
        // Delivered once; a recreated view falls back on persistent commands such as showContent.
        ShowEmptyCommand showEmptyCommand = new ShowEmptyCommand();
        viewCommands.beforeApply(showEmptyCommand);

        if (hasNotView()) {
            return;
        }

        for (FineDetailsView3 view : views) {
            view.showEmpty();
        }

        viewCommands.afterApply(showEmptyCommand);
    }

    @Override
    public void showError() {
        // The argument-less error screen is one-execution, unlike showThrowable, which persists.
        ShowErrorCommand showErrorCommand = new ShowErrorCommand();
        viewCommands.beforeApply(showErrorCommand);

        if (hasNotView()) {
            return;
        }

        for (FineDetailsView3 view : views) {
            view.showError();
        }

        viewCommands.afterApply(showErrorCommand);
    }

    /**
     * Each nested command stores the method's arguments and replays them through apply when the
     * queue is applied to a view.
     */
    public class ShowNotFoundCommand extends ViewCommand<FineDetailsView3> {

        ShowNotFoundCommand() {
            // The first constructor argument is the tag that strategies match on and the second
            // selects the strategy class.
            super("showNotFound", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FineDetailsView3 mvpView) {
            mvpView.showNotFound();
        }
    }

    public class SetPayButtonEnabledCommand extends ViewCommand<FineDetailsView3> {
        /**
         * Captured at call time, so replay reproduces the value passed then, not any later one.
         */
        public final boolean enabled;

        SetPayButtonEnabledCommand(boolean enabled) {
            // AddToEndSingleStrategy removes any queued command with this tag before queuing this
            // one.
            super("setPayButtonEnabled", AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(FineDetailsView3 mvpView) {
            // Called by the view state for replay, separately from the direct calls made in the
            // public methods.
            mvpView.setPayButtonEnabled(enabled);
        }
    }

    public class ShowNoInternetCommand extends ViewCommand<FineDetailsView3> {

        ShowNoInternetCommand() {
            // Dropped from the queue after the first delivery.
            super("showNoInternet", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FineDetailsView3 mvpView) {
            mvpView.showNoInternet();
        }
    }

    public class ShowFineDetailsCommand extends ViewCommand<FineDetailsView3> {

        ShowFineDetailsCommand() {
            // Persistent tag, kept until another showFineDetails replaces it.
            super("showFineDetails", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(FineDetailsView3 mvpView) {
            mvpView.showFineDetails();
        }
    }

    public class SetProgressCommand extends ViewCommand<FineDetailsView3> {
        public final boolean show;

        SetProgressCommand(boolean show) {
            // One-execution, so this command leaves the queue after it reaches an attached view.
            super("setProgress", OneExecutionStateStrategy.class);
            this.show = show;
        }

        @Override
        public void apply(FineDetailsView3 mvpView) {
            mvpView.setProgress(show);
        }
    }

    public class SetDetailsVisibleCommand extends ViewCommand<FineDetailsView3> {
        public final boolean enabled;

        SetDetailsVisibleCommand(boolean enabled) {
            // Persistent: kept for any view that attaches later.
            super("setDetailsVisible", AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(FineDetailsView3 mvpView) {
            mvpView.setDetailsVisible(enabled);
        }
    }

    public class ShowFileCommand extends ViewCommand<FineDetailsView3> {
        public final java.io.File documentFile;

        ShowFileCommand(java.io.File documentFile) {
            // Removed once the file reaches a view.
            super("showFile", OneExecutionStateStrategy.class);
            this.documentFile = documentFile;
        }

        @Override
        public void apply(FineDetailsView3 mvpView) {
            mvpView.showFile(documentFile);
        }
    }

    public class SetRefreshingCommand extends ViewCommand<FineDetailsView3> {
        public final boolean refreshing;

        SetRefreshingCommand(boolean refreshing) {
            // A newer setRefreshing removes this command from the queue.
            super("setRefreshing", AddToEndSingleStrategy.class);
            this.refreshing = refreshing;
        }

        @Override
        public void apply(FineDetailsView3 mvpView) {
            mvpView.setRefreshing(refreshing);
        }
    }

    public class ShowLocationCommand extends ViewCommand<FineDetailsView3> {
        public final String location;

        ShowLocationCommand(String location) {
            // A newer showLocation replaces this one.
            super("showLocation", AddToEndSingleStrategy.class);
            this.location = location;
        }

        @Override
        public void apply(FineDetailsView3 mvpView) {
            mvpView.showLocation(location);
        }
    }

    public class ShowRetryCommand extends ViewCommand<FineDetailsView3> {

        ShowRetryCommand() {
            // Removed after its first delivery.
            super("showRetry", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FineDetailsView3 mvpView) {
            mvpView.showRetry();
        }
    }

    public class ShowMessageCommand1 extends ViewCommand<FineDetailsView3> {
        public final String message;

        ShowMessageCommand1(String message) {
            // Same tag as ShowMessageCommand2; with one-execution each call stays a separate queue
            // entry.
            super("showMessage", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(FineDetailsView3 mvpView) {
            mvpView.showMessage(message);
        }
    }

    public class HideFineDetailsCommand extends ViewCommand<FineDetailsView3> {

        HideFineDetailsCommand() {
            // Tag differs from showFineDetails, so the two never replace each other.
            super("hideFineDetails", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(FineDetailsView3 mvpView) {
            mvpView.hideFineDetails();
        }
    }

    public class HideLoadingCommand extends ViewCommand<FineDetailsView3> {

        HideLoadingCommand() {
            // Persistent, replayed on each attach.
            super("hideLoading", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(FineDetailsView3 mvpView) {
            mvpView.hideLoading();
        }
    }

    public class ShowWarningCommand extends ViewCommand<FineDetailsView3> {
        public final String message;

        ShowWarningCommand(String message) {
            // Dropped after delivery.
            super("showWarning", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(FineDetailsView3 mvpView) {
            mvpView.showWarning(message);
        }
    }

    public class ShowDateCommand extends ViewCommand<FineDetailsView3> {
        public final String dateString;

        ShowDateCommand(String dateString) {
            // Replaced by the next showDate.
            super("showDate", AddToEndSingleStrategy.class);
            this.dateString = dateString;
        }

        @Override
        public void apply(FineDetailsView3 mvpView) {
            mvpView.showDate(dateString);
        }
    }

    public class ShowFineDocumentCommand extends ViewCommand<FineDetailsView3> {
        public final ru.talrifen.cards.FineDocumentUi document;

        ShowFineDocumentCommand(ru.talrifen.cards.FineDocumentUi document) {
            // Replaced by the next showFineDocument.
            super("showFineDocument", AddToEndSingleStrategy.class);
            this.document = document;
        }

        @Override
        public void apply(FineDetailsView3 mvpView) {
            mvpView.showFineDocument(document);
        }
    }

    public class ShowIconCommand extends ViewCommand<FineDetailsView3> {
        public final android.graphics.drawable.Drawable iconDrawable;

        ShowIconCommand(android.graphics.drawable.Drawable iconDrawable) {
            // Replaced by the next showIcon.
            super("showIcon", AddToEndSingleStrategy.class);
            this.iconDrawable = iconDrawable;
        }

        @Override
        public void apply(FineDetailsView3 mvpView) {
            mvpView.showIcon(iconDrawable);
        }
    }

    public class ShowFineSummaryCommand extends ViewCommand<FineDetailsView3> {
        public final ru.talrifen.cards.FineSummaryUi item;

        ShowFineSummaryCommand(ru.talrifen.cards.FineSummaryUi item) {
            // Replaced by the next showFineSummary.
            super("showFineSummary", AddToEndSingleStrategy.class);
            this.item = item;
        }

        @Override
        public void apply(FineDetailsView3 mvpView) {
            mvpView.showFineSummary(item);
        }
    }

    public class ShowContentCommand extends ViewCommand<FineDetailsView3> {

        ShowContentCommand() {
            // Persistent and replayed on each attach.
            super("showContent", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(FineDetailsView3 mvpView) {
            mvpView.showContent();
        }
    }

    public class ShowCaptionCommand extends ViewCommand<FineDetailsView3> {
        public final String caption;

        ShowCaptionCommand(String caption) {
            // Replaced by the next showCaption.
            super("showCaption", AddToEndSingleStrategy.class);
            this.caption = caption;
        }

        @Override
        public void apply(FineDetailsView3 mvpView) {
            mvpView.showCaption(caption);
        }
    }

    public class ShowAmountsCommand extends ViewCommand<FineDetailsView3> {
        public final ru.tinkoff.mcp.domain.fine.payment.money.MoneyAmount amount;
        public final ru.tinkoff.mcp.domain.fine.payment.money.MoneyAmount discount;

        ShowAmountsCommand(ru.tinkoff.mcp.domain.fine.payment.money.MoneyAmount amount, ru.tinkoff.mcp.domain.fine.payment.money.MoneyAmount discount) {
            // Both amounts share one tag, so they are replaced as a unit.
            super("showAmounts", AddToEndSingleStrategy.class);
            this.amount = amount;
            this.discount = discount;
        }

        @Override
        public void apply(FineDetailsView3 mvpView) {
            mvpView.showAmounts(amount, discount);
        }
    }

    public class ShowThrowableCommand extends ViewCommand<FineDetailsView3> {
        public final Throwable throwable;

        ShowThrowableCommand(Throwable throwable) {
            // Persistent, so the same throwable reaches every newly attached view.
            super("showThrowable", AddToEndSingleStrategy.class);
            this.throwable = throwable;
        }

        @Override
        public void apply(FineDetailsView3 mvpView) {
            mvpView.showThrowable(throwable);
        }
    }

    public class SetAuthorizedCommand extends ViewCommand<FineDetailsView3> {
        public final boolean b;

        SetAuthorizedCommand(boolean b) {
            // Dropped after its first delivery.
            super("setAuthorized", OneExecutionStateStrategy.class);
            this.b = b;
        }

        @Override
        public void apply(FineDetailsView3 mvpView) {
            mvpView.setAuthorized(b);
        }
    }

    public class CloseCommand extends ViewCommand<FineDetailsView3> {

        CloseCommand() {
            // Delivered once, then removed.
            super("close", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FineDetailsView3 mvpView) {
            mvpView.close();
        }
    }

    public class ShowProgressCommand extends ViewCommand<FineDetailsView3> {

        ShowProgressCommand() {
            // Removed after reaching a view.
            super("showProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FineDetailsView3 mvpView) {
            mvpView.showProgress();
        }
    }

    public class ShowMessageCommand2 extends ViewCommand<FineDetailsView3> {
        public final String message;
        public final String errorCode;

        ShowMessageCommand2(String message, String errorCode) {
            // One-execution, so each two-argument message is queued separately and shown once.
            super("showMessage", OneExecutionStateStrategy.class);
            this.message = message;
            this.errorCode = errorCode;
        }

        @Override
        public void apply(FineDetailsView3 mvpView) {
            mvpView.showMessage(message, errorCode);
        }
    }

    public class HideProgressCommand extends ViewCommand<FineDetailsView3> {

        HideProgressCommand() {
            // Removed after reaching a view.
            super("hideProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FineDetailsView3 mvpView) {
            mvpView.hideProgress();
        }
    }

    public class ShowEmptyCommand extends ViewCommand<FineDetailsView3> {

        ShowEmptyCommand() {
            // Removed after reaching a view.
            super("showEmpty", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FineDetailsView3 mvpView) {
            mvpView.showEmpty();
        }
    }

    public class ShowErrorCommand extends ViewCommand<FineDetailsView3> {

        ShowErrorCommand() {
            // Removed after reaching a view, so the error screen is not restored on recreation.
            super("showError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FineDetailsView3 mvpView) {
            mvpView.showError();
        }
    }
}
