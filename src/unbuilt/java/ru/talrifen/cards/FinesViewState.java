package ru.talrifen.cards;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SkipStrategy;

import ru.tinkoff.mcp.domain.fine.payment.PayUseCase;

/**
 * View state that records each PayView call as a command before forwarding it, so a view that
 * attaches later can be brought up to date by replaying the stored commands.
 */
public class FinesViewState extends MvpViewState<PayView> implements PayView {
  @Override
  public void setFlagA(boolean flagB) {
    SetWarningVisibilityCommand setWarningVisibilityCommand = new SetWarningVisibilityCommand(flagB);

    // The command is recorded even when no view is attached; returning early at that point still
    // leaves it queued for replay.
    viewCommands.beforeApply(setWarningVisibilityCommand);
    if (hasNotView()) {
      return;
    }

    for (PayView view : views) {
      view.setFlagA(flagB);
    }

    // afterApply runs only once the call has reached every attached view. The early return skips
    // it, so the strategy sees the command as not yet delivered.
    viewCommands.afterApply(setWarningVisibilityCommand);
  }

  @Override
  public void hideProgress4() {
    // The command class and its tag do not match this method's name. Replay still works, because
    // the command's apply calls hideProgress4.
    StartNextSelectOfDriversFinesForPayScreenCommand startNextSelectOfDriversFinesForPayScreenCommand = new StartNextSelectOfDriversFinesForPayScreenCommand();

    viewCommands.beforeApply(startNextSelectOfDriversFinesForPayScreenCommand);
    if (hasNotView()) {
      return;
    }

    for (PayView view : views) {
      view.hideProgress4();
    }

    viewCommands.afterApply(startNextSelectOfDriversFinesForPayScreenCommand);
  }

  @Override
  public void setFinesSectionNotificationSuggest(boolean visible) {
    SetFinesSectionNotificationSuggestCommand setFinesSectionNotificationSuggestCommand = new SetFinesSectionNotificationSuggestCommand(visible);

    viewCommands.beforeApply(setFinesSectionNotificationSuggestCommand);
    if (hasNotView()) {
      return;
    }

    for (PayView view : views) {
      view.setFinesSectionNotificationSuggest(visible);
    }

    viewCommands.afterApply(setFinesSectionNotificationSuggestCommand);
  }

  @Override
  public void setSearchInProgressSectionVisibility(boolean visible) {
    SetSearchInProgressSectionVisibilityCommand setSearchInProgressSectionVisibilityCommand = new SetSearchInProgressSectionVisibilityCommand(visible);

    viewCommands.beforeApply(setSearchInProgressSectionVisibilityCommand);
    if (hasNotView()) {
      return;
    }

    for (PayView view : views) {
      view.setSearchInProgressSectionVisibility(visible);
    }

    viewCommands.afterApply(setSearchInProgressSectionVisibilityCommand);
  }

  @Override
  public void showPaidFinesHint(boolean flagHint) {
    ShowPaidFinesHintCommand showPaidFinesHintCommand = new ShowPaidFinesHintCommand(flagHint);

    viewCommands.beforeApply(showPaidFinesHintCommand);
    if (hasNotView()) {
      return;
    }

    for (PayView view : views) {
      view.showPaidFinesHint(flagHint);
    }

    viewCommands.afterApply(showPaidFinesHintCommand);
  }

  @Override
  public void setSwipeRefreshProgressVisible(boolean flagSwipe) {
    SetSwipeRefreshProgressVisibleCommand setSwipeRefreshProgressVisibleCommand = new SetSwipeRefreshProgressVisibleCommand(flagSwipe);

    viewCommands.beforeApply(setSwipeRefreshProgressVisibleCommand);
    if (hasNotView()) {
      return;
    }

    for (PayView view : views) {
      view.setSwipeRefreshProgressVisible(flagSwipe);
    }

    viewCommands.afterApply(setSwipeRefreshProgressVisibleCommand);
  }

  @Override
  public void setSearchInProgressSectionNotificationSuggestEnabled(boolean enabled) {
    SetSearchInProgressSectionNotificationSuggestEnabledCommand setSearchInProgressSectionNotificationSuggestEnabledCommand = new SetSearchInProgressSectionNotificationSuggestEnabledCommand(enabled);

    viewCommands.beforeApply(setSearchInProgressSectionNotificationSuggestEnabledCommand);
    if (hasNotView()) {
      return;
    }

    for (PayView view : views) {
      view.setSearchInProgressSectionNotificationSuggestEnabled(enabled);
    }

    viewCommands.afterApply(setSearchInProgressSectionNotificationSuggestEnabledCommand);
  }

