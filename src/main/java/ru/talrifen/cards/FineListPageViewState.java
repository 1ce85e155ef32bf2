/*
 * Every FineListPageView call goes through the same four steps. It wraps the arguments in a
 * command, lets viewCommands.beforeApply apply the command's strategy to the stored queue, and
 * returns early if no view is attached. Otherwise it calls each attached view and then afterApply.
 * Each nested command class holds those arguments and, in apply(), calls the same view method
 * again when the queue is replayed. The strategy passed to each command's super call mirrors the
 * interface annotations, and the five calls not declared in FineListPageView itself all use
 * one-execution.
 */
package ru.talrifen.cards;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SkipStrategy;

import ru.tinkoff.mcp.domain.fine.payment.PayUseCase;

/**
 * View state that records each FineListPageView call as a command before forwarding it, so a view that
 * attaches later can be brought up to date by replaying the stored commands.
 */
public class FineListPageViewState extends MvpViewState<FineListPageView> implements FineListPageView {
  @Override
  public void setErrorVisible(boolean visible, String errorMessage, String trackingId) {
    // The command captures all three arguments, null strings included, so a replay passes exactly
    // what the presenter sent.
    SetLoadErrorPlaceholderVisibilityCommand setLoadErrorPlaceholderVisibilityCommand = new SetLoadErrorPlaceholderVisibilityCommand(visible, errorMessage, trackingId);

    // The strategy edits the stored queue before any view is touched. With AddToEndSingle, an
    // earlier error-visibility command is dropped and this one appended, so the newest value is
    // kept for replay even when no view is attached.
    viewCommands.beforeApply(setLoadErrorPlaceholderVisibilityCommand);
    // With no attached view the method stops here and afterApply is skipped. The call reaches a
    // view later only if beforeApply kept the command.
    if (hasNotView()) {
      return;
    }

    // Each attached view receives the call directly rather than through apply(). Replay of the
    // queue happens separately, when a view attaches.
    for (FineListPageView view : views) {
      view.setErrorVisible(visible, errorMessage, trackingId);
    }

    // Runs only after delivery. For AddToEndSingle and Skip it changes nothing, while
    // one-execution commands are removed from the queue here.
    viewCommands.afterApply(setLoadErrorPlaceholderVisibilityCommand);
  }

  /**
   * Example: showRefreshing(true) then showRefreshing(false) with no view attached leaves only the
   * false command queued, so a newly attached view ends up not refreshing.
   */
  @Override
  public void showRefreshing(boolean refreshing) {
    SetSwipeRefreshProgressVisibleCommand setSwipeRefreshProgressVisibleCommand = new SetSwipeRefreshProgressVisibleCommand(refreshing);

    viewCommands.beforeApply(setSwipeRefreshProgressVisibleCommand);
    if (hasNotView()) {
      return;
    }

    for (FineListPageView view : views) {
      view.showRefreshing(refreshing);
    }

    viewCommands.afterApply(setSwipeRefreshProgressVisibleCommand);
  }

  /**
   * This flag's command class differs from setSearchInProgressEnabled's, so the last value of each
   * replays independently.
   */
  @Override
  public void showSearchInProgress(boolean searching) {
    SetSearchInProgressSectionVisibilityCommand setSearchInProgressSectionVisibilityCommand = new SetSearchInProgressSectionVisibilityCommand(searching);

    viewCommands.beforeApply(setSearchInProgressSectionVisibilityCommand);
    if (hasNotView()) {
      return;
    }

    for (FineListPageView view : views) {
      view.showSearchInProgress(searching);
    }

    viewCommands.afterApply(setSearchInProgressSectionVisibilityCommand);
  }

  /**
   * Syncing and the sync warning are separate queued flags. Replay restores each to its last
   * value, ordered by their latest calls.
   */
  @Override
  public void showSyncing(boolean syncing) {
    ShowSyncingCommand showSyncingCommand = new ShowSyncingCommand(syncing);

    viewCommands.beforeApply(showSyncingCommand);
    if (hasNotView()) {
      return;
    }

    for (FineListPageView view : views) {
      view.showSyncing(syncing);
    }

    viewCommands.afterApply(showSyncingCommand);
  }

