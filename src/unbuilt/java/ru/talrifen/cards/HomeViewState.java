package ru.talrifen.cards;

import android.graphics.drawable.Drawable;

import java.util.List;
import java.util.Map;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Records every ProductsView call as a command so that views attached later, or attached again
 * after being recreated, get the calls replayed. Each command's strategy decides how long it stays
 * queued.
 */
public class HomeViewState extends MvpViewState<ProductsView> implements ProductsView {
    @Override
    public void startVehicleDetailsScreen() {
        StartVehicleDetailsScreenCommand startVehicleDetailsScreenCommand = new StartVehicleDetailsScreenCommand();
        // beforeApply runs before the attached-view check, so the command is queued even when no
        // view is attached and is replayed on the next attach.
        viewCommands.beforeApply(startVehicleDetailsScreenCommand);

        boolean passToHiddenState = hasNotView();

        // Returning here skips afterApply. A one-shot command therefore stays queued until a view
        // attaches, and is dropped only after it has run.
        if (passToHiddenState) return;
        // Every attached view gets the same call, in the order the views are held.
        for (ProductsView productsView : views) {
            productsView.startVehicleDetailsScreen();
        }

        // afterApply runs only after all attached views have handled the call. For
        // OneExecutionStateStrategy commands it removes the command, so the call is not replayed
        // again.
        viewCommands.afterApply(startVehicleDetailsScreenCommand);
    }

    @Override
    public void showCarPicker() {
        ShowCarPickerCommand showCarPickerCommand = new ShowCarPickerCommand();
        viewCommands.beforeApply(showCarPickerCommand);

        boolean passToHiddenState = hasNotView();

        if (passToHiddenState) return;
        for (ProductsView productsView : views) {
            productsView.showCarPicker();
        }

        viewCommands.afterApply(showCarPickerCommand);
    }

    @Override
    public void startActPayScreen() {
        StartActPayScreenCommand startActPayScreenCommand = new StartActPayScreenCommand();
        viewCommands.beforeApply(startActPayScreenCommand);

        boolean passToHiddenState = hasNotView();

        if (passToHiddenState) return;
        for (ProductsView productsView : views) {
            productsView.startActPayScreen();
        }

        viewCommands.afterApply(startActPayScreenCommand);
    }

    @Override
    public void showAddDialog() {
        ShowAddDialogCommand showAddDialogCommand = new ShowAddDialogCommand();
        viewCommands.beforeApply(showAddDialogCommand);

        boolean passToHiddenState = hasNotView();

        if (passToHiddenState) return;
        for (ProductsView productsView : views) {
            productsView.showAddDialog();
        }

        viewCommands.afterApply(showAddDialogCommand);
    }

    @Override
    public void startAddDocumentScreen() {
        StartAddDocumentScreenCommand startAddDocumentScreenCommand = new StartAddDocumentScreenCommand();
        viewCommands.beforeApply(startAddDocumentScreenCommand);

        boolean passToHiddenState = hasNotView();

        if (passToHiddenState) return;
        for (ProductsView productsView : views) {
            productsView.startAddDocumentScreen();
        }

        viewCommands.afterApply(startAddDocumentScreenCommand);
    }

    @Override
    public void showBikePicker() {
        ShowBikePickerCommand showBikePickerCommand = new ShowBikePickerCommand();
        viewCommands.beforeApply(showBikePickerCommand);

        boolean passToHiddenState = hasNotView();

        if (passToHiddenState) return;
        for (ProductsView productsView : views) {
            productsView.showBikePicker();
        }

        viewCommands.afterApply(showBikePickerCommand);
    }

    /**
     * hideFinesBadge and showFinesBadge are separate commands, so neither replaces the other in
     * the queue. Both may be replayed in call order, and the later one decides the badge state.
     */
    @Override
    public void hideFinesBadge() {
        HideFinesBadgeCommand hideFinesBadgeCommand = new HideFinesBadgeCommand();
        viewCommands.beforeApply(hideFinesBadgeCommand);

        boolean passToHiddenState = hasNotView();

        if (passToHiddenState) return;
        for (ProductsView productsView : views) {
            productsView.hideFinesBadge();
        }

        viewCommands.afterApply(hideFinesBadgeCommand);
    }

