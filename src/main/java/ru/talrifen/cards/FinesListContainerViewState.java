/*
 * Relays each FinesListContainerView call to every attached view while recording it in Moxy's
 * command queue. Every method follows one order: build a command holding the call's arguments, let
 * the queue's strategy record it in beforeApply, stop if no view is attached, call each attached
 * view directly, then let afterApply settle the command. The inherited views set and viewCommands
 * queue are the only shared state. Each inner command class carries its arguments in final fields,
 * and its apply method repeats the matching call on a view when the queue replays it.
 */
package ru.talrifen.cards;

import android.graphics.drawable.Drawable;

import java.util.List;
import java.util.Map;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Records every FinesListContainerView call as a command so that views attached later, or attached again
 * after being recreated, get the calls replayed. Each command's strategy decides how long it stays
 * queued.
 */
public class FinesListContainerViewState extends MvpViewState<FinesListContainerView> implements FinesListContainerView {
    /**
     * One-shot: with no view the command stays queued and the next view to attach gets
     * showEmptyState once; after a live delivery, afterApply drops it, so a later reattach does
     * not show it again.
     */
    @Override
    public void showEmptyState() {
        StartVehicleDetailsScreenCommand startVehicleDetailsScreenCommand = new StartVehicleDetailsScreenCommand();

        // Recording comes before the view check: with no view attached, the early return below
        // leaves the command in the queue for replay, whereas recording after the check would lose
        // the call.
        viewCommands.beforeApply(startVehicleDetailsScreenCommand);
        if (hasNotView()) {
            return;
        }

        for (FinesListContainerView productsView : views) {
            productsView.showEmptyState();
        }

        // Skipped by the early return, which is what keeps an undelivered one-shot command queued.
        viewCommands.afterApply(startVehicleDetailsScreenCommand);
    }

    /**
     * Queued separately from showEmptyState: both are one-shot, so if neither reached a view, the
     * next view receives showEmptyState and then hideEmptyState, in call order.
     */
    @Override
    public void hideEmptyState() {
        StartActPayScreenCommand startActPayScreenCommand = new StartActPayScreenCommand();

        viewCommands.beforeApply(startActPayScreenCommand);
        if (hasNotView()) {
            return;
        }

        for (FinesListContainerView productsView : views) {
            productsView.hideEmptyState();
        }

        viewCommands.afterApply(startActPayScreenCommand);
    }

    /**
     * Same one-shot flow: an error state raised while no view is attached is shown once on attach,
     * and not again on a later reattach.
     */
    @Override
    public void showErrorState() {
        ShowAddDialogCommand showAddDialogCommand = new ShowAddDialogCommand();

        viewCommands.beforeApply(showAddDialogCommand);
        if (hasNotView()) {
            return;
        }

        for (FinesListContainerView productsView : views) {
            productsView.showErrorState();
        }

        viewCommands.afterApply(showAddDialogCommand);
    }

    @Override
    public void hideErrorState() {
        StartAddDocumentScreenCommand startAddDocumentScreenCommand = new StartAddDocumentScreenCommand();

        viewCommands.beforeApply(startAddDocumentScreenCommand);
        if (hasNotView()) {
            return;
        }

        for (FinesListContainerView productsView : views) {
            productsView.hideErrorState();
        }

        // Removes the delivered command from the queue, so a show and hide pair delivered live
        // leaves nothing to replay.
        viewCommands.afterApply(startAddDocumentScreenCommand);
    }

    /**
     * Opening the picker is one-shot, so a recreated view does not open it a second time; if
     * called with no view, the picker opens when one attaches.
     */
    @Override
    public void openBikePicker() {
        ShowBikePickerCommand showBikePickerCommand = new ShowBikePickerCommand();

        viewCommands.beforeApply(showBikePickerCommand);
        if (hasNotView()) {
            return;
        }

        for (FinesListContainerView productsView : views) {
            productsView.openBikePicker();
        }

        viewCommands.afterApply(showBikePickerCommand);
    }

