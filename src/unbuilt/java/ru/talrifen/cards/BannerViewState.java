package ru.talrifen.cards;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Moxy view state for DocumentsView. Each call records a command under that command's strategy,
 * then forwards the call to every attached view. Recorded commands are replayed to views that
 * attach later.
 */
public class BannerViewState extends MvpViewState<DocumentsView> implements DocumentsView {
    @Override
    public void showDocument(Banner banner) {
        OpenBannerCommand viewCommand = new OpenBannerCommand(banner);
        // beforeApply has to run before the hasNotView check, so the command is recorded even when
        // no view is attached.
        viewCommands.beforeApply(viewCommand);
        // Returning early skips afterApply. With OneExecutionStateStrategy the command stays
        // queued and is delivered once, when a view attaches.
        if(hasNotView()) {
            return;
        }

        for(DocumentsView view: views) {
            (view).showDocument(banner);
        }

        // afterApply lets the strategy drop one-shot commands now that the views have received
        // them. AddToEndSingleStrategy commands stay for later attaches.
        viewCommands.afterApply(viewCommand);
    }

    @Override
    public void dismissLoaderDialog() {
        DismissLoaderDialogCommand viewCommand = new DismissLoaderDialogCommand();
        viewCommands.beforeApply(viewCommand);
        if(hasNotView()) {
            return;
        }

        for(DocumentsView view: views) {
            (view).dismissLoaderDialog();
        }

        viewCommands.afterApply(viewCommand);
    }

    @Override
    public void showLoaderDialog() {
        ShowLoaderDialogCommand viewCommand = new ShowLoaderDialogCommand();
        viewCommands.beforeApply(viewCommand);
        if(hasNotView()) {
            return;
        }

        for(DocumentsView view: views) {
            (view).showLoaderDialog();
        }

        viewCommands.afterApply(viewCommand);
    }

    @Override
    public void openReAuthByEmailScreen() {
        ReAuthByEmailCommand viewCommand = new ReAuthByEmailCommand();
        viewCommands.beforeApply(viewCommand);
        if(hasNotView()) {
            return;
        }

        for(DocumentsView view: views) {
            (view).openReAuthByEmailScreen();
        }

        viewCommands.afterApply(viewCommand);
    }

    @Override
    public void showNetworkError() {
        ShowNetworkErrorCommand viewCommand = new ShowNetworkErrorCommand();
        viewCommands.beforeApply(viewCommand);
        if(hasNotView()) {
            return;
        }

        for(DocumentsView view: views) {
            (view).showNetworkError();
        }

        viewCommands.afterApply(viewCommand);
    }

    @Override
    public void showLoading() {
        // On replay the recorded command's apply() calls showLoading(), so a late view gets the
        // same call as a live one.
        GoToWriteDevsScreenCommand viewCommand = new GoToWriteDevsScreenCommand();
        viewCommands.beforeApply(viewCommand);
        if(hasNotView()) {
            return;
        }

        for(DocumentsView view: views) {
            (view).showLoading();
        }

        viewCommands.afterApply(viewCommand);
    }

    @Override
    public void hideLoading() {
        // The recorded command's apply() calls hideLoading(). It is one-shot, so a view attaching
        // later gets it at most once.
        GoToQaScreenCommand viewCommand = new GoToQaScreenCommand();
        viewCommands.beforeApply(viewCommand);
        if(hasNotView()) {
            return;
        }

        for(DocumentsView view: views) {
            (view).hideLoading();
        }

        viewCommands.afterApply(viewCommand);
    }

    @Override
    public void showItems(List<Banner> items) {
        // Only the latest list is kept for replay. It is stored by reference, not copied, so
        // changes made to it before a reattach show up in the replay.
        UpdateBannersCommand viewCommand = new UpdateBannersCommand(items);
        viewCommands.beforeApply(viewCommand);
        if(hasNotView()) {
            return;
        }

        for(DocumentsView view: views) {
            (view).showItems(items);
        }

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

        for(DocumentsView view: views) {
            (view).showEmptyState();
        }

        viewCommands.afterApply(viewCommand);
    }