  /**
   * The warning flag is stored as given, and only its newest value survives for replay.
   */
  @Override
  public void showSyncWarning(boolean showing) {
    SetWarningVisibilityCommand setWarningVisibilityCommand = new SetWarningVisibilityCommand(showing);

    viewCommands.beforeApply(setWarningVisibilityCommand);
    if (hasNotView()) {
      return;
    }

    for (FineListPageView view : views) {
      view.showSyncWarning(showing);
    }

    viewCommands.afterApply(setWarningVisibilityCommand);
  }

  /**
   * The hint flag follows the same rule: a replay repeats only the latest value passed.
   */
  @Override
  public void showPaymentsEmptyHint(boolean loading) {
    ShowPaidFinesHintCommand showPaidFinesHintCommand = new ShowPaidFinesHintCommand(loading);

    viewCommands.beforeApply(showPaidFinesHintCommand);
    if (hasNotView()) {
      return;
    }

    for (FineListPageView view : views) {
      view.showPaymentsEmptyHint(loading);
    }

    viewCommands.afterApply(showPaidFinesHintCommand);
  }

  /**
   * beforeApply discards any older paid dataset, so only the latest list survives for replay,
   * together with both mode flags.
   */
  @Override
  public void showPayments(List<FineUi> fines, boolean paymentsSegmentEnabled, boolean selectableMode) {
    ShowPaidFinesDatasetCommand showPaidFinesDatasetCommand = new ShowPaidFinesDatasetCommand(fines, paymentsSegmentEnabled, selectableMode);

    viewCommands.beforeApply(showPaidFinesDatasetCommand);
    if (hasNotView()) {
      return;
    }

    for (FineListPageView view : views) {
      view.showPayments(fines, paymentsSegmentEnabled, selectableMode);
    }

    viewCommands.afterApply(showPaidFinesDatasetCommand);
  }

  /**
   * With no view attached, SkipStrategy stores nothing and the early return follows, so the move
   * to the vehicle's selection is lost, not deferred.
   */
  @Override
  public void openVehicleFinesSelection(long vehicleId) {
    StartNextSelectOfVehicleFinesForPayScreenCommand startNextSelectOfVehicleFinesForPayScreenCommand = new StartNextSelectOfVehicleFinesForPayScreenCommand(vehicleId);

    viewCommands.beforeApply(startNextSelectOfVehicleFinesForPayScreenCommand);
    if (hasNotView()) {
      return;
    }

    for (FineListPageView view : views) {
      view.openVehicleFinesSelection(vehicleId);
    }

    viewCommands.afterApply(startNextSelectOfVehicleFinesForPayScreenCommand);
  }

  /**
   * Also Skip: delivered only to views attached at call time and never kept, so it cannot fire
   * again after recreation.
   */
  @Override
  public void openDriversFinesSelection() {
    StartNextSelectOfDriversFinesForPayScreenCommand startNextSelectOfDriversFinesForPayScreenCommand = new StartNextSelectOfDriversFinesForPayScreenCommand();

    viewCommands.beforeApply(startNextSelectOfDriversFinesForPayScreenCommand);
    if (hasNotView()) {
      return;
    }

    for (FineListPageView view : views) {
      view.openDriversFinesSelection();
    }

    viewCommands.afterApply(startNextSelectOfDriversFinesForPayScreenCommand);
  }

  /**
   * Skip-strategy navigation. If two views are attached, both get the call in the loop.
   */
  @Override
  public void showCardsList() {
    StartNextSelectOfAllFinesForPayScreenCommand startNextSelectOfAllFinesForPayScreenCommand = new StartNextSelectOfAllFinesForPayScreenCommand();

    viewCommands.beforeApply(startNextSelectOfAllFinesForPayScreenCommand);
    if (hasNotView()) {
      return;
    }

    for (FineListPageView view : views) {
      view.showCardsList();
    }

    viewCommands.afterApply(startNextSelectOfAllFinesForPayScreenCommand);
  }