    /**
     * This command is one-shot, while setTitleCarouselItems is kept. A recreated view therefore
     * gets the titles back but not these images, until this method is called again.
     */
    @Override
    public void setImageCarouselItems(int position, Map<Integer, ? extends Drawable> icon) {
        SetImageCarouselItemsCommand setImageCarouselItemsCommand =
                new SetImageCarouselItemsCommand(position, icon);
        viewCommands.beforeApply(setImageCarouselItemsCommand);

        boolean passToHiddenState = hasNotView();

        if (passToHiddenState) return;
        for (ProductsView productsView : views) {
            productsView.setImageCarouselItems(position, icon);
        }

        viewCommands.afterApply(setImageCarouselItemsCommand);
    }

    @Override
    public void dismissLoaderDialog() {
        DismissLoaderDialogCommand dismissLoaderDialogCommand = new DismissLoaderDialogCommand();
        viewCommands.beforeApply(dismissLoaderDialogCommand);

        boolean passToHiddenState = hasNotView();

        if (passToHiddenState) return;
        for (ProductsView productsView : views) {
            productsView.dismissLoaderDialog();
        }

        viewCommands.afterApply(dismissLoaderDialogCommand);
    }

    /**
     * Show and dismiss are both one-shot. While no view is attached, both stay queued and are
     * replayed in call order, so a show followed by a dismiss still ends with the loader hidden.
     */
    @Override
    public void showLoaderDialog() {
        ShowLoaderDialogCommand showLoaderDialogCommand = new ShowLoaderDialogCommand();
        viewCommands.beforeApply(showLoaderDialogCommand);

        boolean passToHiddenState = hasNotView();

        if (passToHiddenState) return;
        for (ProductsView productsView : views) {
            productsView.showLoaderDialog();
        }

        viewCommands.afterApply(showLoaderDialogCommand);
    }

    @Override
    public void openReAuthByEmailScreen() {
        OpenReAuthByEmailScreenCommand openReAuthByEmailScreenCommand = new OpenReAuthByEmailScreenCommand();
        viewCommands.beforeApply(openReAuthByEmailScreenCommand);

        boolean passToHiddenState = hasNotView();

        if (passToHiddenState) return;
        for (ProductsView productsView : views) {
            productsView.openReAuthByEmailScreen();
        }

        viewCommands.afterApply(openReAuthByEmailScreenCommand);
    }

    @Override
    public void showNetworkError() {
        ShowNetworkErrorCommand showNetworkErrorCommand = new ShowNetworkErrorCommand();
        viewCommands.beforeApply(showNetworkErrorCommand);

        boolean passToHiddenState = hasNotView();

        if (passToHiddenState) return;
        for (ProductsView productsView : views) {
            productsView.showNetworkError();
        }

        viewCommands.afterApply(showNetworkErrorCommand);
    }

    /**
     * This is one-shot, unlike setPrimaryPageIndex, so the animated page change is not repeated
     * when a view is recreated.
     */
    @Override
    public void setCurrentPageWithAnim(int position) {
        SetCurrentPageWithAnimCommand setCurrentPageWithAnimCommand = new SetCurrentPageWithAnimCommand(position);
        viewCommands.beforeApply(setCurrentPageWithAnimCommand);

        boolean passToHiddenState = hasNotView();

        if (passToHiddenState) return;
        for (ProductsView productsView : views) {
            productsView.setCurrentPageWithAnim(position);
        }

        viewCommands.afterApply(setCurrentPageWithAnimCommand);
    }

    @Override
    public void showFinesBadge(int finesCount) {
        ShowFinesBadgeCommand showFinesBadgeCommand = new ShowFinesBadgeCommand(finesCount);
        viewCommands.beforeApply(showFinesBadgeCommand);

        boolean passToHiddenState = hasNotView();

        if (passToHiddenState) return;
        for (ProductsView productsView : views) {
            productsView.showFinesBadge(finesCount);
        }

        viewCommands.afterApply(showFinesBadgeCommand);
    }

    /**
     * The list is kept by reference in the command. Changes made to it after this call appear when
     * the command is replayed.
     */
    @Override
    public void setTitleCarouselItems(List<String> title) {
        SetTitleCarouselItemsCommand setTitleCarouselItemsCommand = new SetTitleCarouselItemsCommand(title);
        viewCommands.beforeApply(setTitleCarouselItemsCommand);

        boolean passToHiddenState = hasNotView();

        if (passToHiddenState) return;
        for (ProductsView productsView : views) {
            productsView.setTitleCarouselItems(title);
        }

        viewCommands.afterApply(setTitleCarouselItemsCommand);
    }

