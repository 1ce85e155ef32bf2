package ru.talrifen.cards;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Moxy view state for FineView. Every call is recorded as a command before it reaches the attached
 * views, so a view that attaches later gets the recorded commands replayed. The command class
 * names differ from the view methods they invoke; apply() decides which method runs.
 */
public class InsuranceDetailsViewState extends MvpViewState<FineView> implements FineView {


  @Override
  public void showCarNumber(String num) {
    SetExpiryDateCommand setExpiryDateCommand = new SetExpiryDateCommand(num);
    // This is recorded before the view check so the value is kept even while no view is attached.
    // AddToEndSingleStrategy keeps only the newest command of this class, so the last car number
    // wins.
    viewCommands.beforeApply(setExpiryDateCommand);

    // With no views attached, the command stays queued and afterApply is skipped; it is replayed
    // when a view attaches.
    if (hasNotView()) {
      return;
    }

    for (FineView view : views) {
      view.showCarNumber(num);
    }

    // This runs only after every attached view got the call, so the strategy can update the queue.
    viewCommands.afterApply(setExpiryDateCommand);
  }

  @Override
  public void showDocumentNumber(String num) {
    SetVehicleCommand setVehicleCommand = new SetVehicleCommand(num);
    viewCommands.beforeApply(setVehicleCommand);

    if (hasNotView()) {
      return;
    }

    for (FineView view : views) {
      view.showDocumentNumber(num);
    }

    viewCommands.afterApply(setVehicleCommand);
  }

  @Override
  public void showDate(String num) {
    SetInsurerCommand setInsurerCommand = new SetInsurerCommand(num);
    viewCommands.beforeApply(setInsurerCommand);

    if (hasNotView()) {
      return;
    }

    for (FineView view : views) {
      view.showDate(num);
    }

    viewCommands.afterApply(setInsurerCommand);
  }

  @Override
  public void showAmount(String num) {
    SetExpiryDateWarningCommand setExpiryDateWarningCommand = new SetExpiryDateWarningCommand(num);
    viewCommands.beforeApply(setExpiryDateWarningCommand);

    if (hasNotView()) {
      return;
    }

    for (FineView view : views) {
      view.showAmount(num);
    }

    viewCommands.afterApply(setExpiryDateWarningCommand);
  }

  @Override
  public void showMessage(String num) {
    SetSeriesNumberCommand setSeriesNumberCommand = new SetSeriesNumberCommand(num);
    viewCommands.beforeApply(setSeriesNumberCommand);

    if (hasNotView()) {
      return;
    }

    for (FineView view : views) {
      view.showMessage(num);
    }

    viewCommands.afterApply(setSeriesNumberCommand);
  }

  @Override
  public void dismissLoaderDialog() {
    // This is one-shot. A dismiss issued with no view attached runs once, when a view attaches.
    DismissLoaderDialogCommand dismissLoaderDialogCommand = new DismissLoaderDialogCommand();
    viewCommands.beforeApply(dismissLoaderDialogCommand);

    if (hasNotView()) {
      return;
    }

    for (FineView view : views) {
      view.dismissLoaderDialog();
    }

    viewCommands.afterApply(dismissLoaderDialogCommand);
  }

  @Override
  public void showError(String num) {
    // This overload goes through an AddToEndSingle command and is replayed on reattach, unlike the
    // two-argument showError, which is one-shot.
    SetCompanyCommand setCompanyCommand = new SetCompanyCommand(num);
    viewCommands.beforeApply(setCompanyCommand);

    if (hasNotView()) {
      return;
    }

    for (FineView view : views) {
      view.showError(num);
    }

    viewCommands.afterApply(setCompanyCommand);
  }

  @Override
  public void showLoaderDialog() {
    // This is also one-shot. Show and dismiss are separate queued commands, so both replay in the
    // order they were issued.
    ShowLoaderDialogCommand showLoaderDialogCommand = new ShowLoaderDialogCommand();
    viewCommands.beforeApply(showLoaderDialogCommand);

    if (hasNotView()) {
      return;
    }

    for (FineView view : views) {
      view.showLoaderDialog();
    }

    viewCommands.afterApply(showLoaderDialogCommand);
  }

  @Override
  public void openReAuthByEmailScreen() {
    // OneExecutionStateStrategy drops the command after it has been applied once, so reattaching
    // does not reopen the screen. With no view attached, it waits for the first one.
    OpenReAuthByEmailScreenCommand openReAuthByEmailScreenCommand = new OpenReAuthByEmailScreenCommand();
    viewCommands.beforeApply(openReAuthByEmailScreenCommand);

    if (hasNotView()) {
      return;
    }

    for (FineView view : views) {
      view.openReAuthByEmailScreen();
    }

    viewCommands.afterApply(openReAuthByEmailScreenCommand);
  }