  /**
   * Takes no arguments but is still AddToEndSingle. Repeated calls collapse to one stored command,
   * so a replay calls showDone once.
   */
  @Override
  public void showDone() {
    ShowPaidFinesLoadingCommand showPaidFinesLoadingCommand = new ShowPaidFinesLoadingCommand();

    viewCommands.beforeApply(showPaidFinesLoadingCommand);
    if (hasNotView()) {
      return;
    }

    for (FineListPageView view : views) {
      view.showDone();
    }

    viewCommands.afterApply(showPaidFinesLoadingCommand);
  }

  /**
   * Stays queued after delivery, so a recreated view receives showPaymentSuccess again during
   * replay.
   */
  @Override
  public void showPaymentSuccess() {
    ShowPaidFinesSectionEmptyStateCommand showPaidFinesSectionEmptyStateCommand = new ShowPaidFinesSectionEmptyStateCommand();

    viewCommands.beforeApply(showPaidFinesSectionEmptyStateCommand);
    if (hasNotView()) {
      return;
    }

    for (FineListPageView view : views) {
      view.showPaymentSuccess();
    }

    viewCommands.afterApply(showPaidFinesSectionEmptyStateCommand);
  }

  /**
   * This one-argument overload has its own command class. It neither replaces nor is replaced by
   * the two-argument showMessage below, which is one-execution.
   */
  @Override
  public void showMessage(String message) {
    SetWarningDescriptionCommand setWarningDescriptionCommand = new SetWarningDescriptionCommand(message);

    viewCommands.beforeApply(setWarningDescriptionCommand);
    if (hasNotView()) {
      return;
    }

    for (FineListPageView view : views) {
      view.showMessage(message);
    }

    viewCommands.afterApply(setWarningDescriptionCommand);
  }

  /**
   * Null infoText or bannerState values are stored and replayed as null. A later showFines
   * replaces only an earlier showFines.
   */
  @Override
  public void showFines(List<FineUi> fines, String infoText, FinesListBannerUi bannerState) {
    ShowUnpaidFinesDatasetCommand showUnpaidFinesDatasetCommand = new ShowUnpaidFinesDatasetCommand(fines, infoText, bannerState);

    viewCommands.beforeApply(showUnpaidFinesDatasetCommand);
    if (hasNotView()) {
      return;
    }

    for (FineListPageView view : views) {
      view.showFines(fines, infoText, bannerState);
    }

    viewCommands.afterApply(showUnpaidFinesDatasetCommand);
  }

  /**
   * The banner may be null and is replayed exactly as passed.
   */
  @Override
  public void showEmptyFines(FinesListBannerUi bannerUi) {
    ShowUnpaidFinesSectionEmptyStateCommand showUnpaidFinesSectionEmptyStateCommand = new ShowUnpaidFinesSectionEmptyStateCommand(bannerUi);

    viewCommands.beforeApply(showUnpaidFinesSectionEmptyStateCommand);
    if (hasNotView()) {
      return;
    }

    for (FineListPageView view : views) {
      view.showEmptyFines(bannerUi);
    }

    viewCommands.afterApply(showUnpaidFinesSectionEmptyStateCommand);
  }

  /**
   * Last value wins. Example: true, false, true sent while detached leaves one command, and replay
   * calls showFinesFooter(true) once.
   */
  @Override
  public void showFinesFooter(boolean flag) {
    SetSubscribeBlockVisibilityCommand setSubscribeBlockVisibilityCommand = new SetSubscribeBlockVisibilityCommand(flag);

    viewCommands.beforeApply(setSubscribeBlockVisibilityCommand);
    if (hasNotView()) {
      return;
    }

    for (FineListPageView view : views) {
      view.showFinesFooter(flag);
    }

    viewCommands.afterApply(setSubscribeBlockVisibilityCommand);
  }

  /**
   * A result, yet AddToEndSingle here. The last success value is replayed to every recreated view
   * until another call replaces it.
   */
  @Override
  public void showPaymentResult(boolean success) {
    ShowPaymentResultCommand showPaymentResultCommand = new ShowPaymentResultCommand(success);

    viewCommands.beforeApply(showPaymentResultCommand);
    if (hasNotView()) {
      return;
    }

    for (FineListPageView view : views) {
      view.showPaymentResult(success);
    }

    viewCommands.afterApply(showPaymentResultCommand);
  }

