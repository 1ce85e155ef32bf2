/*
 * Holds MoreView calls under two regimes. The banner list and the empty and success states stay in
 * the state after delivery. Document, attachment, navigation, message, progress, error, empty and
 * close calls are dropped once delivered. Every public method follows the same sequence: create a
 * command that captures the arguments, call beforeApply, return if there is no view, call each
 * view, then call afterApply. Command class names and tags do not follow the view method names, so
 * match a command to its method by what its apply() calls.
 */
package ru.talrifen.cards;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Moxy view state for MoreView. Each call records a command under that command's strategy,
 * then forwards the call to every attached view. Recorded commands are replayed to views that
 * attach later.
 */
public class MoreViewState extends MvpViewState<MoreView> implements MoreView {
    @Override
    public void showDocument(Banner banner) {
        // The command keeps a reference to the banner, so a delivery after a late attach passes
        // the same Banner object.
        OpenBannerCommand viewCommand = new OpenBannerCommand(banner);
        // beforeApply has to run before the hasNotView check, so the command is recorded even when
        // no view is attached.
        viewCommands.beforeApply(viewCommand);
        // Returning early skips afterApply. With OneExecutionStateStrategy the command stays
        // queued and is delivered once, when a view attaches.
        if(hasNotView()) {
            return;
        }

        // With several views attached, each one receives showDocument for the banner.
        for(MoreView view: views) {
            (view).showDocument(banner);
        }

        // afterApply lets the strategy drop one-shot commands now that the views have received
        // them. AddToEndSingleStrategy commands stay for later attaches.
        viewCommands.afterApply(viewCommand);
    }

    @Override
    public void openSendFeedback() {
        // On replay the recorded command's apply() calls openSendFeedback(), so a late view gets the
        // same call as a live one.
        GoToWriteDevsScreenCommand viewCommand = new GoToWriteDevsScreenCommand();
        viewCommands.beforeApply(viewCommand);
        // With no view attached, the feedback screen opens on the next attach instead of now.
        if(hasNotView()) {
            return;
        }

        for(MoreView view: views) {
            (view).openSendFeedback();
        }

        // Removes the one-shot command after delivery, so a view that attaches later does not open
        // the feedback screen again.
        viewCommands.afterApply(viewCommand);
    }

    @Override
    public void openQuestions() {
        // The recorded command's apply() calls openQuestions(). It is one-shot, so a view attaching
        // later gets it at most once.
        GoToQaScreenCommand viewCommand = new GoToQaScreenCommand();
        viewCommands.beforeApply(viewCommand);
        if(hasNotView()) {
            return;
        }

        for(MoreView view: views) {
            (view).openQuestions();
        }

        viewCommands.afterApply(viewCommand);
    }

    @Override
    public void showItems(List<Banner> items) {
        // Only the latest list is kept for replay. It is stored by reference, not copied, so
        // changes made to it before a reattach show up in the replay.
        UpdateBannersCommand viewCommand = new UpdateBannersCommand(items);
        // Example: showItems(a) and then showItems(b) while detached leave only b's command, so
        // the next view renders b and never sees a.
        viewCommands.beforeApply(viewCommand);
        // When detached, the list is still stored, and the next view to attach receives it through
        // UpdateBannersCommand.apply.
        if(hasNotView()) {
            return;
        }

        for(MoreView view: views) {
            (view).showItems(items);
        }

        // For AddToEndSingleStrategy, afterApply leaves the command in place, which is why the
        // list survives delivery.
        viewCommands.afterApply(viewCommand);
    }

    @Override
    public void showEmptyState() {
        // showEmptyState and showSuccess use different command classes. AddToEndSingleStrategy
        // therefore keeps the latest of each, and both are replayed in the order recorded.
        HideRateAppSectionCommand viewCommand = new HideRateAppSectionCommand();
        viewCommands.beforeApply(viewCommand);
        if(hasNotView()) {
            return;
        }

        for(MoreView view: views) {
            (view).showEmptyState();
        }

        viewCommands.afterApply(viewCommand);
    }

    @Override
    public void showError() {
        // The recorded command's apply() calls the no-argument showError(). This is separate from
        // the two-argument overload below.
        GoToCardsScreenCommand viewCommand = new GoToCardsScreenCommand();
        // One-shot like the navigation commands: an error raised while detached reaches the next
        // attaching view once and is then gone.
        viewCommands.beforeApply(viewCommand);
        if(hasNotView()) {
            return;
        }

        for(MoreView view: views) {
            (view).showError();
        }

        viewCommands.afterApply(viewCommand);
    }

