/*
 * Shows the commission for a payment and reloads it when the card changes. Amount, penalties and
 * payer name arrive as arguments, are required in onCreate, and are kept by the setters both in
 * fields and in the arguments bundle. startCommissionLoader stores the card data, clears the known
 * commission and posts a delayed runnable, which starts the loader with id 74235; its result or
 * exception then updates the commission field, the label and the registered listeners. The getters
 * derive the value, the details and the total from the last loaded commission, and onCreateView
 * must run before startCommissionLoader because the handler is created there.
 */
package ru.talrifen.mcp.ui.fragment;

import android.content.Loader;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.common.base.Preconditions;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.talrifen.mcp.R;
import ru.talrifen.mcp.api.config.McpConfigs;
import ru.talrifen.mcp.dependency.DependencyGraphContainer;
import ru.talrifen.mcp.model.Penalty;
import ru.talrifen.mcp.ui.fragment.base.LoaderListFragment;
import ru.talrifen.mcp.ui.loaders.CommissionLoader;
import ru.talrifen.mcp.ui.loaders.base.LoaderResult;
import ru.talrifen.tcsbase.model.Commission;
import ru.talrifen.tcsbase.model.account.CardRequisites;
import ru.tinkoff.core.model.money.MoneyAmount;

/**
 * Фрагмент отображающий коммисию для заданных параметров платежа
 */
public class CommissionFragment extends LoaderListFragment<Commission> {

    /**
     * Delay in milliseconds before a requested load starts. A new request within this window
     * cancels the pending one, so only the last request loads.
     */
    private static final long COMMISSION_LOADER_AWAIT_INTERVAL = 500;

    /**
     * Argument keys. The setters rewrite these entries too, so a fragment created again from its
     * arguments reads the latest values in onCreate.
     */
    public static final String KEY_MONEY_AMOUNT = "KEY_MONEY_AMOUNT";

    public static final String KEY_PENALTIES = "KEY_PENALTIES";

    public static final String KEY_FIO = "KEY_FIO";

    /**
     * Конфиг
     */
    @NonNull
    private final McpConfigs configs = DependencyGraphContainer.graph().getConfigProvider().getConfigs();

    /**
     * Коммисия для платежа
     */
    @Nullable
    private Commission commission;

    /**
     * Label for the initial, loading, error and loaded states. It is assigned in onCreateView, so
     * the title setters need the view to exist.
     */
    private TextView commissionTextView;

    /**
     * Данные по сумме платежа
     */
    @NonNull
    private MoneyAmount amount;

    /**
     * Информация на платеж
     */
    @NonNull
    private List<Penalty> penalties;

    /**
     * ФИО плательщика
     */
    @NonNull
    private String fio;

    /**
     * Card requisites for the next load, taken as given by startCommissionLoader and allowed to be
     * null.
     */
    @Nullable
    private CardRequisites cardRequisites;

    /**
     * Stored together with the requisites and passed to CommissionLoader.prepare in the same call.
     */
    private String cardId;

    /**
     * Created in onCreateView with the no-argument constructor, so it posts to the looper of the
     * thread that created the view.
     */
    private Handler loaderHandler;

    /**
     * A single instance is kept so that removeCallbacks can find and cancel a pending post of it.
     */
    private LoaderRunnable loaderRunnable;

    private View loaderView;

    private View rootView;

    /**
     * Created on the first addFragmentEvents call. While it is null, every dispatch method does
     * nothing.
     */
    private List<FragmentEventsListener> fragmentEventsListenerList;

    /**
     * Создание нового экземпляра фрагмента
     *
     * @param amount - сумма платежа
     * @param penalties - список начислений для платежа
     * @param fio - ФИО плательщика
     */
    public static CommissionFragment newInstance(@NonNull MoneyAmount amount,
            @NonNull final List<Penalty> penalties,
            @NonNull final String fio) {

        // Null input fails here with NullPointerException before any bundle is built.
        Preconditions.checkNotNull(amount);
        Preconditions.checkNotNull(penalties);
        Preconditions.checkNotNull(fio);

        CommissionFragment fragment = new CommissionFragment();

        Bundle args = new Bundle();
        args.putSerializable(KEY_MONEY_AMOUNT, amount);
        // Copied into an ArrayList because putSerializable needs a Serializable value, and the
        // List interface does not promise that.
        args.putSerializable(KEY_PENALTIES, new ArrayList<>(penalties));
        args.putString(KEY_FIO, fio);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each value must be present, otherwise IllegalArgumentException is thrown. The setters
        // then write the same values back into the arguments.
        Bundle args = getArguments();

        MoneyAmount moneyAmount = (MoneyAmount) args.getSerializable(KEY_MONEY_AMOUNT);
        if (moneyAmount == null) {
            throw new IllegalArgumentException();
        }
        setAmount(moneyAmount);

        // Unchecked cast that relies on newInstance or setPenalties having stored an ArrayList of
        // Penalty.
        List<Penalty> penalties = (List<Penalty>) args.getSerializable(KEY_PENALTIES);
        if (penalties == null) {
            throw new IllegalArgumentException();
        }
        setPenalties(penalties);

        String fio = args.getString(KEY_FIO);
        if (fio == null) {
            throw new IllegalArgumentException();
        }
        setFio(fio);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_comission, container, false);