  /**
   * Only the most recent suggestion flag is kept for replay.
   */
  @Override
  public void setSuggestNotifications(boolean value) {
    SetFinesSectionNotificationSuggestCommand setFinesSectionNotificationSuggestCommand = new SetFinesSectionNotificationSuggestCommand(value);

    viewCommands.beforeApply(setFinesSectionNotificationSuggestCommand);
    if (hasNotView()) {
      return;
    }

    for (FineListPageView view : views) {
      view.setSuggestNotifications(value);
    }

    viewCommands.afterApply(setFinesSectionNotificationSuggestCommand);
  }

  /**
   * Only the most recent enabled flag is kept. It is independent of showSearchInProgress's
   * command.
   */
  @Override
  public void setSearchInProgressEnabled(boolean value) {
    SetSearchInProgressSectionNotificationSuggestEnabledCommand setSearchInProgressSectionNotificationSuggestEnabledCommand = new SetSearchInProgressSectionNotificationSuggestEnabledCommand(value);

    viewCommands.beforeApply(setSearchInProgressSectionNotificationSuggestEnabledCommand);
    if (hasNotView()) {
      return;
    }

    for (FineListPageView view : views) {
      view.setSearchInProgressEnabled(value);
    }

    viewCommands.afterApply(setSearchInProgressSectionNotificationSuggestEnabledCommand);
  }

  /**
   * Skip strategy: the ready-for-pay status goes only to views attached now. With none attached,
   * it is dropped.
   */
  @Override
  public void openPayment(PayUseCase.ReadyForPayStatus payReadyStatus) {
    StartNextPayScreenCommand startNextPayScreenCommand = new StartNextPayScreenCommand(payReadyStatus);

    viewCommands.beforeApply(startNextPayScreenCommand);
    if (hasNotView()) {
      return;
    }

    for (FineListPageView view : views) {
      view.openPayment(payReadyStatus);
    }

    viewCommands.afterApply(startNextPayScreenCommand);
  }

  /**
   * One-execution: with no view, beforeApply keeps the command and the early return skips
   * afterApply, so it waits in the queue. Once it has been delivered, afterApply removes it.
   */
  @Override
  public void showTitle(String url) {
    StartInstallAppScreenCommand startInstallAppScreenCommand = new StartInstallAppScreenCommand(url);

    viewCommands.beforeApply(startInstallAppScreenCommand);
    if (hasNotView()) {
      return;
    }

    for (FineListPageView view : views) {
      view.showTitle(url);
    }

    viewCommands.afterApply(startInstallAppScreenCommand);
  }

  /**
   * Each call queues its own one-execution command. Two payloads sent while detached are both kept
   * and both delivered, in order, when a view attaches.
   */
  @Override
  public void openFinesListBanner(FinesListBannerPayload finesListBannerHandlerPayload) {
    StartFinesListBannerCommand startFinesListBannerCommand = new StartFinesListBannerCommand(finesListBannerHandlerPayload);

    viewCommands.beforeApply(startFinesListBannerCommand);
    if (hasNotView()) {
      return;
    }

    for (FineListPageView view : views) {
      view.openFinesListBanner(finesListBannerHandlerPayload);
    }

    viewCommands.afterApply(startFinesListBannerCommand);
  }

  /**
   * Queued like showTitle, so an error raised while detached is shown once a view attaches and is
   * then removed.
   */
  @Override
  public void showError() {
    StartPhoneAuthScreenCommand startPhoneAuthScreenCommand = new StartPhoneAuthScreenCommand();

    viewCommands.beforeApply(startPhoneAuthScreenCommand);
    if (hasNotView()) {
      return;
    }

    for (FineListPageView view : views) {
      view.showError();
    }

    viewCommands.afterApply(startPhoneAuthScreenCommand);
  }

  /**
   * Not declared in FineListPageView; here it is one-execution. A show requested while detached is
   * delivered once and not replayed again.
   */
  @Override
  public void showProgress() {
    OpenReAuthBySmsCommand openReAuthBySmsCommand = new OpenReAuthBySmsCommand();

    viewCommands.beforeApply(openReAuthBySmsCommand);
    if (hasNotView()) {
      return;
    }

    for (FineListPageView view : views) {
      view.showProgress();
    }

    viewCommands.afterApply(openReAuthBySmsCommand);
  }

