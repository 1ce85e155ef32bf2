/*
 * Shows the result of a full insurance quote and drives the purchase from it. When a view
 * attaches, the presenter registers three listeners on the shared buying process. The pricing
 * listener shows the recalculated premium, the deal-update listener opens the acquiring (payment)
 * screen, and the completion listener passes the insured email of the resulting policy to the
 * view. Restoring the process shows the vehicle and any cached rate, then starts a full quote
 * recalculation. A successful payment completes the process, and errors from deal saving or
 * payment go through handleError. Detaching clears the update and pricing listeners.
 */
package ru.tinkoff.tisdk.fq;

import java.math.BigDecimal;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import ru.tinkoff.tisdk.BuyingOsagoProcess;
import ru.tinkoff.tisdk.CompleteBuyingListener;
import ru.tinkoff.tisdk.Deal;
import ru.tinkoff.tisdk.InsurancePolicy;
import ru.tinkoff.tisdk.InsuranceRate;
import ru.tinkoff.tisdk.PricingListener;
import ru.tinkoff.tisdk.UpdateDealListener;
import ru.tinkoff.tisdk.auth.IncorrectUserTypeException;
import ru.tinkoff.tisdk.common.analytics.EventHandler;
import ru.tinkoff.tisdk.common.ui.mvp.BasePresenter;
import ru.tinkoff.tisdk.common.util.UiUtils;
import ru.tinkoff.tisdk.gateway.exception.CompleteException;

public class FQResultPresenter extends BasePresenter<FQResultContract.View> implements FQResultContract.Presenter {

    /**
     * Set as the current action when deal saving starts, so a retry or cancel later dispatched
     * with this value repeats buy() or closes all screens.
     */
    public static final String ACTION_BUY = "action_buy";

    public FQResultPresenter() {
        super(FQResultContract.View.class);
    }

    @Override
    public void onAttachView(FQResultContract.View view) {
        super.onAttachView(view);

        getBuyingProcess().setUpdateDealListener(new UpdateDealListener() {
            @Override
            public void onStart() {
                // The action is recorded before progress appears, so the retry and cancel
                // dispatchers know which operation a later error belongs to.
                setCurrentAction(ACTION_BUY);
                getView().showUpdateFQProgress();
            }

            @Override
            public void onError(Throwable throwable) {
                getView().hideUpdateFQProgress();
                handleError(throwable);
            }

            @Override
            public void onSuccess(Deal deal) {
                getView().hideUpdateFQProgress();
                goToAcquiring(deal);
            }

            // No deal is passed to this callback, so the deal is read back from the buying
            // process.
            @Override
            public void onPaymentOrderCompleted() {
                goToAcquiring(getBuyingProcess().getDeal());
            }
        });

        getBuyingProcess().setCompleteBuyingListener(new CompleteBuyingListener() {
            @Override
            public void onStart() {
                getView().showProgress();
            }

            @Override
            public void onError(Throwable throwable) {
                getView().hideProgress();
                getView().showError();
            }

            @Override
            public void onSuccess(InsurancePolicy insurancePolicy) {
                getView().hideProgress();
                getView().goToDealResult(insurancePolicy.getInsurer().getEmail());
            }
        });

        // These pricing callbacks use the view given to onAttachView rather than getView().
        getBuyingProcess().setPricingListener(new PricingListener() {
            @Override
            public void onStart() {
                view.hideCalculateFqError();
                view.showCalculatePriceFQProgress();
            }

            @Override
            public void onError(Throwable throwable) {
                view.hideCalculatePriceFQProgress();
                view.showCalculateFqError();
                // Analytics is sent even when pricing fails, with a null price.
                notifyEventHandler(getBuyingProcess().getProcessId(), null);
            }

            @Override
            public void onSuccess(InsuranceRate result) {
                view.hideCalculateFqError();
                view.hideCalculatePriceFQProgress();
                // The premium is converted once so that the view and analytics receive the same
                // BigDecimal.
                BigDecimal bigDecimal = new BigDecimal(result.getOsagoPremium());
                view.showInsurancePrice(bigDecimal);
                notifyEventHandler(getBuyingProcess().getProcessId(), bigDecimal);
            }
        });
    }

    @Override
    public void onDetachView() {
        super.onDetachView();
        getBuyingProcess().setUpdateDealListener(null);
        getBuyingProcess().setPricingListener(null);
    }