    @Override
    public void showError() {
        // The recorded command's apply() calls the no-argument showError(). This is separate from
        // the two-argument overload below.
        GoToCardsScreenCommand viewCommand = new GoToCardsScreenCommand();
        viewCommands.beforeApply(viewCommand);
        if(hasNotView()) {
            return;
        }

        for(DocumentsView view: views) {
            (view).showError();
        }

        viewCommands.afterApply(viewCommand);
    }

    @Override
    public void showSuccess() {
        ShowRateAppSectionCommand viewCommand = new ShowRateAppSectionCommand();
        viewCommands.beforeApply(viewCommand);
        if(hasNotView()) {
            return;
        }

        for(DocumentsView view: views) {
            (view).showSuccess();
        }

        viewCommands.afterApply(viewCommand);
    }

    @Override
    public void showProgress() {
        // The recorded command's apply() calls showProgress(). It is delivered once, whether now
        // or on the next attach.
        GoToRateScreenCommand viewCommand = new GoToRateScreenCommand();
        viewCommands.beforeApply(viewCommand);
        if(hasNotView()) {
            return;
        }

        for(DocumentsView view: views) {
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

        for(DocumentsView view: views) {
            (view).hideProgress();
        }

        viewCommands.afterApply(viewCommand);
    }

    @Override
    public void openReAuthBySmsScreen() {
        ReAuthBySmsCommand viewCommand = new ReAuthBySmsCommand();
        viewCommands.beforeApply(viewCommand);
        if(hasNotView()) {
            return;
        }

        for(DocumentsView view: views) {
            (view).openReAuthBySmsScreen();
        }

        viewCommands.afterApply(viewCommand);
    }

    @Override
    public void showAttachments(String[] attachments, String documentModificationDate) {
        // The array and the date are held as passed until delivery. The array is not copied.
        TryOpenBannerCommand viewCommand = new TryOpenBannerCommand(attachments, documentModificationDate);
        viewCommands.beforeApply(viewCommand);
        if(hasNotView()) {
            return;
        }

        for(DocumentsView view: views) {
            (view).showAttachments(attachments, documentModificationDate);
        }

        viewCommands.afterApply(viewCommand);
    }

    @Override
    public void showError(String message, String description) {
        ShowErrorCommand viewCommand = new ShowErrorCommand(message, description);
        viewCommands.beforeApply(viewCommand);
        if(hasNotView()) {
            return;
        }

        for(DocumentsView view: views) {
            (view).showError(message, description);
        }

        viewCommands.afterApply(viewCommand);
    }

    /**
     * One-shot commands like this one reach the attached views, or wait for the next attach. They
     * are removed once delivered.
     */
    public class ReAuthByEmailCommand extends ViewCommand<DocumentsView> {
        public ReAuthByEmailCommand() {
            super("openReAuthByEmailScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(DocumentsView mvpView) {
            (mvpView).openReAuthByEmailScreen();
        }
    }

    public class ReAuthBySmsCommand extends ViewCommand<DocumentsView> {
        public ReAuthBySmsCommand() {
            super("openReAuthBySmsScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(DocumentsView mvpView) {
            (mvpView).openReAuthBySmsScreen();
        }
    }

    public class ShowNetworkErrorCommand extends ViewCommand<DocumentsView> {
        public ShowNetworkErrorCommand() {
            super("showNetworkError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(DocumentsView mvpView) {
            (mvpView).showNetworkError();
        }
    }

    public class ShowErrorCommand extends ViewCommand<DocumentsView> {
        public final String message;

        public final String description;

        public ShowErrorCommand(String message, String description) {
            super("showError", OneExecutionStateStrategy.class);
            this.message = message;
            this.description = description;
        }

        @Override
        public void apply(DocumentsView mvpView) {
            (mvpView).showError(this.message, this.description);
        }
    }

    public class DismissLoaderDialogCommand extends ViewCommand<DocumentsView> {
        public DismissLoaderDialogCommand() {
            super("dismissLoaderDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(DocumentsView mvpView) {
            (mvpView).dismissLoaderDialog();
        }
    }

    public class ShowLoaderDialogCommand extends ViewCommand<DocumentsView> {
        public ShowLoaderDialogCommand() {
            super("showLoaderDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(DocumentsView mvpView) {
            (mvpView).showLoaderDialog();
        }
    }

    /**
     * A new command of this class replaces the earlier one in the state, and the latest list is
     * replayed on every attach.
     */
    public class UpdateBannersCommand extends ViewCommand<DocumentsView> {
        public final List<Banner> items;

        public UpdateBannersCommand(List<Banner> items) {
            super("updateBanners", AddToEndSingleStrategy.class);
            this.items = items;
        }

        @Override
        public void apply(DocumentsView mvpView) {
            (mvpView).showItems(this.items);
        }
    }

    /**
     * apply() calls showEmptyState(). It is replayed on every attach until a newer command of this
     * class replaces it.
     */
    public class HideRateAppSectionCommand extends ViewCommand<DocumentsView> {
        public HideRateAppSectionCommand() {
            super("hideRateAppSection", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(DocumentsView mvpView) {
            (mvpView).showEmptyState();
        }
    }

    /**
     * apply() calls showSuccess(). It is replayed on every attach until a newer command of this
     * class replaces it.
     */
    public class ShowRateAppSectionCommand extends ViewCommand<DocumentsView> {
        public ShowRateAppSectionCommand() {
            super("showRateAppSection", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(DocumentsView mvpView) {
            (mvpView).showSuccess();
        }
    }

    public class TryOpenBannerCommand extends ViewCommand<DocumentsView> {
        public final String[] attachments;

        public final String documentModificationDate;

        public TryOpenBannerCommand(String[] attachments, String documentModificationDate) {
            super("tryOpenBanner", OneExecutionStateStrategy.class);
            this.attachments = attachments;
            this.documentModificationDate = documentModificationDate;
        }

        @Override
        public void apply(DocumentsView mvpView) {
            (mvpView).showAttachments(this.attachments, this.documentModificationDate);
        }
    }

    public class OpenBannerCommand extends ViewCommand<DocumentsView> {
        public final Banner banner;

        public OpenBannerCommand(Banner banner) {
            super("openBanner", OneExecutionStateStrategy.class);
            this.banner = banner;
        }

        @Override
        public void apply(DocumentsView mvpView) {
            (mvpView).showDocument(this.banner);
        }
    }

    public class GoToCardsScreenCommand extends ViewCommand<DocumentsView> {
        public GoToCardsScreenCommand() {
            super("goToCardsScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(DocumentsView mvpView) {
            (mvpView).showError();
        }
    }

    public class GoToRateScreenCommand extends ViewCommand<DocumentsView> {
        public GoToRateScreenCommand() {
            super("goToRateScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(DocumentsView mvpView) {
            (mvpView).showProgress();
        }
    }

    public class GoToAboutAppScreenCommand extends ViewCommand<DocumentsView> {
        public GoToAboutAppScreenCommand() {
            super("goToAboutAppScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(DocumentsView mvpView) {
            (mvpView).hideProgress();
        }
    }

    public class GoToWriteDevsScreenCommand extends ViewCommand<DocumentsView> {
        public GoToWriteDevsScreenCommand() {
            super("goToWriteDevsScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(DocumentsView mvpView) {
            (mvpView).showLoading();
        }
    }

    public class GoToQaScreenCommand extends ViewCommand<DocumentsView> {
        public GoToQaScreenCommand() {
            super("goToQaScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(DocumentsView mvpView) {
            (mvpView).hideLoading();
        }
    }
}