  /**
   * Message and error code are captured together. Each message is delivered once, even if the view
   * is recreated afterwards.
   */
  @Override
  public void showMessage(String message, String errorCode) {
    ShowErrorCommand showErrorCommand = new ShowErrorCommand(message, errorCode);

    viewCommands.beforeApply(showErrorCommand);
    if (hasNotView()) {
      return;
    }

    for (FineListPageView view : views) {
      view.showMessage(message, errorCode);
    }

    viewCommands.afterApply(showErrorCommand);
  }

  /**
   * If showProgress and hideProgress are both queued while detached, replay runs them in call
   * order and the view ends with progress hidden.
   */
  @Override
  public void hideProgress() {
    DismissLoaderDialogCommand dismissLoaderDialogCommand = new DismissLoaderDialogCommand();

    viewCommands.beforeApply(dismissLoaderDialogCommand);
    if (hasNotView()) {
      return;
    }

    for (FineListPageView view : views) {
      view.hideProgress();
    }

    viewCommands.afterApply(dismissLoaderDialogCommand);
  }

  /**
   * Delivered once, then removed from the queue by afterApply.
   */
  @Override
  public void showEmpty() {
    ShowLoaderDialogCommand showLoaderDialogCommand = new ShowLoaderDialogCommand();

    viewCommands.beforeApply(showLoaderDialogCommand);
    if (hasNotView()) {
      return;
    }

    for (FineListPageView view : views) {
      view.showEmpty();
    }

    viewCommands.afterApply(showLoaderDialogCommand);
  }

  /**
   * One-execution: a close requested while detached stays queued and runs when a view next
   * attaches.
   */
  @Override
  public void close() {
    ShowNetworkErrorCommand showNetworkErrorCommand = new ShowNetworkErrorCommand();

    viewCommands.beforeApply(showNetworkErrorCommand);
    if (hasNotView()) {
      return;
    }

    for (FineListPageView view : views) {
      view.close();
    }

    viewCommands.afterApply(showNetworkErrorCommand);
  }

  /**
   * Holds the arguments of one setErrorVisible call. apply() re-invokes the view with them when
   * the queue is replayed.
   */
  public class SetLoadErrorPlaceholderVisibilityCommand extends ViewCommand<FineListPageView> {
    public final boolean visible;

    public final String errorMessage;

    public final String trackingId;

    public SetLoadErrorPlaceholderVisibilityCommand(boolean visible, String errorMessage, String trackingId) {
      // The strategy class given to super is what viewCommands consults, so it sets this command's
      // replay behaviour in this view state.
      super("setLoadErrorPlaceholderVisibility", AddToEndSingleStrategy.class);
      this.visible = visible;
      this.errorMessage = errorMessage;
      this.trackingId = trackingId;
    }

    @Override
    public void apply(FineListPageView mvpView) {
      mvpView.setErrorVisible(visible, errorMessage, trackingId);
    }
  }

  /**
   * Snapshot of one showRefreshing call, replayed with the stored flag.
   */
  public class SetSwipeRefreshProgressVisibleCommand extends ViewCommand<FineListPageView> {
    public final boolean refreshing;

    public SetSwipeRefreshProgressVisibleCommand(boolean refreshing) {
      super("setSwipeRefreshProgressVisible", AddToEndSingleStrategy.class);
      this.refreshing = refreshing;
    }

    @Override
    public void apply(FineListPageView mvpView) {
      mvpView.showRefreshing(refreshing);
    }
  }

  /**
   * Snapshot of showSearchInProgress, kept as its own class so AddToEndSingle replaces only
   * earlier search-visibility commands.
   */
  public class SetSearchInProgressSectionVisibilityCommand extends ViewCommand<FineListPageView> {
    public final boolean searching;

    public SetSearchInProgressSectionVisibilityCommand(boolean searching) {
      super("setSearchInProgressSectionVisibility", AddToEndSingleStrategy.class);
      this.searching = searching;
    }