  @Override
  public void startNextPayScreen(PayUseCase.ReadyForPayStatus params) {
    StartNextPayScreenCommand startNextPayScreenCommand = new StartNextPayScreenCommand(params);

    viewCommands.beforeApply(startNextPayScreenCommand);
    if (hasNotView()) {
      return;
    }

    for (PayView view : views) {
      view.startNextPayScreen(params);
    }

    viewCommands.afterApply(startNextPayScreenCommand);
  }

  @Override
  public void showPaidFinesDataset(List<FineListItem2> finesDataset, boolean replaceDataset,
      boolean trimListIfEmpty) {
    // The list reference is stored as it is. Changes the caller makes to it after this call will
    // show up when the command is replayed.
    ShowPaidFinesDatasetCommand showPaidFinesDatasetCommand = new ShowPaidFinesDatasetCommand(finesDataset, replaceDataset, trimListIfEmpty);

    viewCommands.beforeApply(showPaidFinesDatasetCommand);
    if (hasNotView()) {
      return;
    }

    for (PayView view : views) {
      view.showPaidFinesDataset(finesDataset, replaceDataset, trimListIfEmpty);
    }

    viewCommands.afterApply(showPaidFinesDatasetCommand);
  }

  @Override
  public void setLoadErrorPlaceholderVisibility(boolean visible, String title, String btnText) {
    SetLoadErrorPlaceholderVisibilityCommand setLoadErrorPlaceholderVisibilityCommand = new SetLoadErrorPlaceholderVisibilityCommand(visible, title, btnText);

    viewCommands.beforeApply(setLoadErrorPlaceholderVisibilityCommand);
    if (hasNotView()) {
      return;
    }

    for (PayView view : views) {
      view.setLoadErrorPlaceholderVisibility(visible, title, btnText);
    }

    viewCommands.afterApply(setLoadErrorPlaceholderVisibilityCommand);
  }

  @Override
  public void showTitle(String url) {
    // The command is tagged startInstallAppScreen but calls showTitle with the url. Its strategy
    // key is the tag, not the method name.
    StartInstallAppScreenCommand startInstallAppScreenCommand = new StartInstallAppScreenCommand(url);

    viewCommands.beforeApply(startInstallAppScreenCommand);
    if (hasNotView()) {
      return;
    }

    for (PayView view : views) {
      view.showTitle(url);
    }

    viewCommands.afterApply(startInstallAppScreenCommand);
  }

  @Override
  public void showError5() {
    // Tagged openReAuthByEmailScreen and OneExecutionState, so a view that attaches later receives
    // this call once and then it is dropped.
    OpenReAuthByEmailCommand openReAuthByEmailCommand = new OpenReAuthByEmailCommand();

    viewCommands.beforeApply(openReAuthByEmailCommand);
    if (hasNotView()) {
      return;
    }

    for (PayView view : views) {
      view.showError5();
    }

    viewCommands.afterApply(openReAuthByEmailCommand);
  }

  @Override
  public void showMessage(String text) {
    SetWarningDescriptionCommand setWarningDescriptionCommand = new SetWarningDescriptionCommand(text);

    viewCommands.beforeApply(setWarningDescriptionCommand);
    if (hasNotView()) {
      return;
    }

    for (PayView view : views) {
      view.showMessage(text);
    }

    viewCommands.afterApply(setWarningDescriptionCommand);
  }

  @Override
  public void close2() {
    // Tagged showNetworkError but forwards to close2. Any rename has to keep the command's apply
    // and this method in step.
    ShowNetworkErrorCommand showNetworkErrorCommand = new ShowNetworkErrorCommand();

    viewCommands.beforeApply(showNetworkErrorCommand);
    if (hasNotView()) {
      return;
    }

    for (PayView view : views) {
      view.close2();
    }

    viewCommands.afterApply(showNetworkErrorCommand);
  }

  @Override
  public void showPaymentSuccess() {
    // AddToEndSingle under the tag showPaidFinesSectionEmptyState, so only the latest call is kept
    // and it is replayed on every attach.
    ShowPaidFinesSectionEmptyStateCommand showPaidFinesSectionEmptyStateCommand = new ShowPaidFinesSectionEmptyStateCommand();

    viewCommands.beforeApply(showPaidFinesSectionEmptyStateCommand);
    if (hasNotView()) {
      return;
    }

    for (PayView view : views) {
      view.showPaymentSuccess();
    }

    viewCommands.afterApply(showPaidFinesSectionEmptyStateCommand);
  }