  @Override
  public void showNetworkError() {
    ShowNetworkErrorCommand showNetworkErrorCommand = new ShowNetworkErrorCommand();
    viewCommands.beforeApply(showNetworkErrorCommand);

    if (hasNotView()) {
      return;
    }

    for (FineView view : views) {
      view.showNetworkError();
    }

    viewCommands.afterApply(showNetworkErrorCommand);
  }

  @Override
  public void setPayButtonEnabled(boolean enabled) {
    // This stores the enabled flag; replay restores only the last value passed.
    SetExpiryDateWarningVisibleCommand setExpiryDateWarningVisibleCommand = new SetExpiryDateWarningVisibleCommand(enabled);
    viewCommands.beforeApply(setExpiryDateWarningVisibleCommand);

    if (hasNotView()) {
      return;
    }

    for (FineView view : views) {
      view.setPayButtonEnabled(enabled);
    }

    viewCommands.afterApply(setExpiryDateWarningVisibleCommand);
  }

  @Override
  public void setLoading(boolean enabled) {
    SetProlongationBtnVisibleCommand setProlongationBtnVisibleCommand = new SetProlongationBtnVisibleCommand(enabled);
    viewCommands.beforeApply(setProlongationBtnVisibleCommand);

    if (hasNotView()) {
      return;
    }

    for (FineView view : views) {
      view.setLoading(enabled);
    }

    viewCommands.afterApply(setProlongationBtnVisibleCommand);
  }

  @Override
  public void showPhotos(String[] photos) {
    // The command keeps the array reference, not a copy, so later changes to photos show up when
    // it is replayed.
    SetDriversCommand setDriversCommand = new SetDriversCommand(photos);
    viewCommands.beforeApply(setDriversCommand);

    if (hasNotView()) {
      return;
    }

    for (FineView view : views) {
      view.showPhotos(photos);
    }

    viewCommands.afterApply(setDriversCommand);
  }

  @Override
  public void showPaymentOffer(BuyingQuotes data) {
    // This is one-shot, so the offer is shown once rather than on every reattach.
    InsuranceDetailsViewState.NavigateToOsagoCalculationCommand navigateToOsagoCalculationCommand = new InsuranceDetailsViewState.NavigateToOsagoCalculationCommand(data);
    viewCommands.beforeApply(navigateToOsagoCalculationCommand);

    if (hasNotView()) {
      return;
    }

    for (FineView view : views) {
      view.showPaymentOffer(data);
    }

    viewCommands.afterApply(navigateToOsagoCalculationCommand);
  }

  @Override
  public void showError(String title, String description) {
    // Both texts stay in the command until it has run once.
    InsuranceDetailsViewState.ShowErrorCommand showErrorCommand = new InsuranceDetailsViewState.ShowErrorCommand(title, description);
    viewCommands.beforeApply(showErrorCommand);

    if (hasNotView()) {
      return;
    }

    for (FineView view : views) {
      view.showError(title, description);
    }

    viewCommands.afterApply(showErrorCommand);
  }

  @Override
  public void openReAuthBySmsScreen() {
    OpenReAuthBySmsScreenCommand openReAuthBySmsScreenCommand = new OpenReAuthBySmsScreenCommand();
    viewCommands.beforeApply(openReAuthBySmsScreenCommand);

    if (hasNotView()) {
      return;
    }

    for (FineView view : views) {
      view.openReAuthBySmsScreen();
    }

    viewCommands.afterApply(openReAuthBySmsScreenCommand);
  }

  /**
   * The commands are non-static inner classes, so each one keeps a reference to this view state.
   */
  public class OpenReAuthBySmsScreenCommand extends ViewCommand<FineView> {