    @Override
    public void apply(FineListPageView mvpView) {
      mvpView.showSearchInProgress(searching);
    }
  }

  public class ShowSyncingCommand extends ViewCommand<FineListPageView> {
    public final boolean syncing;

    public ShowSyncingCommand(boolean syncing) {
      super("showSyncing", AddToEndSingleStrategy.class);
      this.syncing = syncing;
    }

    @Override
    public void apply(FineListPageView mvpView) {
      mvpView.showSyncing(syncing);
    }
  }

  /**
   * Snapshot of showSyncWarning, kept apart from ShowSyncingCommand so each flag is replaced only
   * by its own kind.
   */
  public class SetWarningVisibilityCommand extends ViewCommand<FineListPageView> {
    public final boolean showing;

    public SetWarningVisibilityCommand(boolean showing) {
      super("setWarningVisibility", AddToEndSingleStrategy.class);
      this.showing = showing;
    }

    @Override
    public void apply(FineListPageView mvpView) {
      mvpView.showSyncWarning(showing);
    }
  }

  public class ShowPaidFinesHintCommand extends ViewCommand<FineListPageView> {
    public final boolean loading;

    public ShowPaidFinesHintCommand(boolean loading) {
      super("showPaidFinesHint", AddToEndSingleStrategy.class);
      this.loading = loading;
    }

    @Override
    public void apply(FineListPageView mvpView) {
      mvpView.showPaymentsEmptyHint(loading);
    }
  }

  /**
   * Snapshot of showPayments with its list and both mode flags.
   */
  public class ShowPaidFinesDatasetCommand extends ViewCommand<FineListPageView> {
    /**
     * Holds the caller's list reference, not a copy, so a replay shows the list's contents at
     * replay time.
     */
    public final List<FineUi> fines;

    public final boolean paymentsSegmentEnabled;

    public final boolean selectableMode;

    public ShowPaidFinesDatasetCommand(List<FineUi> fines, boolean paymentsSegmentEnabled, boolean selectableMode) {
      super("showPaidFinesDataset", AddToEndSingleStrategy.class);
      this.fines = fines;
      this.paymentsSegmentEnabled = paymentsSegmentEnabled;
      this.selectableMode = selectableMode;
    }

    @Override
    public void apply(FineListPageView mvpView) {
      mvpView.showPayments(fines, paymentsSegmentEnabled, selectableMode);
    }
  }

  /**
   * SkipStrategy never queues this command, so replay never reaches its apply().
   */
  public class StartNextSelectOfVehicleFinesForPayScreenCommand extends ViewCommand<FineListPageView> {
    public final long vehicleId;

    public StartNextSelectOfVehicleFinesForPayScreenCommand(long vehicleId) {
      super("startNextSelectOfVehicleFinesForPayScreen", SkipStrategy.class);
      this.vehicleId = vehicleId;
    }

    @Override
    public void apply(FineListPageView mvpView) {
      mvpView.openVehicleFinesSelection(vehicleId);
    }
  }

  /**
   * Skip-strategy command without arguments, so replay never reaches its apply() either.
   */
  public class StartNextSelectOfDriversFinesForPayScreenCommand extends ViewCommand<FineListPageView> {
    public StartNextSelectOfDriversFinesForPayScreenCommand() {
      super("startNextSelectOfDriversFinesForPayScreen", SkipStrategy.class);
    }

    @Override
    public void apply(FineListPageView mvpView) {
      mvpView.openDriversFinesSelection();
    }
  }

  public class StartNextSelectOfAllFinesForPayScreenCommand extends ViewCommand<FineListPageView> {
    public StartNextSelectOfAllFinesForPayScreenCommand() {
      super("startNextSelectOfAllFinesForPayScreen", SkipStrategy.class);
    }

    @Override
    public void apply(FineListPageView mvpView) {
      mvpView.showCardsList();
    }
  }

  /**
   * Replays showDone. Having no fields, every instance replays the same call.
   */
  public class ShowPaidFinesLoadingCommand extends ViewCommand<FineListPageView> {
    public ShowPaidFinesLoadingCommand() {
      super("showPaidFinesLoading", AddToEndSingleStrategy.class);
    }