    @Override
    public void onBuyingProcessRestoreSuccess() {
        super.onBuyingProcessRestoreSuccess();
        BuyingOsagoProcess process = getBuyingProcess();
        // Without quick quote data nothing is shown and no recalculation starts. Otherwise any
        // cached rate is shown first, so a price is visible while calculateFullQuote runs.
        if (process.getQuickQuoteData() != null) {
            String carInfo = UiUtils.INSTANCE.buildCarInfo(process.getQuickQuoteData().getVehicle().getProperties());
            getView().showVehicleName(carInfo);

            InsuranceRate insuranceRate = process.getRate();
            if (insuranceRate != null) {
                getView().showInsurancePrice(new BigDecimal(insuranceRate.getOsagoPremium()));
            }

            getBuyingProcess().calculateFullQuote();
        }
    }

    /**
     * Two events go out for the same screen: one with only the process id, and one whose
     * descriptor also carries the price. The price is null when pricing failed.
     */
    private void notifyEventHandler(String processId, BigDecimal bigDecimal) {
        eventHandler.onBuyOsagoFullQuoteResultShown(processId);
        eventHandler.onBuyOsagoFullQuoteResultShown(new EventHandler.TotalInsuranceProcessDescriptor(processId, bigDecimal));
    }

    @Override
    public void dispatchCancelRetryAction(String action) {
        if (ACTION_BUY.equals(action)) {
            getView().closeAllScreens();
        }
    }

    @Override
    public void dispatchRetryAction(String action) {
        // Only ACTION_BUY leads to a call; any other action is ignored.
        switch (action) {
            case ACTION_BUY:
                buy();
                break;
            default:
        }
    }

    private void goToAcquiring(Deal deal) {
        getView().goToAcquiring(deal);
        eventHandler.onBuyOsagoPaymentShown(getBuyingProcess().getProcessId());
    }

    @Override
    public void handleError(Throwable error) {
        // An incorrect user type sends the user to the link from the exception along with the
        // vehicle description, then closes this screen. This branch reads the quick quote data
        // without a null check.
        if (error instanceof IncorrectUserTypeException) {
            String carInfo = UiUtils.INSTANCE.buildCarInfo(getBuyingProcess().getQuickQuoteData().getVehicle().getProperties());
            getView().goToThirdParty(((IncorrectUserTypeException) error).getLink(), carInfo);
            getView().close();
        } else if (error instanceof CompleteException) {
            // For example, "Underwriting" shows the repeat-complete dialog, "Canceled" shows the
            // expired dialog, and an unlisted code falls back to the base handling.
            switch (((CompleteException) error).getResultCode()) {
                case "Draft":
                case "Underwriting":
                    getView().showRepeatCompleteDealDialog();
                    break;
                case "Expired":
                case "Canceled":
                    getView().showDealExpiredDialog();
                    break;
                case "Completed":
                    getView().showDealCompletedDialog();
                    break;
                default:
                    super.handleError(error);
            }
        } else {
            super.handleError(error);
        }
    }

    @Override
    public void onAcquiringSuccess() {
        // Completing the process fires the CompleteBuyingListener registered on attach, which
        // shows progress and then either the policy email or an error.
        getBuyingProcess().complete();
    }

    @Override
    public void onAcquiringCancel() {
        // Cancelling payment only records an analytics event; the view is left as it is.
        eventHandler.onBuyOsagoPaymentCancel(getBuyingProcess().getProcessId());
    }

    @Override
    public void onAcquiringError(Exception e) {
        handleError(e);
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        // The base back handling runs first, and the cancel event is logged afterwards.
        eventHandler.onBuyOsagoFullQuoteResultCancel(getBuyingProcess().getProcessId());
    }

    @Override
    public void buy() {
        // Starts the purchase chain: the UpdateDealListener's onStart sets ACTION_BUY, then
        // onSuccess or onPaymentOrderCompleted opens acquiring, and onError routes to handleError.
        getBuyingProcess().saveDealAndObtainPaymentOrder();
    }

    @Override
    public void onRetryCalculatePriceClick() {
        // The retry reruns the same calculation. On start, the pricing listener hides the previous
        // error and shows progress.
        getBuyingProcess().calculateFullQuote();
    }

    @Override
    public void clearState() {
        // The reset runs through the schedulers given by Schedulers and AndroidSchedulers, and the subscription is
        // tracked so it can be disposed with the presenter.
        addSubscriptions(
                Completable.fromAction(getBuyingProcess()::reset)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe()
        );
    }
}