    /**
     * Works as openBikePicker does; if both are called while detached, both are queued and
     * replayed in call order.
     */
    @Override
    public void openCarPicker() {
        ShowCarPickerCommand showCarPickerCommand = new ShowCarPickerCommand();

        viewCommands.beforeApply(showCarPickerCommand);
        if (hasNotView()) {
            return;
        }

        for (FinesListContainerView productsView : views) {
            productsView.openCarPicker();
        }

        viewCommands.afterApply(showCarPickerCommand);
    }

    /**
     * Add-to-end-single: afterApply keeps the command after delivery, so each reattached view
     * shows the success message again until a newer command of the same kind replaces it.
     */
    @Override
    public void showSuccessMessage() {
        HideFinesBadgeCommand hideFinesBadgeCommand = new HideFinesBadgeCommand();

        viewCommands.beforeApply(hideFinesBadgeCommand);
        if (hasNotView()) {
            return;
        }

        for (FinesListContainerView productsView : views) {
            productsView.showSuccessMessage();
        }

        viewCommands.afterApply(hideFinesBadgeCommand);
    }

    /**
     * One-shot even though it carries data, so icons sent while detached reach only the next view
     * to attach; the command keeps the caller's map itself, so changes made to that map before
     * replay show up in it.
     */
    @Override
    public void showIcons(int position, Map<Integer, ? extends Drawable> icons) {
        SetImageCarouselItemsCommand setImageCarouselItemsCommand = new SetImageCarouselItemsCommand(position, icons);

        viewCommands.beforeApply(setImageCarouselItemsCommand);
        if (hasNotView()) {
            return;
        }

        for (FinesListContainerView productsView : views) {
            productsView.showIcons(position, icons);
        }

        viewCommands.afterApply(setImageCarouselItemsCommand);
    }

    /**
     * Unlike the one-shot showIcons, the delivered command stays queued, so every reattached view
     * is handed the last recorded position and page again.
     */
    @Override
    public void showItem(int position, FineListPage item) {
        SetPrimaryPageIndexCommand setPrimaryPageIndexCommand = new SetPrimaryPageIndexCommand(position, item);

        viewCommands.beforeApply(setPrimaryPageIndexCommand);
        if (hasNotView()) {
            return;
        }

        for (FinesListContainerView productsView : views) {
            productsView.showItem(position, item);
        }

        viewCommands.afterApply(setPrimaryPageIndexCommand);
    }

    /**
     * Falls under the interface's one-shot default: a count sent while detached is shown once on
     * attach, and a reattached view gets no count until showCount is called again.
     */
    @Override
    public void showCount(int count) {
        SetCurrentPageWithAnimCommand setCurrentPageWithAnimCommand = new SetCurrentPageWithAnimCommand(count);

        viewCommands.beforeApply(setCurrentPageWithAnimCommand);
        if (hasNotView()) {
            return;
        }

        for (FinesListContainerView productsView : views) {
            productsView.showCount(count);
        }

        viewCommands.afterApply(setCurrentPageWithAnimCommand);
    }

    /**
     * Add-to-end-single, so calling showTitle(a) and then showTitle(b) with no view leaves only b
     * to replay.
     */
    @Override
    public void showTitle(int title) {
        ShowFinesBadgeCommand showFinesBadgeCommand = new ShowFinesBadgeCommand(title);

        viewCommands.beforeApply(showFinesBadgeCommand);
        if (hasNotView()) {
            return;
        }

        for (FinesListContainerView productsView : views) {
            productsView.showTitle(title);
        }

        viewCommands.afterApply(showFinesBadgeCommand);
    }

    /**
     * The command keeps the caller's list itself and replays it after every reattach until a newer
     * showNames call replaces it.
     */
    @Override
    public void showNames(List<String> names) {
        SetTitleCarouselItemsCommand setTitleCarouselItemsCommand = new SetTitleCarouselItemsCommand(names);

        viewCommands.beforeApply(setTitleCarouselItemsCommand);
        if (hasNotView()) {
            return;
        }

        for (FinesListContainerView productsView : views) {
            productsView.showNames(names);
        }

        viewCommands.afterApply(setTitleCarouselItemsCommand);
    }