    /**
     * The pages list is kept by reference, as with the titles, so later changes to it reach
     * replayed views.
     */
    @Override
    public void setPagesItems(List<FineListPage> pages) {
        SetPagesItemsCommand setPagesItemsCommand = new SetPagesItemsCommand(pages);
        viewCommands.beforeApply(setPagesItemsCommand);

        boolean passToHiddenState = hasNotView();

        if (passToHiddenState) return;
        for (ProductsView productsView : views) {
            productsView.setPagesItems(pages);
        }

        viewCommands.afterApply(setPagesItemsCommand);
    }

    @Override
    public void showDocumentsLoading(boolean visible) {
        ShowDocumentsLoadingCommand showDocumentsLoadingCommand = new ShowDocumentsLoadingCommand(visible);
        viewCommands.beforeApply(showDocumentsLoadingCommand);

        boolean passToHiddenState = hasNotView();

        if (passToHiddenState) return;
        for (ProductsView productsView : views) {
            productsView.showDocumentsLoading(visible);
        }

        viewCommands.afterApply(showDocumentsLoadingCommand);
    }

    @Override
    public void setSnowFlakesVisible(boolean visible) {
        SetSnowFlakesVisibleCommand setSnowFlakesVisibleCommand = new SetSnowFlakesVisibleCommand(visible);
        viewCommands.beforeApply(setSnowFlakesVisibleCommand);

        boolean passToHiddenState = hasNotView();

        if (passToHiddenState) return;
        for (ProductsView productsView : views) {
            productsView.setSnowFlakesVisible(visible);
        }

        viewCommands.afterApply(setSnowFlakesVisibleCommand);
    }

    @Override
    public void startFineDetailsScreen() {
        StartFineDetailsScreenCommand startFineDetailsScreenCommand = new StartFineDetailsScreenCommand();
        viewCommands.beforeApply(startFineDetailsScreenCommand);

        boolean passToHiddenState = hasNotView();

        if (passToHiddenState) return;
        for (ProductsView productsView : views) {
            productsView.startFineDetailsScreen();
        }

        viewCommands.afterApply(startFineDetailsScreenCommand);
    }

    @Override
    public void showEmptyDocsView(boolean visible) {
        ShowEmptyDocsViewCommand showEmptyDocsViewCommand = new ShowEmptyDocsViewCommand(visible);
        viewCommands.beforeApply(showEmptyDocsViewCommand);

        boolean passToHiddenState = hasNotView();

        if (passToHiddenState) return;
        for (ProductsView productsView : views) {
            productsView.showEmptyDocsView(visible);
        }

        viewCommands.afterApply(showEmptyDocsViewCommand);
    }

    /**
     * The page object is kept by reference and replayed with the last position passed.
     */
    @Override
    public void setPrimaryPageIndex(int position, FineListPage pager) {
        SetPrimaryPageIndexCommand setPrimaryPageIndexCommand =
                new SetPrimaryPageIndexCommand(position, pager);
        viewCommands.beforeApply(setPrimaryPageIndexCommand);

        boolean passToHiddenState = hasNotView();

        if (passToHiddenState) return;
        for (ProductsView productsView : views) {
            productsView.setPrimaryPageIndex(position, pager);
        }

        viewCommands.afterApply(setPrimaryPageIndexCommand);
    }

    @Override
    public void showFullAppInstallOffer() {
        ShowFullAppInstallOfferCommand showFullAppInstallOfferCommand = new ShowFullAppInstallOfferCommand();
        viewCommands.beforeApply(showFullAppInstallOfferCommand);

        boolean passToHiddenState = hasNotView();

        if (passToHiddenState) return;
        for (ProductsView productsView : views) {
            productsView.showFullAppInstallOffer();
        }

        viewCommands.afterApply(showFullAppInstallOfferCommand);
    }

    /**
     * Errors are one-shot. While no view is attached, a new error queues behind earlier ones
     * instead of replacing them, and each error is shown once.
     */
    @Override
    public void showError(String s, String title) {
        ShowErrorCommand showErrorCommand = new ShowErrorCommand(s, title);
        viewCommands.beforeApply(showErrorCommand);

        boolean passToHiddenState = hasNotView();

        if (passToHiddenState) return;
        for (ProductsView productsView : views) {
            productsView.showError(s, title);
        }

        viewCommands.afterApply(showErrorCommand);
    }