    @Override
    public void apply(FineListPageView mvpView) {
      mvpView.showDone();
    }
  }

  /**
   * Replays showPaymentSuccess, with no arguments to store.
   */
  public class ShowPaidFinesSectionEmptyStateCommand extends ViewCommand<FineListPageView> {
    public ShowPaidFinesSectionEmptyStateCommand() {
      super("showPaidFinesSectionEmptyState", AddToEndSingleStrategy.class);
    }

    @Override
    public void apply(FineListPageView mvpView) {
      mvpView.showPaymentSuccess();
    }
  }

  /**
   * Replays the one-argument showMessage with the stored text, which may be null.
   */
  public class SetWarningDescriptionCommand extends ViewCommand<FineListPageView> {
    public final String message;

    public SetWarningDescriptionCommand(String message) {
      super("setWarningDescription", AddToEndSingleStrategy.class);
      this.message = message;
    }

    @Override
    public void apply(FineListPageView mvpView) {
      mvpView.showMessage(message);
    }
  }

  /**
   * Snapshot of showFines. The list is held by reference and the text and banner may be null.
   */
  public class ShowUnpaidFinesDatasetCommand extends ViewCommand<FineListPageView> {
    public final List<FineUi> fines;

    public final String infoText;

    public final FinesListBannerUi bannerState;

    public ShowUnpaidFinesDatasetCommand(List<FineUi> fines, String infoText, FinesListBannerUi bannerState) {
      super("showUnpaidFinesDataset", AddToEndSingleStrategy.class);
      this.fines = fines;
      this.infoText = infoText;
      this.bannerState = bannerState;
    }

    @Override
    public void apply(FineListPageView mvpView) {
      mvpView.showFines(fines, infoText, bannerState);
    }
  }

  /**
   * Snapshot of showEmptyFines holding a possibly null banner.
   */
  public class ShowUnpaidFinesSectionEmptyStateCommand extends ViewCommand<FineListPageView> {
    public final FinesListBannerUi bannerUi;

    public ShowUnpaidFinesSectionEmptyStateCommand(FinesListBannerUi bannerUi) {
      super("showUnpaidFinesSectionEmptyState", AddToEndSingleStrategy.class);
      this.bannerUi = bannerUi;
    }

    @Override
    public void apply(FineListPageView mvpView) {
      mvpView.showEmptyFines(bannerUi);
    }
  }

  /**
   * Replays showFinesFooter with its stored flag.
   */
  public class SetSubscribeBlockVisibilityCommand extends ViewCommand<FineListPageView> {
    public final boolean flag;

    public SetSubscribeBlockVisibilityCommand(boolean flag) {
      super("setSubscribeBlockVisibility", AddToEndSingleStrategy.class);
      this.flag = flag;
    }

    @Override
    public void apply(FineListPageView mvpView) {
      mvpView.showFinesFooter(flag);
    }
  }

  /**
   * Replays showPaymentResult. The last stored success value is reapplied on every replay.
   */
  public class ShowPaymentResultCommand extends ViewCommand<FineListPageView> {
    public final boolean success;

    public ShowPaymentResultCommand(boolean success) {
      super("showPaymentResult", AddToEndSingleStrategy.class);
      this.success = success;
    }

    @Override
    public void apply(FineListPageView mvpView) {
      mvpView.showPaymentResult(success);
    }
  }

  /**
   * Replays setSuggestNotifications with the stored value.
   */
  public class SetFinesSectionNotificationSuggestCommand extends ViewCommand<FineListPageView> {
    public final boolean value;

    public SetFinesSectionNotificationSuggestCommand(boolean value) {
      super("setFinesSectionNotificationSuggest", AddToEndSingleStrategy.class);
      this.value = value;
    }

    @Override
    public void apply(FineListPageView mvpView) {
      mvpView.setSuggestNotifications(value);
    }
  }

  /**
   * Replays setSearchInProgressEnabled. Its class differs from the search-visibility command, so
   * neither replaces the other.
   */
  public class SetSearchInProgressSectionNotificationSuggestEnabledCommand extends ViewCommand<FineListPageView> {
    public final boolean value;