    /**
     * Replaces only an earlier showItems command; a kept showItem command is a different class and
     * stays, so after showItem(2, p) then showItems(list), a new view receives both, showItem
     * first.
     */
    @Override
    public void showItems(List<FineListPage> items) {
        SetPagesItemsCommand setPagesItemsCommand = new SetPagesItemsCommand(items);

        viewCommands.beforeApply(setPagesItemsCommand);
        if (hasNotView()) {
            return;
        }

        for (FinesListContainerView productsView : views) {
            productsView.showItems(items);
        }

        viewCommands.afterApply(setPagesItemsCommand);
    }

    /**
     * Only the last flag is replayed, e.g. setFilterEnabled(false) then setFilterEnabled(true)
     * while detached leaves only true.
     */
    @Override
    public void setFilterEnabled(boolean enabled) {
        ShowEmptyDocsViewCommand showEmptyDocsViewCommand = new ShowEmptyDocsViewCommand(enabled);

        viewCommands.beforeApply(showEmptyDocsViewCommand);
        if (hasNotView()) {
            return;
        }

        for (FinesListContainerView productsView : views) {
            productsView.setFilterEnabled(enabled);
        }

        viewCommands.afterApply(showEmptyDocsViewCommand);
    }

    /**
     * setRefreshing(true) followed by setRefreshing(false) leaves only false in the queue, so a
     * view attaching afterwards starts with refreshing off.
     */
    @Override
    public void setRefreshing(boolean show) {
        SetSnowFlakesVisibleCommand setSnowFlakesVisibleCommand = new SetSnowFlakesVisibleCommand(show);

        viewCommands.beforeApply(setSnowFlakesVisibleCommand);
        if (hasNotView()) {
            return;
        }

        for (FinesListContainerView productsView : views) {
            productsView.setRefreshing(show);
        }

        viewCommands.afterApply(setSnowFlakesVisibleCommand);
    }

    /**
     * One-shot: a recreated view is not cleared again on reattach, though a kept showItems command
     * is still replayed to it.
     */
    @Override
    public void clearList() {
        StartFineDetailsScreenCommand startFineDetailsScreenCommand = new StartFineDetailsScreenCommand();

        viewCommands.beforeApply(startFineDetailsScreenCommand);
        if (hasNotView()) {
            return;
        }

        for (FinesListContainerView productsView : views) {
            productsView.clearList();
        }

        viewCommands.afterApply(startFineDetailsScreenCommand);
    }

    /**
     * A view that attaches while loading is on receives setLoading(true) from the kept command; a
     * later setLoading(false) replaces it.
     */
    @Override
    public void setLoading(boolean show) {
        ShowDocumentsLoadingCommand showDocumentsLoadingCommand = new ShowDocumentsLoadingCommand(show);

        viewCommands.beforeApply(showDocumentsLoadingCommand);
        if (hasNotView()) {
            return;
        }

        for (FinesListContainerView productsView : views) {
            productsView.setLoading(show);
        }

        viewCommands.afterApply(showDocumentsLoadingCommand);
    }

    /**
     * Inherited from BaseMvpView; its command is one-shot, so progress started while detached is
     * shown once when a view attaches.
     */
    @Override
    public void showProgress() {
        OpenReAuthBySmsScreenCommand openReAuthBySmsScreenCommand = new OpenReAuthBySmsScreenCommand();

        viewCommands.beforeApply(openReAuthBySmsScreenCommand);
        if (hasNotView()) {
            return;
        }

        for (FinesListContainerView productsView : views) {
            productsView.showProgress();
        }

        viewCommands.afterApply(openReAuthBySmsScreenCommand);
    }