    @Override
    public void showSuccess() {
        // Example: showEmptyState, showSuccess, showEmptyState leave the state as
        // [ShowRateAppSectionCommand, HideRateAppSectionCommand], because the second empty-state
        // command removes the first and is appended. A reattaching view therefore ends on
        // showEmptyState.
        ShowRateAppSectionCommand viewCommand = new ShowRateAppSectionCommand();
        viewCommands.beforeApply(viewCommand);
        if(hasNotView()) {
            return;
        }

        for(MoreView view: views) {
            (view).showSuccess();
        }

        viewCommands.afterApply(viewCommand);
    }

    @Override
    public void showProgress() {
        // The recorded command's apply() calls showProgress(). It is delivered once, whether now
        // or on the next attach.
        GoToRateScreenCommand viewCommand = new GoToRateScreenCommand();
        // If showProgress and hideProgress both arrive while detached, both are queued, and the
        // next view receives them in call order.
        viewCommands.beforeApply(viewCommand);
        if(hasNotView()) {
            return;
        }

        for(MoreView view: views) {
            (view).showProgress();
        }

        viewCommands.afterApply(viewCommand);
    }

    @Override
    public void hideProgress() {
        // The recorded command's apply() calls hideProgress(). It is delivered once, whether now
        // or on the next attach.
        GoToAboutAppScreenCommand viewCommand = new GoToAboutAppScreenCommand();
        viewCommands.beforeApply(viewCommand);
        if(hasNotView()) {
            return;
        }

        for(MoreView view: views) {
            (view).hideProgress();
        }

        viewCommands.afterApply(viewCommand);
    }

    @Override
    public void showAttachments(String[] attachments, String documentModificationDate) {
        // The array and the date are held as passed until delivery. The array is not copied.
        TryOpenBannerCommand viewCommand = new TryOpenBannerCommand(attachments, documentModificationDate);
        // Example: two showAttachments calls while detached queue two TryOpenBannerCommand
        // entries, and the next view receives both in call order, since one-shot commands are not
        // merged.
        viewCommands.beforeApply(viewCommand);
        if(hasNotView()) {
            return;
        }

        for(MoreView view: views) {
            (view).showAttachments(attachments, documentModificationDate);
        }

        viewCommands.afterApply(viewCommand);
    }

    /**
     * A new command of this class replaces the earlier one in the state, and the latest list is
     * replayed on every attach.
     */
    public class UpdateBannersCommand extends ViewCommand<MoreView> {
        public final List<Banner> items;

        public UpdateBannersCommand(List<Banner> items) {
            // The tag "updateBanners" is only a label; replacement under AddToEndSingleStrategy
            // compares command classes.
            super("updateBanners", AddToEndSingleStrategy.class);
            this.items = items;
        }

        @Override
        public void apply(MoreView mvpView) {
            (mvpView).showItems(this.items);
        }
    }

    /**
     * apply() calls showEmptyState(). It is replayed on every attach until a newer command of this
     * class replaces it.
     */
    public class HideRateAppSectionCommand extends ViewCommand<MoreView> {
        public HideRateAppSectionCommand() {
            // The command carries no fields, so replaying it needs only the view, and each new
            // instance replaces the previous one of this class.
            super("hideRateAppSection", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MoreView mvpView) {
            (mvpView).showEmptyState();
        }
    }

    /**
     * apply() calls showSuccess(). It is replayed on every attach until a newer command of this
     * class replaces it.
     */
    public class ShowRateAppSectionCommand extends ViewCommand<MoreView> {
        public ShowRateAppSectionCommand() {
            // This command is kept separate from HideRateAppSectionCommand because replacement
            // compares classes, so both stay in the state once each has been called.
            super("showRateAppSection", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MoreView mvpView) {
            (mvpView).showSuccess();
        }
    }

    public class TryOpenBannerCommand extends ViewCommand<MoreView> {
        public final String[] attachments;

        public final String documentModificationDate;

        public TryOpenBannerCommand(String[] attachments, String documentModificationDate) {
            // One-shot: afterApply removes it once the attached views have received the
            // attachments.
            super("tryOpenBanner", OneExecutionStateStrategy.class);
            this.attachments = attachments;
            this.documentModificationDate = documentModificationDate;
        }

        @Override
        public void apply(MoreView mvpView) {
            (mvpView).showAttachments(this.attachments, this.documentModificationDate);
        }
    }

    public class OpenBannerCommand extends ViewCommand<MoreView> {
        public final Banner banner;

        public OpenBannerCommand(Banner banner) {
            // apply() passes the stored banner, so a late view opens the banner given at call
            // time, not a newer one.
            super("openBanner", OneExecutionStateStrategy.class);
            this.banner = banner;
        }

        @Override
        public void apply(MoreView mvpView) {
            (mvpView).showDocument(this.banner);
        }
    }

    public class GoToCardsScreenCommand extends ViewCommand<MoreView> {
        public GoToCardsScreenCommand() {
            super("goToCardsScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MoreView mvpView) {
            (mvpView).showError();
        }
    }