    public SetSearchInProgressSectionNotificationSuggestEnabledCommand(boolean value) {
      super("setSearchInProgressSectionNotificationSuggestEnabled", AddToEndSingleStrategy.class);
      this.value = value;
    }

    @Override
    public void apply(FineListPageView mvpView) {
      mvpView.setSearchInProgressEnabled(value);
    }
  }

  /**
   * Skip-strategy command, so the stored status is never replayed through apply().
   */
  public class StartNextPayScreenCommand extends ViewCommand<FineListPageView> {
    public final PayUseCase.ReadyForPayStatus payReadyStatus;

    public StartNextPayScreenCommand(PayUseCase.ReadyForPayStatus payReadyStatus) {
      super("startNextPayScreen", SkipStrategy.class);
      this.payReadyStatus = payReadyStatus;
    }

    @Override
    public void apply(FineListPageView mvpView) {
      mvpView.openPayment(payReadyStatus);
    }
  }

  /**
   * One-execution snapshot of showTitle. It leaves the queue after its first delivery.
   */
  public class StartInstallAppScreenCommand extends ViewCommand<FineListPageView> {
    public final String url;

    public StartInstallAppScreenCommand(String url) {
      super("startInstallAppScreen", OneExecutionStateStrategy.class);
      this.url = url;
    }

    @Override
    public void apply(FineListPageView mvpView) {
      mvpView.showTitle(url);
    }
  }

  /**
   * One-execution snapshot of the banner payload. Each call makes a separate instance, so queued
   * payloads replay in order.
   */
  public class StartFinesListBannerCommand extends ViewCommand<FineListPageView> {
    public final FinesListBannerPayload finesListBannerHandlerPayload;

    public StartFinesListBannerCommand(FinesListBannerPayload finesListBannerHandlerPayload) {
      super("startFinesListBanner", OneExecutionStateStrategy.class);
      this.finesListBannerHandlerPayload = finesListBannerHandlerPayload;
    }

    @Override
    public void apply(FineListPageView mvpView) {
      mvpView.openFinesListBanner(finesListBannerHandlerPayload);
    }
  }

  /**
   * Replays showError. With no fields, all queued instances make the same call.
   */
  public class StartPhoneAuthScreenCommand extends ViewCommand<FineListPageView> {
    public StartPhoneAuthScreenCommand() {
      super("startPhoneAuthScreen", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(FineListPageView mvpView) {
      mvpView.showError();
    }
  }

  public class OpenReAuthBySmsCommand extends ViewCommand<FineListPageView> {
    public OpenReAuthBySmsCommand() {
      super("openReAuthBySmsScreen", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(FineListPageView mvpView) {
      mvpView.showProgress();
    }
  }

  /**
   * One-execution snapshot of the two-argument showMessage, holding message and error code.
   */
  public class ShowErrorCommand extends ViewCommand<FineListPageView> {
    public final String message;

    public final String errorCode;

    public ShowErrorCommand(String message, String errorCode) {
      super("showError", OneExecutionStateStrategy.class);
      this.message = message;
      this.errorCode = errorCode;
    }

    @Override
    public void apply(FineListPageView mvpView) {
      mvpView.showMessage(message, errorCode);
    }
  }

  /**
   * Replays hideProgress once, then afterApply drops it.
   */
  public class DismissLoaderDialogCommand extends ViewCommand<FineListPageView> {
    public DismissLoaderDialogCommand() {
      super("dismissLoaderDialog", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(FineListPageView mvpView) {
      mvpView.hideProgress();
    }
  }

  /**
   * Replays showEmpty once, then afterApply drops it.
   */
  public class ShowLoaderDialogCommand extends ViewCommand<FineListPageView> {
    public ShowLoaderDialogCommand() {
      super("showLoaderDialog", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(FineListPageView mvpView) {
      mvpView.showEmpty();
    }
  }

  /**
   * Replays close once, then afterApply drops it.
   */
  public class ShowNetworkErrorCommand extends ViewCommand<FineListPageView> {
    public ShowNetworkErrorCommand() {
      super("showNetworkError", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(FineListPageView mvpView) {
      mvpView.close();
    }
  }

}