        // Created here, so startCommissionLoader and the title setters only work after
        // onCreateView.
        loaderRunnable = new LoaderRunnable();
        loaderHandler = new Handler();
        commissionTextView = (TextView) rootView.findViewById(R.id.pay_commission);
        loaderView = rootView.findViewById(R.id.loader);
        return rootView;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Replaces the stored commission without changing the label or notifying listeners.
     */
    public void setCommission(@Nullable Commission commission) {
        this.commission = commission;
    }

    /**
     * Установить список платежей
     *
     * @param penalties - список платежей
     */
    public void setPenalties(@NonNull final List<Penalty> penalties) {
        Preconditions.checkNotNull(penalties);
        this.penalties = penalties;
        // Requires arguments to be set, as newInstance does.
        getArguments().putSerializable(KEY_PENALTIES, new ArrayList<>(penalties));
    }

    /**
     * Установить сумму платежа
     *
     * @param amount - сумма платежа
     */
    public void setAmount(@NonNull final MoneyAmount amount) {
        Preconditions.checkNotNull(amount);
        this.amount = amount;
        getArguments().putSerializable(KEY_MONEY_AMOUNT, amount);
    }

    /**
     * Установить ФИО плательщика
     *
     * @param fio - ФИО плательщика
     */
    public void setFio(@NonNull final String fio) {
        Preconditions.checkNotNull(fio);
        this.fio = fio;
        getArguments().putString(KEY_FIO, fio);
    }

    /**
     * Возвращает величину комиссии
     *
     * @return - комиссия платежа или null, если платеж без комиссии
     */
    @Nullable
    public BigDecimal getCommission() {
        // Returns null when there is no commission or it has no value. Otherwise it unwraps the
        // BigDecimal, for example 50.00 from a loaded commission of 50.00.
        return commission != null && commission.getValue() != null ? commission.getValue().getValue() : null;
    }

    /**
     * Возвращает данные комиссии, если они были определены
     *
     * @return - данные комиссии или <code>null</code>, если комиссия не определена, или не может быть определена
     */
    public Map<String, Commission> getCommissionDetails() {
        // If details are missing but a commission value exists and there is exactly one penalty,
        // that penalty's resolution maps to the whole commission. With two penalties, or with no
        // value, the result is null.
        if (commission != null) {
            if (commission.getDetails() != null) {
                // В случае, если details определены - возвращаем их
                return commission.getDetails();
            } else {
                // Иначе, если есть common комиссия и всего одно penalty - мапим один к одному
                if (getCommission() != null && 1 == penalties.size()) {
                    Map<String, Commission> map = new HashMap<>();
                    map.put(penalties.get(0).getResolution(), commission);
                    return map;
                }
            }
        }

        return null;
    }

    /**
     * Возвращает сумму платежа c учетом комиссии
     *
     * @param amount - сумма платежа без комиссии
     *
     * @return - сумма платежа с комиссией
     */
    public BigDecimal getAmountWithCommission(BigDecimal amount) {
        // With a loaded commission of 50, an amount of 1000 gives 1050. With no commission or no
        // value, the argument itself is returned.
        return commission != null && commission.getValue() != null ? amount.add(commission.getValue().getValue()) : amount;
    }

    /**
     * Обновляет комиссию для конкретных реквизитов.
     * Загрузка запускается с задержкой, ранее отложенный запуск отменяется.
     * */
    public void startCommissionLoader(@Nullable CardRequisites cr, String cardId) {
        // Listeners hear about the start at request time, before the delay. The commission is
        // cleared at once, so the getters report no commission until the new result arrives.
        dispatchOnCommissionLoaderStarted();
        this.cardId = cardId;
        cardRequisites = cr;
        commission = null;
        // Cancel, then post again. Calls at 0 ms and at 300 ms lead to a single load at about 800
        // ms.
        loaderHandler.removeCallbacks(loaderRunnable);
        loaderHandler.postDelayed(loaderRunnable, COMMISSION_LOADER_AWAIT_INTERVAL);
    }