    public class GoToRateScreenCommand extends ViewCommand<MoreView> {
        public GoToRateScreenCommand() {
            // Used by showProgress: each call adds its own instance, and nothing replaces an
            // earlier instance before delivery.
            super("goToRateScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MoreView mvpView) {
            (mvpView).showProgress();
        }
    }

    public class GoToAboutAppScreenCommand extends ViewCommand<MoreView> {
        public GoToAboutAppScreenCommand() {
            // Used by hideProgress and removed after delivery, like the other one-shot commands.
            super("goToAboutAppScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MoreView mvpView) {
            (mvpView).hideProgress();
        }
    }

    public class GoToWriteDevsScreenCommand extends ViewCommand<MoreView> {
        public GoToWriteDevsScreenCommand() {
            super("goToWriteDevsScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MoreView mvpView) {
            (mvpView).openSendFeedback();
        }
    }

    public class GoToQaScreenCommand extends ViewCommand<MoreView> {
        public GoToQaScreenCommand() {
            // Created by openQuestions; with no fields, its replay depends only on the view it is
            // applied to.
            super("goToQaScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MoreView mvpView) {
            (mvpView).openQuestions();
        }
    }

    @Override
    public void showMessage(String message, String errorCode) {
        // The message and error code are stored as given, nulls included, and sent unchanged to
        // each view and on replay.
        ShowMessageCommand command = new ShowMessageCommand(message, errorCode);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MoreView view : views) {
            view.showMessage(message, errorCode);
        }

        // The message is one-shot, so a view that attaches after delivery does not show it again.
        viewCommands.afterApply(command);
    }

    public class ShowMessageCommand extends ViewCommand<MoreView> {
        public final String message;
        public final String errorCode;

        ShowMessageCommand(String message, String errorCode) {
            // Uses the one-shot strategy, unlike the list and state commands, which are kept.
            super("showMessage", OneExecutionStateStrategy.class);

            this.message = message;
            this.errorCode = errorCode;
        }

        @Override
        public void apply(MoreView mvpView) {
            mvpView.showMessage(message, errorCode);
        }
    }

    @Override
    public void showEmpty() {
        // showEmpty is one-shot, unlike showEmptyState, which is kept and replayed; a reattaching
        // view gets only the latter.
        ShowEmptyCommand command = new ShowEmptyCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MoreView view : views) {
            view.showEmpty();
        }

        viewCommands.afterApply(command);
    }

    public class ShowEmptyCommand extends ViewCommand<MoreView> {
        ShowEmptyCommand() {
            super("showEmpty", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MoreView mvpView) {
            mvpView.showEmpty();
        }
    }

    @Override
    public void close() {
        // A close requested while no view is attached is carried out by the next view that
        // attaches.
        CloseCommand command = new CloseCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MoreView view : views) {
            // Every attached view is closed, not just one.
            view.close();
        }

        viewCommands.afterApply(command);
    }

    public class CloseCommand extends ViewCommand<MoreView> {
        CloseCommand() {
            // Close is one-shot as well, so a reattaching view is never closed a second time by
            // this command.
            super("close", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MoreView mvpView) {
            mvpView.close();
        }
    }

    @Override
    public void openCardList() {
        OpenCardListCommand command = new OpenCardListCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MoreView view : views) {
            view.openCardList();
        }

        viewCommands.afterApply(command);
    }

    public class OpenCardListCommand extends ViewCommand<MoreView> {
        OpenCardListCommand() {
            // One-shot strategy: after the attached views have opened the card list, afterApply
            // removes this command.
            super("openCardList", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MoreView mvpView) {
            mvpView.openCardList();
        }
    }

    @Override
    public void openRateApp() {
        // openRateApp has its own OpenRateAppCommand, separate from GoToRateScreenCommand, whose
        // apply() calls showProgress().
        OpenRateAppCommand command = new OpenRateAppCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MoreView view : views) {
            view.openRateApp();
        }

        viewCommands.afterApply(command);
    }

    public class OpenRateAppCommand extends ViewCommand<MoreView> {
        OpenRateAppCommand() {
            super("openRateApp", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MoreView mvpView) {
            mvpView.openRateApp();
        }
    }

    @Override
    public void openAboutApp() {
        // OpenAboutAppCommand is the command for openAboutApp; GoToAboutAppScreenCommand belongs
        // to hideProgress.
        OpenAboutAppCommand command = new OpenAboutAppCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MoreView view : views) {
            view.openAboutApp();
        }

        viewCommands.afterApply(command);
    }

    public class OpenAboutAppCommand extends ViewCommand<MoreView> {
        OpenAboutAppCommand() {
            // Like the other one-shot commands, this one is not replayed once delivered.
            super("openAboutApp", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MoreView mvpView) {
            mvpView.openAboutApp();
        }
    }
}