  @Override
  public void showCardsList() {
    StartNextSelectOfAllFinesForPayScreenCommand startNextSelectOfAllFinesForPayScreenCommand = new StartNextSelectOfAllFinesForPayScreenCommand();

    viewCommands.beforeApply(startNextSelectOfAllFinesForPayScreenCommand);
    if (hasNotView()) {
      return;
    }

    for (PayView view : views) {
      view.showCardsList();
    }

    viewCommands.afterApply(startNextSelectOfAllFinesForPayScreenCommand);
  }

  @Override
  public void showDone() {
    ShowPaidFinesLoadingCommand showPaidFinesLoadingCommand = new ShowPaidFinesLoadingCommand();

    viewCommands.beforeApply(showPaidFinesLoadingCommand);
    if (hasNotView()) {
      return;
    }

    for (PayView view : views) {
      view.showDone();
    }

    viewCommands.afterApply(showPaidFinesLoadingCommand);
  }

  @Override
  public void showError() {
    StartPhoneAuthScreenCommand startPhoneAuthScreenCommand = new StartPhoneAuthScreenCommand();

    viewCommands.beforeApply(startPhoneAuthScreenCommand);
    if (hasNotView()) {
      return;
    }

    for (PayView view : views) {
      view.showError();
    }

    viewCommands.afterApply(startPhoneAuthScreenCommand);
  }

  @Override
  public void setSubscribeBlockVisibility(boolean visible) {
    SetSubscribeBlockVisibilityCommand setSubscribeBlockVisibilityCommand = new SetSubscribeBlockVisibilityCommand(visible);

    viewCommands.beforeApply(setSubscribeBlockVisibilityCommand);
    if (hasNotView()) {
      return;
    }

    for (PayView view : views) {
      view.setSubscribeBlockVisibility(visible);
    }

    viewCommands.afterApply(setSubscribeBlockVisibilityCommand);
  }

  @Override
  public void startNextSelectOfVehicleFinesForPayScreen(long vehicleId) {
    StartNextSelectOfVehicleFinesForPayScreenCommand startNextSelectOfVehicleFinesForPayScreenCommand = new StartNextSelectOfVehicleFinesForPayScreenCommand(vehicleId);

    viewCommands.beforeApply(startNextSelectOfVehicleFinesForPayScreenCommand);
    if (hasNotView()) {
      return;
    }

    for (PayView view : views) {
      view.startNextSelectOfVehicleFinesForPayScreen(vehicleId);
    }

    viewCommands.afterApply(startNextSelectOfVehicleFinesForPayScreenCommand);
  }

  @Override
  public void hideProgress() {
    DismissLoaderDialogCommand dismissLoaderDialogCommand = new DismissLoaderDialogCommand();

    viewCommands.beforeApply(dismissLoaderDialogCommand);
    if (hasNotView()) {
      return;
    }

    for (PayView view : views) {
      view.hideProgress();
    }

    viewCommands.afterApply(dismissLoaderDialogCommand);
  }

  @Override
  public void showEmpty() {
    ShowLoaderDialogCommand showLoaderDialogCommand = new ShowLoaderDialogCommand();

    viewCommands.beforeApply(showLoaderDialogCommand);
    if (hasNotView()) {
      return;
    }

    for (PayView view : views) {
      view.showEmpty();
    }

    viewCommands.afterApply(showLoaderDialogCommand);
  }

  @Override
  public void startFinesListBanner(FinesListBannerPayload banner) {
    StartFinesListBannerCommand startFinesListBannerCommand = new StartFinesListBannerCommand(banner);

    viewCommands.beforeApply(startFinesListBannerCommand);
    if (hasNotView()) {
      return;
    }

    for (PayView view : views) {
      view.startFinesListBanner(banner);
    }

    viewCommands.afterApply(startFinesListBannerCommand);
  }