    /**
     * Both strings are stored as passed, nulls included, and handed back unchanged on replay; a
     * message raised while detached is shown once.
     */
    @Override
    public void showMessage(String message, String errorCode) {
        ShowErrorCommand showErrorCommand = new ShowErrorCommand(message, errorCode);

        viewCommands.beforeApply(showErrorCommand);
        if (hasNotView()) {
            return;
        }

        for (FinesListContainerView productsView : views) {
            productsView.showMessage(message, errorCode);
        }

        viewCommands.afterApply(showErrorCommand);
    }

    /**
     * One-shot like showProgress: if both happen while detached, the next view receives
     * showProgress then hideProgress, in that order, and ends with progress hidden.
     */
    @Override
    public void hideProgress() {
        DismissLoaderDialogCommand dismissLoaderDialogCommand = new DismissLoaderDialogCommand();

        viewCommands.beforeApply(dismissLoaderDialogCommand);
        if (hasNotView()) {
            return;
        }

        for (FinesListContainerView productsView : views) {
            productsView.hideProgress();
        }

        viewCommands.afterApply(dismissLoaderDialogCommand);
    }

    /**
     * One-shot and separate from showEmptyState; the two commands are queued and replayed
     * independently.
     */
    @Override
    public void showEmpty() {
        ShowLoaderDialogCommand showLoaderDialogCommand = new ShowLoaderDialogCommand();

        viewCommands.beforeApply(showLoaderDialogCommand);
        if (hasNotView()) {
            return;
        }

        for (FinesListContainerView productsView : views) {
            productsView.showEmpty();
        }

        viewCommands.afterApply(showLoaderDialogCommand);
    }

    /**
     * Also one-shot; unlike showMessage it carries no text, so a replay repeats the bare call.
     */
    @Override
    public void showError() {
        OpenReAuthByEmailScreenCommand openReAuthByEmailScreenCommand = new OpenReAuthByEmailScreenCommand();

        viewCommands.beforeApply(openReAuthByEmailScreenCommand);
        if (hasNotView()) {
            return;
        }

        for (FinesListContainerView productsView : views) {
            productsView.showError();
        }

        viewCommands.afterApply(openReAuthByEmailScreenCommand);
    }

    /**
     * One-shot, so closing is not repeated for a view that attaches again later; a close requested
     * while detached is carried out when the next view attaches.
     */
    @Override
    public void close() {
        ShowNetworkErrorCommand showNetworkErrorCommand = new ShowNetworkErrorCommand();

        viewCommands.beforeApply(showNetworkErrorCommand);
        if (hasNotView()) {
            return;
        }

        for (FinesListContainerView productsView : views) {
            productsView.close();
        }

        viewCommands.afterApply(showNetworkErrorCommand);
    }

    /**
     * The strategy class passed to super is what the queue consults, not the interface annotation;
     * when a method's annotation in FinesListContainerView changes, the matching command here must
     * change with it.
     */
    public class StartVehicleDetailsScreenCommand extends ViewCommand<FinesListContainerView> {
        public StartVehicleDetailsScreenCommand() {
            super("startVehicleDetailsScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FinesListContainerView mvpView) {
            // Reached only when the queue replays to an attaching view; live calls go through the
            // method above instead.
            mvpView.showEmptyState();
        }
    }

    /**
     * Replays hideEmptyState; with the one-shot strategy the queue drops it once a view has
     * received it.
     */
    public class StartActPayScreenCommand extends ViewCommand<FinesListContainerView> {
        public StartActPayScreenCommand() {
            super("startActPayScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FinesListContainerView mvpView) {
            mvpView.hideEmptyState();
        }
    }

    /**
     * Replays showErrorState once; it has no arguments, so every queued instance does the same
     * thing.
     */
    public class ShowAddDialogCommand extends ViewCommand<FinesListContainerView> {
        public ShowAddDialogCommand() {
            super("showAddDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FinesListContainerView mvpView) {
            mvpView.showErrorState();
        }
    }