    @Override
    public void openReAuthBySmsScreen() {
        OpenReAuthBySmsScreenCommand openReAuthBySmsScreenCommand = new OpenReAuthBySmsScreenCommand();
        viewCommands.beforeApply(openReAuthBySmsScreenCommand);

        boolean passToHiddenState = hasNotView();

        if (passToHiddenState) return;
        for (ProductsView productsView : views) {
            productsView.openReAuthBySmsScreen();
        }

        viewCommands.afterApply(openReAuthBySmsScreenCommand);
    }

    /**
     * One-shot: removed from the queue once it has run on the attached views. A recreated view
     * does not see the offer again unless it is requested again.
     */
    public class ShowFullAppInstallOfferCommand extends ViewCommand<ProductsView> {
        public ShowFullAppInstallOfferCommand() {
            super("showFullAppInstallOffer", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ProductsView mvpView) {
            mvpView.showFullAppInstallOffer();
        }
    }

    public class ShowBikePickerCommand extends ViewCommand<ProductsView> {
        public ShowBikePickerCommand() {
            super("showBikePicker", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ProductsView mvpView) {
            mvpView.showBikePicker();
        }
    }

    public class ShowCarPickerCommand extends ViewCommand<ProductsView> {
        public ShowCarPickerCommand() {
            super("showCarPicker", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ProductsView mvpView) {
            mvpView.showCarPicker();
        }
    }

    public class OpenReAuthByEmailScreenCommand extends ViewCommand<ProductsView> {
        public OpenReAuthByEmailScreenCommand() {
            super("openReAuthByEmailScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ProductsView mvpView) {
            mvpView.openReAuthByEmailScreen();
        }
    }

    public class OpenReAuthBySmsScreenCommand extends ViewCommand<ProductsView> {
        public OpenReAuthBySmsScreenCommand() {
            super("openReAuthBySmsScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ProductsView mvpView) {
            mvpView.openReAuthBySmsScreen();
        }
    }

    public class ShowNetworkErrorCommand extends ViewCommand<ProductsView> {
        public ShowNetworkErrorCommand() {
            super("showNetworkError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ProductsView mvpView) {
            mvpView.showNetworkError();
        }
    }

    /**
     * Both strings are stored exactly as passed, including null, and handed unchanged to the view.
     */
    public class ShowErrorCommand extends ViewCommand<ProductsView> {
        public final String s;
        public final String title;

        public ShowErrorCommand(String s, String title) {
            super("showError", OneExecutionStateStrategy.class);
            this.s = s;
            this.title = title;
        }

        @Override
        public void apply(ProductsView mvpView) {
            mvpView.showError(s, title);
        }
    }

    public class DismissLoaderDialogCommand extends ViewCommand<ProductsView> {
        public DismissLoaderDialogCommand() {
            super("dismissLoaderDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ProductsView mvpView) {
            mvpView.dismissLoaderDialog();
        }
    }

    public class ShowLoaderDialogCommand extends ViewCommand<ProductsView> {
        public ShowLoaderDialogCommand() {
            super("showLoaderDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ProductsView mvpView) {
            mvpView.showLoaderDialog();
        }
    }

    /**
     * Kept in the queue after running; an earlier command of the same type is removed first, so
     * only the latest hide is replayed.
     */
    public class HideFinesBadgeCommand extends ViewCommand<ProductsView> {
        public HideFinesBadgeCommand() {
            super("hideFinesBadge", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ProductsView mvpView) {
            mvpView.hideFinesBadge();
        }
    }

    /**
     * Kept like HideFinesBadgeCommand. If finesCount is set to 3 and then to 5, only 5 is replayed
     * to a new view.
     */
    public class ShowFinesBadgeCommand extends ViewCommand<ProductsView> {
        public final int finesCount;

        public ShowFinesBadgeCommand(int finesCount) {
            super("showFinesBadge", AddToEndSingleStrategy.class);
            this.finesCount = finesCount;
        }

        @Override
        public void apply(ProductsView mvpView) {
            mvpView.showFinesBadge(finesCount);
        }
    }

    public class ShowDocumentsLoadingCommand extends ViewCommand<ProductsView> {
        public final boolean visible;