  @Override
  public void showUnpaidFinesDataset(List<FineListItem2> finesDataset, String title,
      FinesListBannerUi bannerUi) {
    ShowUnpaidFinesDatasetCommand showUnpaidFinesDatasetCommand = new ShowUnpaidFinesDatasetCommand(finesDataset, title, bannerUi);

    viewCommands.beforeApply(showUnpaidFinesDatasetCommand);
    if (hasNotView()) {
      return;
    }

    for (PayView view : views) {
      view.showUnpaidFinesDataset(finesDataset, title, bannerUi);
    }

    viewCommands.afterApply(showUnpaidFinesDatasetCommand);
  }

  @Override
  public void showUnpaidFinesSectionEmptyState(FinesListBannerUi section) {
    ShowUnpaidFinesSectionEmptyStateCommand showUnpaidFinesSectionEmptyStateCommand = new ShowUnpaidFinesSectionEmptyStateCommand(section);

    viewCommands.beforeApply(showUnpaidFinesSectionEmptyStateCommand);
    if (hasNotView()) {
      return;
    }

    for (PayView view : views) {
      view.showUnpaidFinesSectionEmptyState(section);
    }

    viewCommands.afterApply(showUnpaidFinesSectionEmptyStateCommand);
  }

  /**
   * The tag showError differs from setWarningDescription, so this overload and showMessage(String)
   * are tracked as separate commands.
   */
  @Override
  public void showMessage(String title, String message) {
    ShowErrorCommand showErrorCommand = new ShowErrorCommand(title, message);

    viewCommands.beforeApply(showErrorCommand);
    if (hasNotView()) {
      return;
    }

    for (PayView view : views) {
      view.showMessage(title, message);
    }

    viewCommands.afterApply(showErrorCommand);
  }

  @Override
  public void showProgress() {
    OpenReAuthBySmsCommand openReAuthBySmsCommand = new OpenReAuthBySmsCommand();

    viewCommands.beforeApply(openReAuthBySmsCommand);
    if (hasNotView()) {
      return;
    }

    for (PayView view : views) {
      view.showProgress();
    }

    viewCommands.afterApply(openReAuthBySmsCommand);
  }