    /**
     * Replays hideErrorState once; queued instances differ only in their place in the queue.
     */
    public class StartAddDocumentScreenCommand extends ViewCommand<FinesListContainerView> {
        public StartAddDocumentScreenCommand() {
            super("startAddDocumentScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FinesListContainerView mvpView) {
            mvpView.hideErrorState();
        }
    }

    /**
     * Replays openBikePicker once, with no arguments.
     */
    public class ShowBikePickerCommand extends ViewCommand<FinesListContainerView> {
        public ShowBikePickerCommand() {
            super("showBikePicker", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FinesListContainerView mvpView) {
            mvpView.openBikePicker();
        }
    }

    /**
     * Replays openCarPicker once, matching the interface's default strategy.
     */
    public class ShowCarPickerCommand extends ViewCommand<FinesListContainerView> {
        public ShowCarPickerCommand() {
            super("showCarPicker", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FinesListContainerView mvpView) {
            mvpView.openCarPicker();
        }
    }

    /**
     * Replays showSuccessMessage and stays queued after delivery because of its add-to-end-single
     * strategy.
     */
    public class HideFinesBadgeCommand extends ViewCommand<FinesListContainerView> {
        public HideFinesBadgeCommand() {
            super("hideFinesBadge", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(FinesListContainerView mvpView) {
            mvpView.showSuccessMessage();
        }
    }

    /**
     * Holds the position and icon map for a one-shot replay of showIcons.
     */
    public class SetImageCarouselItemsCommand extends ViewCommand<FinesListContainerView> {
        public final int position;

        public final Map<Integer, ? extends Drawable> icons;

        public SetImageCarouselItemsCommand(int position, Map<Integer, ? extends Drawable> icons) {
            super("setImageCarouselItems", OneExecutionStateStrategy.class);
            this.position = position;
            this.icons = icons;
        }

        @Override
        public void apply(FinesListContainerView mvpView) {
            mvpView.showIcons(position, icons);
        }
    }

    /**
     * Holds the position and page for showItem; add-to-end-single, so at most one instance stays
     * queued.
     */
    public class SetPrimaryPageIndexCommand extends ViewCommand<FinesListContainerView> {
        public final int position;

        public final FineListPage item;

        public SetPrimaryPageIndexCommand(int position, FineListPage item) {
            super("setPrimaryPageIndex", AddToEndSingleStrategy.class);
            this.position = position;
            this.item = item;
        }

        @Override
        public void apply(FinesListContainerView mvpView) {
            mvpView.showItem(position, item);
        }
    }

    /**
     * Holds the count for a one-shot replay of showCount.
     */
    public class SetCurrentPageWithAnimCommand extends ViewCommand<FinesListContainerView> {
        public final int count;

        public SetCurrentPageWithAnimCommand(int count) {
            super("setCurrentPageWithAnim", OneExecutionStateStrategy.class);
            this.count = count;
        }

        @Override
        public void apply(FinesListContainerView mvpView) {
            mvpView.showCount(count);
        }
    }

    /**
     * Holds the title int for showTitle and stays queued after delivery.
     */
    public class ShowFinesBadgeCommand extends ViewCommand<FinesListContainerView> {
        public final int title;

        public ShowFinesBadgeCommand(int title) {
            super("showFinesBadge", AddToEndSingleStrategy.class);
            this.title = title;
        }

        @Override
        public void apply(FinesListContainerView mvpView) {
            mvpView.showTitle(title);
        }
    }

    /**
     * Holds the names list for showNames and stays queued until a newer instance replaces it.
     */
    public class SetTitleCarouselItemsCommand extends ViewCommand<FinesListContainerView> {
        public final List<String> names;

        public SetTitleCarouselItemsCommand(List<String> names) {
            super("setTitleCarouselItems", AddToEndSingleStrategy.class);
            this.names = names;
        }

        @Override
        public void apply(FinesListContainerView mvpView) {
            mvpView.showNames(names);
        }
    }

    /**
     * Holds the pages list for showItems and stays queued for replay.
     */
    public class SetPagesItemsCommand extends ViewCommand<FinesListContainerView> {
        public final List<FineListPage> items;

        public SetPagesItemsCommand(List<FineListPage> items) {
            super("setPagesItems", AddToEndSingleStrategy.class);
            this.items = items;
        }

        @Override
        public void apply(FinesListContainerView mvpView) {
            mvpView.showItems(items);
        }
    }

    /**
     * Holds the enabled flag for setFilterEnabled and stays queued for replay.
     */
    public class ShowEmptyDocsViewCommand extends ViewCommand<FinesListContainerView> {
        public final boolean enabled;

        public ShowEmptyDocsViewCommand(boolean enabled) {
            super("showEmptyDocsView", AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(FinesListContainerView mvpView) {
            mvpView.setFilterEnabled(enabled);
        }
    }

    /**
     * Holds the flag for setRefreshing and stays queued for replay.
     */
    public class SetSnowFlakesVisibleCommand extends ViewCommand<FinesListContainerView> {
        public final boolean show;

        public SetSnowFlakesVisibleCommand(boolean show) {
            super("setSnowFlakesVisible", AddToEndSingleStrategy.class);
            this.show = show;
        }

        @Override
        public void apply(FinesListContainerView mvpView) {
            mvpView.setRefreshing(show);
        }
    }

    /**
     * Replays clearList once.
     */
    public class StartFineDetailsScreenCommand extends ViewCommand<FinesListContainerView> {
        public StartFineDetailsScreenCommand() {
            super("startFineDetailsScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FinesListContainerView mvpView) {
            mvpView.clearList();
        }
    }

    /**
     * Holds the flag for setLoading and stays queued for replay.
     */
    public class ShowDocumentsLoadingCommand extends ViewCommand<FinesListContainerView> {
        public final boolean show;

        public ShowDocumentsLoadingCommand(boolean show) {
            super("showDocumentsLoading", AddToEndSingleStrategy.class);
            this.show = show;
        }

        @Override
        public void apply(FinesListContainerView mvpView) {
            mvpView.setLoading(show);
        }
    }

    /**
     * Replays showProgress once.
     */
    public class OpenReAuthBySmsScreenCommand extends ViewCommand<FinesListContainerView> {
        public OpenReAuthBySmsScreenCommand() {
            super("openReAuthBySmsScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FinesListContainerView mvpView) {
            mvpView.showProgress();
        }
    }

    /**
     * Holds the message and error code for a one-shot replay of showMessage.
     */
    public class ShowErrorCommand extends ViewCommand<FinesListContainerView> {
        public final String message;

        public final String errorCode;

        public ShowErrorCommand(String message, String errorCode) {
            super("showError", OneExecutionStateStrategy.class);
            this.message = message;
            this.errorCode = errorCode;
        }

        @Override
        public void apply(FinesListContainerView mvpView) {
            mvpView.showMessage(message, errorCode);
        }
    }

    /**
     * Replays hideProgress once.
     */
    public class DismissLoaderDialogCommand extends ViewCommand<FinesListContainerView> {
        public DismissLoaderDialogCommand() {
            super("dismissLoaderDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FinesListContainerView mvpView) {
            mvpView.hideProgress();
        }
    }

    /**
     * Replays showEmpty once.
     */
    public class ShowLoaderDialogCommand extends ViewCommand<FinesListContainerView> {
        public ShowLoaderDialogCommand() {
            super("showLoaderDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FinesListContainerView mvpView) {
            mvpView.showEmpty();
        }
    }

    /**
     * Replays showError once.
     */
    public class OpenReAuthByEmailScreenCommand extends ViewCommand<FinesListContainerView> {
        public OpenReAuthByEmailScreenCommand() {
            super("openReAuthByEmailScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FinesListContainerView mvpView) {
            mvpView.showError();
        }
    }

    /**
     * Replays close once.
     */
    public class ShowNetworkErrorCommand extends ViewCommand<FinesListContainerView> {
        public ShowNetworkErrorCommand() {
            super("showNetworkError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FinesListContainerView mvpView) {
            mvpView.close();
        }
    }

}