    /**
     * INVISIBLE hides the whole root but keeps its space in the layout, unlike GONE.
     */
    public void enableCommissionLabel(boolean enable) {
        if (enable) {
            rootView.setVisibility(View.VISIBLE);
        } else {
            rootView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Установить начальное значение поля коммисии
     * и скрыть лоадер
     */
    public void setCommissionInitialValue() {
        loaderView.setVisibility(View.GONE);
        commissionTextView.setVisibility(View.VISIBLE);
        // The text comes from the configured commission's description, not from a loaded
        // commission.
        Commission defaultCommission = configs.getMcpCommission();
        commissionTextView.setText(defaultCommission.getDescription());
    }

    /**
     * Установить состояние загруки для
     * поля коммисии (показать лоадер и сменить текст на "Загрузка..")
     */
    public void setCommissionTitleToLoading() {
        loaderView.setVisibility(View.VISIBLE);
        commissionTextView.setVisibility(View.VISIBLE);
        commissionTextView.setText(getString(R.string.payment_info_commission_loading_title));
    }

    /**
     * Установить состояние ошибки для
     * поля коммисии (скрыть лоадер и сменить текст на "Ошибка")
     */
    public void setCommissionTitleToError() {
        loaderView.setVisibility(View.GONE);
        commissionTextView.setVisibility(View.VISIBLE);
        commissionTextView.setText(getString(R.string.calculate_commission_failed));
    }

    /**
     * Установить значение коммисии по мобильному платежу и показать поле с комиссией
     *
     * @param commission - значение коммисии
     */
    public void setCommissionTitle(Commission commission) {
        loaderView.setVisibility(View.GONE);
        commissionTextView.setVisibility(View.VISIBLE);
        commissionTextView.setText(commission.getDescription());
    }

    @Override
    public Loader<LoaderResult<Commission>> onLoaderCreate(int id, Bundle args) {
        CommissionLoader loader;
        // Only id 74235 yields a loader, and every other id gets null. The same id is passed to
        // runLoader and checked in both result callbacks.
        switch (id) {
            case 74235:
                loader = new CommissionLoader(getActivity());
                break;
            default:
                loader = null;
                break;
        }
        return loader;
    }

    @Override
    public void onLoaderResult(int id, Commission data) {
        switch (id) {
            case 74235:
                // A null result counts as a failure. Listeners get the error event, and commission
                // keeps the null set by startCommissionLoader.
                if (data != null) {
                    commission = data;
                    // Listeners are called after the field is updated, so the getters already
                    // return the new commission during the callback.
                    dispatchOnCommissionLoaded(commission);
                    setCommissionTitle(commission);
                } else {
                    dispatchOnCommissionLoadError();
                    setCommissionTitleToError();
                }
                break;
        }
    }

    @Override
    public void onLoaderException(int id, Exception ex) {
        switch (id) {
            case 74235:
                // Clears the commission so the getters report none after a failed load.
                commission = null;
                dispatchOnCommissionLoadError();
                setCommissionTitleToError();
                break;
        }
    }

    /**
     * Добавляет слушатель событий
     *
     * @param fragmentEventsListener - слушатель
     */
    public void addFragmentEvents(FragmentEventsListener fragmentEventsListener) {
        // Duplicates are not checked, so a listener added twice gets every event twice.
        if (fragmentEventsListenerList == null) fragmentEventsListenerList = new ArrayList<>();
        this.fragmentEventsListenerList.add(fragmentEventsListener);
    }

    /**
     * Listeners are notified in the order they were added.
     */
    private void dispatchOnCommissionLoaderStarted() {
        if (fragmentEventsListenerList != null) {
            for (FragmentEventsListener fragmentEventsListener : fragmentEventsListenerList) {

                fragmentEventsListener.onCommissionLoaderStarted();

            }
        }
    }

    private void dispatchOnCommissionLoaded(Commission commission) {
        if (fragmentEventsListenerList != null) {
            for (FragmentEventsListener fragmentEventsListener : fragmentEventsListenerList) {

                fragmentEventsListener.onCommissionLoaded(commission);

            }
        }
    }

    private void dispatchOnCommissionLoadError() {
        if (fragmentEventsListenerList != null) {
            for (FragmentEventsListener fragmentEventsListener : fragmentEventsListenerList) {

                fragmentEventsListener.onCommissionLoadError();

            }
        }
    }


    /**
     * Runs on the handler's looper after the delay. It reads the fields at run time, so the latest
     * amount, penalties, name and card data are used. When the fragment has no activity, the run
     * is skipped: the label stays as it is and no listener event follows.
     */
    private class LoaderRunnable implements Runnable {
        @Override
        public void run() {
            if (getActivity() != null) {
                setCommissionTitleToLoading();
                runLoader(
                        74235,
                        CommissionLoader.prepare("gibdd-online-rf", amount, cardRequisites, cardId, penalties, fio)
                );
            }
        }
    }

    /**
     * onCommissionLoaderStarted fires when a load is requested, which can be up to the delay
     * before the loader actually runs. Exactly one of the other two callbacks follows a load that
     * actually runs.
     */
    public interface FragmentEventsListener {
        /**
         * Коммиссия загружена
         */
        void onCommissionLoaded(Commission commission);

        /**
         * Произошла ошибка при загрузке коммиссии
         */
        void onCommissionLoadError();

        /**
         * Загрузка коммиссии началась
         */
        void onCommissionLoaderStarted();
    }
}