  /**
   * OneExecutionState commands are delivered once to an attached view and then removed, so they
   * are not replayed after a view is recreated.
   */
  public class OpenReAuthByEmailCommand extends ViewCommand<PayView> {
    public OpenReAuthByEmailCommand() {
      super("openReAuthByEmailScreen", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(PayView mvpView) {
      mvpView.showError5();
    }
  }

  public class OpenReAuthBySmsCommand extends ViewCommand<PayView> {
    public OpenReAuthBySmsCommand() {
      super("openReAuthBySmsScreen", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(PayView mvpView) {
      mvpView.showProgress();
    }
  }

  public class ShowNetworkErrorCommand extends ViewCommand<PayView> {
    public ShowNetworkErrorCommand() {
      super("showNetworkError", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(PayView mvpView) {
      mvpView.close2();
    }
  }

  public class ShowErrorCommand extends ViewCommand<PayView> {
    public final String title;

    public final String message;

    public ShowErrorCommand(String title, String message) {
      super("showError", OneExecutionStateStrategy.class);
      this.title = title;
      this.message = message;
    }

    @Override
    public void apply(PayView mvpView) {
      mvpView.showMessage(title, message);
    }
  }

  public class DismissLoaderDialogCommand extends ViewCommand<PayView> {
    public DismissLoaderDialogCommand() {
      super("dismissLoaderDialog", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(PayView mvpView) {
      mvpView.hideProgress();
    }
  }

  public class ShowLoaderDialogCommand extends ViewCommand<PayView> {
    public ShowLoaderDialogCommand() {
      super("showLoaderDialog", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(PayView mvpView) {
      mvpView.showEmpty();
    }
  }

  /**
   * AddToEndSingle keeps only the most recent command with this tag, so a recreated view gets the
   * last value and none of the earlier ones.
   */
  public class SetSwipeRefreshProgressVisibleCommand extends ViewCommand<PayView> {
    public final boolean flagSwipe;

    public SetSwipeRefreshProgressVisibleCommand(boolean flagSwipe) {
      super("setSwipeRefreshProgressVisible", AddToEndSingleStrategy.class);
      this.flagSwipe = flagSwipe;
    }

    @Override
    public void apply(PayView mvpView) {
      mvpView.setSwipeRefreshProgressVisible(flagSwipe);
    }
  }

  public class ShowPaidFinesHintCommand extends ViewCommand<PayView> {
    public final boolean flagHint;

    public ShowPaidFinesHintCommand(boolean flagHint) {
      super("showPaidFinesHint", AddToEndSingleStrategy.class);
      this.flagHint = flagHint;
    }

    @Override
    public void apply(PayView mvpView) {
      mvpView.showPaidFinesHint(flagHint);
    }
  }

  public class ShowPaidFinesLoadingCommand extends ViewCommand<PayView> {
    public ShowPaidFinesLoadingCommand() {
      super("showPaidFinesLoading", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(PayView mvpView) {
      mvpView.showDone();
    }
  }

  public class SetWarningDescriptionCommand extends ViewCommand<PayView> {
    public final String text;

    public SetWarningDescriptionCommand(String text) {
      super("setWarningDescription", AddToEndSingleStrategy.class);
      this.text = text;
    }

    @Override
    public void apply(PayView mvpView) {
      mvpView.showMessage(text);
    }
  }

  public class SetWarningVisibilityCommand extends ViewCommand<PayView> {
    public final boolean flagB;

    public SetWarningVisibilityCommand(boolean flagB) {
      super("setWarningVisibility", AddToEndSingleStrategy.class);
      this.flagB = flagB;
    }

    @Override
    public void apply(PayView mvpView) {
      mvpView.setFlagA(flagB);
    }
  }

  public class SetLoadErrorPlaceholderVisibilityCommand extends ViewCommand<PayView> {
    public final boolean visible;

    public final String title;

    public final String btnText;

    public SetLoadErrorPlaceholderVisibilityCommand(boolean visible, String title, String btnText) {
      super("setLoadErrorPlaceholderVisibility", AddToEndSingleStrategy.class);
      this.visible = visible;
      this.title = title;
      this.btnText = btnText;
    }

    @Override
    public void apply(PayView mvpView) {
      mvpView.setLoadErrorPlaceholderVisibility(visible, title, btnText);
    }
  }

  public class SetSearchInProgressSectionVisibilityCommand extends ViewCommand<PayView> {
    public final boolean visible;

    public SetSearchInProgressSectionVisibilityCommand(boolean visible) {
      super("setSearchInProgressSectionVisibility", AddToEndSingleStrategy.class);
      this.visible = visible;
    }

    @Override
    public void apply(PayView mvpView) {
      mvpView.setSearchInProgressSectionVisibility(visible);
    }
  }

  public class SetFinesSectionNotificationSuggestCommand extends ViewCommand<PayView> {
    public final boolean visible;

    public SetFinesSectionNotificationSuggestCommand(boolean visible) {
      super("setFinesSectionNotificationSuggest", AddToEndSingleStrategy.class);
      this.visible = visible;
    }

    @Override
    public void apply(PayView mvpView) {
      mvpView.setFinesSectionNotificationSuggest(visible);
    }
  }

  public class SetSearchInProgressSectionNotificationSuggestEnabledCommand extends ViewCommand<PayView> {
    public final boolean enabled;

    public SetSearchInProgressSectionNotificationSuggestEnabledCommand(boolean enabled) {
      super("setSearchInProgressSectionNotificationSuggestEnabled", AddToEndSingleStrategy.class);
      this.enabled = enabled;
    }

    @Override
    public void apply(PayView mvpView) {
      mvpView.setSearchInProgressSectionNotificationSuggestEnabled(enabled);
    }
  }

  public class SetSubscribeBlockVisibilityCommand extends ViewCommand<PayView> {
    public final boolean visible;

    public SetSubscribeBlockVisibilityCommand(boolean visible) {
      super("setSubscribeBlockVisibility", AddToEndSingleStrategy.class);
      this.visible = visible;
    }

    @Override
    public void apply(PayView mvpView) {
      mvpView.setSubscribeBlockVisibility(visible);
    }
  }

  public class ShowPaidFinesSectionEmptyStateCommand extends ViewCommand<PayView> {
    public ShowPaidFinesSectionEmptyStateCommand() {
      super("showPaidFinesSectionEmptyState", AddToEndSingleStrategy.class);
    }

    @Override
    public void apply(PayView mvpView) {
      mvpView.showPaymentSuccess();
    }
  }

  public class ShowUnpaidFinesSectionEmptyStateCommand extends ViewCommand<PayView> {
    public final FinesListBannerUi section;

    public ShowUnpaidFinesSectionEmptyStateCommand(FinesListBannerUi section) {
      super("showUnpaidFinesSectionEmptyState", AddToEndSingleStrategy.class);
      this.section = section;
    }

    @Override
    public void apply(PayView mvpView) {
      mvpView.showUnpaidFinesSectionEmptyState(section);
    }
  }

  public class ShowPaidFinesDatasetCommand extends ViewCommand<PayView> {
    public final List<FineListItem2> finesDataset;

    public final boolean replaceDataset;

    public final boolean trimListIfEmpty;

    public ShowPaidFinesDatasetCommand(List<FineListItem2> finesDataset, boolean replaceDataset,
        boolean trimListIfEmpty) {
      super("showPaidFinesDataset", AddToEndSingleStrategy.class);
      this.finesDataset = finesDataset;
      this.replaceDataset = replaceDataset;
      this.trimListIfEmpty = trimListIfEmpty;
    }

    @Override
    public void apply(PayView mvpView) {
      mvpView.showPaidFinesDataset(finesDataset, replaceDataset, trimListIfEmpty);
    }
  }

  public class ShowUnpaidFinesDatasetCommand extends ViewCommand<PayView> {
    public final List<FineListItem2> finesDataset;

    public final String title;

    public final FinesListBannerUi bannerUi;

    public ShowUnpaidFinesDatasetCommand(List<FineListItem2> finesDataset, String title,
        FinesListBannerUi bannerUi) {
      super("showUnpaidFinesDataset", AddToEndSingleStrategy.class);
      this.finesDataset = finesDataset;
      this.title = title;
      this.bannerUi = bannerUi;
    }

    @Override
    public void apply(PayView mvpView) {
      mvpView.showUnpaidFinesDataset(finesDataset, title, bannerUi);
    }
  }

  public class StartFinesListBannerCommand extends ViewCommand<PayView> {
    public final FinesListBannerPayload banner;

    public StartFinesListBannerCommand(FinesListBannerPayload banner) {
      super("startFinesListBanner", OneExecutionStateStrategy.class);
      this.banner = banner;
    }

    @Override
    public void apply(PayView mvpView) {
      mvpView.startFinesListBanner(banner);
    }
  }

  /**
   * SkipStrategy commands are never stored. A navigation issued while no view is attached is lost.
   */
  public class StartNextSelectOfDriversFinesForPayScreenCommand extends ViewCommand<PayView> {
    public StartNextSelectOfDriversFinesForPayScreenCommand() {
      super("startNextSelectOfDriversFinesForPayScreen", SkipStrategy.class);
    }

    @Override
    public void apply(PayView mvpView) {
      mvpView.hideProgress4();
    }
  }

  public class StartNextSelectOfVehicleFinesForPayScreenCommand extends ViewCommand<PayView> {
    public final long vehicleId;

    public StartNextSelectOfVehicleFinesForPayScreenCommand(long vehicleId) {
      super("startNextSelectOfVehicleFinesForPayScreen", SkipStrategy.class);
      this.vehicleId = vehicleId;
    }

    @Override
    public void apply(PayView mvpView) {
      mvpView.startNextSelectOfVehicleFinesForPayScreen(vehicleId);
    }
  }

  public class StartNextSelectOfAllFinesForPayScreenCommand extends ViewCommand<PayView> {
    public StartNextSelectOfAllFinesForPayScreenCommand() {
      super("startNextSelectOfAllFinesForPayScreen", SkipStrategy.class);
    }

    @Override
    public void apply(PayView mvpView) {
      mvpView.showCardsList();
    }
  }

  /**
   * Skipped when no view is attached, so params are never held for replay.
   */
  public class StartNextPayScreenCommand extends ViewCommand<PayView> {
    public final PayUseCase.ReadyForPayStatus params;

    public StartNextPayScreenCommand(PayUseCase.ReadyForPayStatus params) {
      super("startNextPayScreen", SkipStrategy.class);
      this.params = params;
    }

    @Override
    public void apply(PayView mvpView) {
      mvpView.startNextPayScreen(params);
    }
  }

  public class StartInstallAppScreenCommand extends ViewCommand<PayView> {
    public final String url;

    public StartInstallAppScreenCommand(String url) {
      super("startInstallAppScreen", OneExecutionStateStrategy.class);
      this.url = url;
    }

    @Override
    public void apply(PayView mvpView) {
      mvpView.showTitle(url);
    }
  }

  public class StartPhoneAuthScreenCommand extends ViewCommand<PayView> {
    public StartPhoneAuthScreenCommand() {
      super("startPhoneAuthScreen", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(PayView mvpView) {
      mvpView.showError();
    }
  }
}