    public OpenReAuthBySmsScreenCommand() {
      super("openReAuthBySmsScreen", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(FineView mvpView) {
      mvpView.openReAuthBySmsScreen();
    }
  }

  public class ShowErrorCommand extends ViewCommand<FineView> {
    public final String title;

    public final String description;

    public ShowErrorCommand(String title, String description) {
      // This is the one-shot error; the one-argument overload uses SetCompanyCommand instead.
      super("showError", OneExecutionStateStrategy.class);
      this.title = title;
      this.description = description;
    }

    @Override
    public void apply(FineView mvpView) {
      mvpView.showError(title, description);
    }
  }

  public class OpenReAuthByEmailScreenCommand extends ViewCommand<FineView> {

    public OpenReAuthByEmailScreenCommand() {
      super("openReAuthByEmailScreen", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(FineView mvpView) {
      mvpView.openReAuthByEmailScreen();
    }
  }

  public class ShowNetworkErrorCommand extends ViewCommand<FineView> {

    public ShowNetworkErrorCommand() {
      super("showNetworkError", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(FineView mvpView) {
      mvpView.showNetworkError();
    }
  }

  public class DismissLoaderDialogCommand extends ViewCommand<FineView> {

    public DismissLoaderDialogCommand() {
      super("dismissLoaderDialog", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(FineView mvpView) {
      mvpView.dismissLoaderDialog();
    }
  }

  public class ShowLoaderDialogCommand extends ViewCommand<FineView> {

    public ShowLoaderDialogCommand() {
      super("showLoaderDialog", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(FineView mvpView) {
      mvpView.showLoaderDialog();
    }
  }

  public class NavigateToOsagoCalculationCommand extends ViewCommand<FineView> {
    public final BuyingQuotes data;

    public NavigateToOsagoCalculationCommand(BuyingQuotes data) {
      super("navigateToOsagoCalculation", OneExecutionStateStrategy.class);
      this.data = data;
    }

    @Override
    public void apply(FineView mvpView) {
      mvpView.showPaymentOffer(data);
    }
  }

  public class SetProlongationBtnVisibleCommand extends ViewCommand<FineView> {
    public final boolean enabled;

    public SetProlongationBtnVisibleCommand(boolean enabled) {
      // A newer command of this class replaces the queued one, so only the latest loading flag is
      // replayed.
      super("setProlongationBtnVisible", AddToEndSingleStrategy.class);
      this.enabled = enabled;
    }

    @Override
    public void apply(FineView mvpView) {
      mvpView.setLoading(enabled);
    }
  }

  public class SetDriversCommand extends ViewCommand<FineView> {
    public final String[] driver;

    public SetDriversCommand(String[] driver) {
      super("setDrivers", AddToEndSingleStrategy.class);
      this.driver = driver;
    }

    @Override
    public void apply(FineView mvpView) {
      mvpView.showPhotos(driver);
    }
  }

  public class SetInsurerCommand extends ViewCommand<FineView> {
    public final String insurer;

    public SetInsurerCommand(String insurer) {
      super("setInsurer", AddToEndSingleStrategy.class);
      this.insurer = insurer;
    }

    @Override
    public void apply(FineView mvpView) {
      mvpView.showDate(insurer);
    }
  }

  public class SetVehicleCommand extends ViewCommand<FineView> {
    public final String vehicle;

    public SetVehicleCommand(String vehicle) {
      super("setVehicle", AddToEndSingleStrategy.class);
      this.vehicle = vehicle;
    }

    @Override
    public void apply(FineView mvpView) {
      mvpView.showDocumentNumber(vehicle);
    }
  }

  public class SetCompanyCommand extends ViewCommand<FineView> {
    public final String company;

    public SetCompanyCommand(String company) {
      super("setCompany", AddToEndSingleStrategy.class);
      this.company = company;
    }

    @Override
    public void apply(FineView mvpView) {
      // This replays showError(String), not the two-argument overload.
      mvpView.showError(company);
    }
  }

  public class SetSeriesNumberCommand extends ViewCommand<FineView> {
    public final String seriesNumber;

    public SetSeriesNumberCommand(String seriesNumber) {
      super("setSeriesNumber", AddToEndSingleStrategy.class);
      this.seriesNumber = seriesNumber;
    }

    @Override
    public void apply(FineView mvpView) {
      mvpView.showMessage(seriesNumber);
    }
  }

  public class SetExpiryDateWarningCommand extends ViewCommand<FineView> {
    public final String expiryDateWarning;

    public SetExpiryDateWarningCommand(String expiryDateWarning) {
      super("setExpiryDateWarning", AddToEndSingleStrategy.class);
      this.expiryDateWarning = expiryDateWarning;
    }

    @Override
    public void apply(FineView mvpView) {
      mvpView.showAmount(expiryDateWarning);
    }
  }

  public class SetExpiryDateWarningVisibleCommand extends ViewCommand<FineView> {
    public final boolean enabled;

    public SetExpiryDateWarningVisibleCommand(boolean enabled) {
      super("setExpiryDateWarningVisible", AddToEndSingleStrategy.class);
      this.enabled = enabled;
    }

    @Override
    public void apply(FineView mvpView) {
      mvpView.setPayButtonEnabled(enabled);
    }
  }

  public class SetExpiryDateCommand extends ViewCommand<FineView> {
    public final String expiryDate;

    public SetExpiryDateCommand(String expiryDate) {
      super("setExpiryDate", AddToEndSingleStrategy.class);
      this.expiryDate = expiryDate;
    }

    @Override
    public void apply(FineView mvpView) {
      // This applies showCarNumber, the same call that creates this command.
      mvpView.showCarNumber(expiryDate);
    }
  }

}
