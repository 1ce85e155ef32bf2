/*
 * Holds the attached view for a presenter, collects its Rx subscriptions, restores the buying
 * process and turns errors into view calls. Whenever no screen is attached, view holds a no-op
 * proxy of the view interface, so presenter code can call view at any time. onAttachView swaps in
 * the real view and starts a restore until one has succeeded. The restore runs on an IO thread and
 * its outcome is delivered on the main thread. onDetachView disposes every pending subscription
 * and puts the proxy back.
 */
package ru.tinkoff.tisdk.common.ui.mvp;

import java.lang.reflect.Proxy;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import ru.tinkoff.tisdk.BuyingOsagoProcess;
import ru.tinkoff.tisdk.common.ServiceLocator;
import ru.tinkoff.tisdk.common.analytics.EventHandler;

/**
 * Base of the SDK's presenters. While no view is attached, {@link #view} is a stand-in of the view
 * class that ignores every call. The buying process is restored once, on the first attach.
 */
public abstract class BasePresenter<V extends MvpView> implements MvpPresenter<V> {

    protected V view;

    protected final EventHandler eventHandler = ServiceLocator.Companion.instance().getEventHandler();

    private final V detachedView;

    private final CompositeDisposable subscriptions = new CompositeDisposable();

    private String currentAction;

    private boolean buyingProcessRestored;

    @SuppressWarnings("unchecked")
    public BasePresenter(Class<V> viewClass) {
        // Each proxied call returns false for boolean, 0 for other primitive types and null for
        // objects and void; viewClass must be an interface, as Proxy requires.
        detachedView = (V) Proxy.newProxyInstance(viewClass.getClassLoader(), new Class[]{viewClass},
                (proxy, method, args) -> {
                    Class<?> type = method.getReturnType();
                    if (type == boolean.class) return false;
                    if (type.isPrimitive() && type != void.class) return 0;
                    return null;
                });
        view = detachedView;
    }

    public V getView() {
        return view;
    }

    public BuyingOsagoProcess getBuyingProcess() {
        return ServiceLocator.Companion.instance().getBuyingOsagoProcess();
    }

    @Override
    public void onAttachView(V view) {
        this.view = view;
        // The flag is set only on success, so a failed restore is tried again on the next attach.
        if (!buyingProcessRestored) {
            restoreBuyingProcess();
        }
    }

    @Override
    public void onDetachView() {
        // clear() disposes pending work, such as a running restore, so its callbacks don't reach a
        // detached screen; the container still accepts later adds.
        subscriptions.clear();
        view = detachedView;
    }

    public void restoreBuyingProcess() {
        onBuyingProcessRestoreStart();
        addSubscriptions(
                Completable.fromAction(() -> getBuyingProcess().restore())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                () -> {
                                    buyingProcessRestored = true;
                                    onBuyingProcessRestoreSuccess();
                                },
                                this::onBuyingProcessRestoreFailure
                        )
        );
    }

    public void onBuyingProcessRestoreStart() {
    }

    public void onBuyingProcessRestoreSuccess() {
    }

    public void onBuyingProcessRestoreFailure(Throwable error) {
        handleError(error);
    }

    @Override
    public void onBackClick() {
    }

    /**
     * The action named here is what a retry offered by {@link #handleError} dispatches.
     */
    public void setCurrentAction(String action) {
        currentAction = action;
    }

    /**
     * With an action set, the view offers a retry for that action; otherwise it shows the common
     * error text, which a null message selects.
     */
    public void handleError(Throwable error) {
        if (currentAction != null) {
            view.showRetryError(currentAction);
        } else {
            view.showError(null);
        }
    }

    @Override
    public void dispatchRetryAction(String action) {
    }

    @Override
    public void dispatchCancelRetryAction(String action) {
    }

    public void addSubscriptions(Disposable... disposables) {
        subscriptions.addAll(disposables);
    }

    public void releaseDisposable(Disposable disposable) {
        if (disposable != null) {
            subscriptions.remove(disposable);
        }
    }
}