        public ShowDocumentsLoadingCommand(boolean visible) {
            super("showDocumentsLoading", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(ProductsView mvpView) {
            mvpView.showDocumentsLoading(visible);
        }
    }

    public class ShowAddDialogCommand extends ViewCommand<ProductsView> {
        public ShowAddDialogCommand() {
            super("showAddDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ProductsView mvpView) {
            mvpView.showAddDialog();
        }
    }

    public class SetCurrentPageWithAnimCommand extends ViewCommand<ProductsView> {
        public final int position;

        public SetCurrentPageWithAnimCommand(int position) {
            super("setCurrentPageWithAnim", OneExecutionStateStrategy.class);
            this.position = position;
        }

        @Override
        public void apply(ProductsView mvpView) {
            mvpView.setCurrentPageWithAnim(position);
        }
    }

    /**
     * Kept for replay, so a recreated view gets back the last primary page and its position.
     */
    public class SetPrimaryPageIndexCommand extends ViewCommand<ProductsView> {
        public final int position;
        public final FineListPage pager;

        public SetPrimaryPageIndexCommand(int position, FineListPage pager) {
            super("setPrimaryPageIndex", AddToEndSingleStrategy.class);
            this.position = position;
            this.pager = pager;
        }

        @Override
        public void apply(ProductsView mvpView) {
            mvpView.setPrimaryPageIndex(position, pager);
        }
    }

    /**
     * Holds the caller's map itself, not a snapshot of it.
     */
    public class SetImageCarouselItemsCommand extends ViewCommand<ProductsView> {
        public final int position;
        public final Map<Integer, ? extends Drawable> icon;

        public SetImageCarouselItemsCommand(int position, Map<Integer, ? extends Drawable> icon) {
            super("setImageCarouselItems", OneExecutionStateStrategy.class);
            this.position = position;
            this.icon = icon;
        }

        @Override
        public void apply(ProductsView mvpView) {
            mvpView.setImageCarouselItems(position, icon);
        }
    }

    public class SetTitleCarouselItemsCommand extends ViewCommand<ProductsView> {
        public final List<String> title;

        public SetTitleCarouselItemsCommand(List<String> title) {
            super("setTitleCarouselItems", AddToEndSingleStrategy.class);
            this.title = title;
        }

        @Override
        public void apply(ProductsView mvpView) {
            mvpView.setTitleCarouselItems(title);
        }
    }

    public class SetPagesItemsCommand extends ViewCommand<ProductsView> {
        public final List<FineListPage> pages;

        public SetPagesItemsCommand(List<FineListPage> pages) {
            super("setPagesItems", AddToEndSingleStrategy.class);
            this.pages = pages;
        }

        @Override
        public void apply(ProductsView mvpView) {
            mvpView.setPagesItems(pages);
        }
    }

    public class ShowEmptyDocsViewCommand extends ViewCommand<ProductsView> {
        public final boolean visible;

        public ShowEmptyDocsViewCommand(boolean visible) {
            super("showEmptyDocsView", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(ProductsView mvpView) {
            mvpView.showEmptyDocsView(visible);
        }
    }

    /**
     * Kept for replay, so a recreated view gets the last visibility that was set.
     */
    public class SetSnowFlakesVisibleCommand extends ViewCommand<ProductsView> {
        public final boolean visible;

        public SetSnowFlakesVisibleCommand(boolean visible) {
            super("setSnowFlakesVisible", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(ProductsView mvpView) {
            mvpView.setSnowFlakesVisible(visible);
        }
    }

    public class StartVehicleDetailsScreenCommand extends ViewCommand<ProductsView> {
        public StartVehicleDetailsScreenCommand() {
            super("startVehicleDetailsScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ProductsView mvpView) {
            mvpView.startVehicleDetailsScreen();
        }
    }

    public class StartFineDetailsScreenCommand extends ViewCommand<ProductsView> {
        public StartFineDetailsScreenCommand() {
            super("startFineDetailsScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ProductsView mvpView) {
            mvpView.startFineDetailsScreen();
        }
    }

    public class StartActPayScreenCommand extends ViewCommand<ProductsView> {
        public StartActPayScreenCommand() {
            super("startActPayScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ProductsView mvpView) {
            mvpView.startActPayScreen();
        }
    }

    public class StartAddDocumentScreenCommand extends ViewCommand<ProductsView> {
        public StartAddDocumentScreenCommand() {
            super("startAddDocumentScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ProductsView mvpView) {
            mvpView.startAddDocumentScreen();
        }
    }
}
