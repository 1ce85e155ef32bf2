/*
 * Shows the user's attached cards in a pull-to-refresh list, opens a separate activity to add a
 * card, and detaches a card chosen through a bottom-sheet menu. Every load first runs an auth
 * check task. On success the base class runs the cards loader, whose result updates the adapter,
 * the empty view and a banner fragment; on failure the list is cleared. Tapping a row stores the
 * card and its position in fields that the delete path reads later. Listeners set from outside are
 * told when the user returns from the add screen and when a detach succeeds.
 */
package ru.talrifen.mcp.ui.fragment.payments;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.Loader;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.melnykov.fab.FloatingActionButton;

import java.util.List;

import ru.talrifen.mcp.R;
import ru.talrifen.mcp.analitics.AnalyticsMethods;
import ru.talrifen.mcp.api.config.McpConfigs;
import ru.talrifen.mcp.dependency.DependencyGraphContainer;
import ru.talrifen.mcp.task.CheckAuthTask;
import ru.talrifen.mcp.task.DeAttachCardTask;
import ru.tinkoff.mcp.more.cards.add_new.AddNewCardActivity;
import ru.talrifen.mcp.ui.activity.OperationResultActivity;
import ru.talrifen.mcp.ui.adapters.CardsAdapter;
import ru.talrifen.mcp.ui.dialogs.menu.MenuBottomSheetDialogFragment;
import ru.talrifen.mcp.ui.fragment.base.LoaderListFragment;
import ru.talrifen.mcp.ui.loaders.CardsLoader;
import ru.talrifen.tcsbase.model.Card;

public class CardsListFragment extends LoaderListFragment
        implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    /** Тип для меню удаления карты */
    public static final int ID_TYPE = 1;

    /**
     * Request code given to startActivityForResult and checked in onActivityResult; the result
     * code is never looked at, so a cancelled add screen also triggers a reload.
     */
    private static final int REQUEST_ADD_CARD = 0;

    private SwipeRefreshLayout swipeLayout;
    private ListView cardsListView;

    private CardsAdapter adapter;

    /**
     * Card from the last tapped row; removeCard and removeAccount read it after the menu choice.
     */
    private Card card;
    /**
     * Adapter index of the last tapped row; removeAccount removes this row once the detach
     * succeeds.
     */
    private int cardPosition;
    private FloatingActionButton addCardActionBtn;

    private View empty;

    private AddCardListener addCardListener;
    private RemoveCardListener removeCardListener;
    /**
     * Number of cards at which the add button shows an error instead; 5 holds only until
     * onViewCreated replaces it with the configured limit.
     */
    private int limit = 5;
    /**
     * Read once when the fragment is constructed; onViewCreated takes the card limit from it.
     */
    @NonNull
    private final McpConfigs configs =
            DependencyGraphContainer.graph().getConfigProvider().getConfigs();

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.activity_card_list, container, false);

        // View that setAccounts shows when the card list is null or empty and hides otherwise.
        empty = result.findViewById(R.id.empty);

        return result;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        limit = configs.getAttachedCardLimit();
        swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.mcp_dark_blue, R.color.mcp_light_red,
                R.color.mcp_text_green, R.color.mcp_text_blue);

        // Looked up through the hosting activity rather than this fragment's view, so the list
        // must already be in the activity's hierarchy at this point.
        cardsListView = (ListView) this.getActivity().findViewById(R.id.listView);

        addCardActionBtn = (FloatingActionButton) view.findViewById(R.id.fab_cards_list);
        // Ties the button to the list so it can react to the list's scrolling.
        addCardActionBtn.attachToListView(cardsListView);
        addCardActionBtn.setOnClickListener(this);

        adapter = new CardsAdapter(this.getActivity());
        cardsListView.setAdapter(adapter);
        cardsListView.setOnItemClickListener((parent, view1, position, id) -> {
                // The click position counts header views, so headers are subtracted; with one
                // header, tapping position 3 selects card index 2.
                final int i = position - cardsListView.getHeaderViewsCount();
                if (adapter != null) {
                    card = adapter.getCard(i);
                    cardPosition = i;
                    showOptionMenu();
                }
        });

        // Загрузка списка карт откладывается до следующего прохода очереди сообщений
        new Handler().post(
                () -> {
                    // The spinner is shown only when nothing is listed yet; with cards already
                    // shown, the reload runs without it.
                    if (adapter == null || adapter.getCount() == 0) {
                        showLoadingIndicator(true);
                    }
                    loadAccounts();
                }
        );
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsMethods.payments_cards();
        addCardActionBtn.show(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        addCardActionBtn.hide(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_ADD_CARD) {
            // Runs for every result of the add screen, because only the request code is checked.
            dispatchCardAdded();

            // После возвращения список карт перезагружается отложенно
            new Handler().post(
                    () -> {
                        if (adapter == null || adapter.getCount() == 0) {
                            showLoadingIndicator(true);
                        }
                        loadAccounts();
                    }
            );
        }
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.fab_cards_list: {
                    // With a limit of 5 and 5 cards listed, 5 >= 5 shows the error screen with the
                    // limit formatted into it; with 4 cards the add screen opens.
                    if (adapter != null && adapter.getCount() >= limit) {
                        OperationResultActivity.startError(getActivity(),
                                String.format(getString(R.string.payments_cards_limit_format), limit),
                                getString(R.string.payments_tab_cards_add_card_button));
                    } else {
                        // The button is hidden first, and the add screen starts 200 ms later from
                        // the main looper.
                        addCardActionBtn.hide(true);
                        AnalyticsMethods.payments_add_card();

                        new Handler().postDelayed(
                                () -> startActivityForResult(AddNewCardActivity.Companion.createIntent(getActivity()), REQUEST_ADD_CARD),
                                200
                        );
                    }
                    break;
                }
            }
        }
    }

    /**
     * Устанавливает добавочный слушатель. Вызывается после возвращения
     * из окна добавления карты
     *
     * @param addCardListener слушатель
     */
    public void setAddCardListener(AddCardListener addCardListener) {
        this.addCardListener = addCardListener;
    }

    private void dispatchCardAdded() {
        if (addCardListener != null) {
            addCardListener.onCardAdded();
        }
    }

    /**
     * Устанавливает добавочный слушатель. Вызывается после успешного
     * удаления карты
     *
     * @param removeCardListener слушатель
     */
    public void setRemoveCardListener(RemoveCardListener removeCardListener) {
        this.removeCardListener = removeCardListener;
    }

    private void dispatchCardRemoved() {
        if (removeCardListener != null) {
            removeCardListener.onCardRemoved();
        }
    }

    private void showOrRemoveTinkoffCardBanner() {
        FragmentManager fragmentManager = getFragmentManager();
        // The banner's current presence is compared with the wanted state, so it is added only
        // when absent and removed only when present.
        Fragment becomeTinkoffClientBannerFragment = fragmentManager.findFragmentById(R.id.becomeTinkoffClientBannerFragment2);

        if (BecomeTinkoffClientBannerFragment.needToShowBanner() && adapter != null && adapter.getCount() > 0) {
            // если баннер надо отображать, то он должен отображаться после подгрузки
            // списка карт только если мы имеем хотя бы одну карту
            if (becomeTinkoffClientBannerFragment == null) {
                // The transaction is posted, so it commits after the current loader callback has
                // returned.
                new Handler().post(
                        () -> fragmentManager
                                .beginTransaction()
                                .replace(
                                        R.id.becomeTinkoffClientBannerFragment2,
                                        BecomeTinkoffClientBannerFragment.getInstance()
                                )
                                .commit()
                );
            }
        } else if (becomeTinkoffClientBannerFragment != null) {
            // если баннер отображать не надо, но он присутствует -- удаляем
            new Handler().post(
                    () -> fragmentManager
                            .beginTransaction()
                            .remove(becomeTinkoffClientBannerFragment)
                            .commit()
            );
        }
    }

    private void showOptionMenu() {
        // ID_TYPE is passed as the menu's type id; onMenuItemSelected checks it as rid before
        // acting on the chosen item.
        MenuBottomSheetDialogFragment deleteCardDialog =
                MenuBottomSheetDialogFragment.Builder
                        .newInstance(R.menu.delete_card, ID_TYPE)
                        .setTitle(getString(R.string.payments_tab_cards_delete_card_confirm))
                        .build()
                        .setItemSelected(this::onMenuItemSelected);

        showDialogSafe(deleteCardDialog);
    }

    private void loadAccounts() {
        // A null or false auth result counts as failure and leads to setAccounts(null), which
        // shows the empty view.
        new CheckAuthTask(getMcpBaseActivity(), success -> {
            if (success != null && success) {
                // The same loader id is matched in onLoaderCreate and onLoaderResult.
                runLoader(-559038242, CardsLoader.packArgs(true));
            } else {
                setAccounts(null);
            }
        }).execute();
    }

    /**
     * Every load path ends here: a loader result through processAccounts, a loader exception, or a
     * failed auth check. It also stops the loading indicator.
     */
    private void setAccounts(List<Card> cards) {
        if (cards == null || cards.size() == 0) {
            empty.setVisibility(View.VISIBLE);
        } else {
            empty.setVisibility(View.GONE);
        }
        showLoadingIndicator(false);
        this.adapter.setAccounts(cards);
    }

    private void removeAccount(Card card) {
        new DeAttachCardTask(getMcpBaseActivity(), card.getIbId(), success -> {
            // On success the listener is told, the stored row is removed at once, and then the
            // full list is reloaded; the spinner shows only if the list became empty.
            if (success) {
                dispatchCardRemoved();

                adapter.remove(cardPosition);
                if (adapter.getCount() == 0) {
                    showLoadingIndicator(true);
                }
                loadAccounts();
            } else {
                // The same string is passed as both texts of the error screen.
                OperationResultActivity.startError(getActivity(),
                        getString(R.string.detach_card_error_number),
                        getString(R.string.detach_card_error_number));
            }
        }).execute();
    }

    //region LoaderCallbacks
    @Override
    public Loader onLoaderCreate(int id, Bundle bundle) {
        // Null is returned for any id other than the cards loader id.
        Loader loader = null;
        switch (id) {
            case -559038242: {
                loader = new CardsLoader(getActivity());
                break;
            }
        }
        return loader;
    }

    @Override
    public void onLoaderResult(int id, Object o) {
        switch (id) {
            case -559038242: {
                // The loader's result is cast to a card list without a check.
                processAccounts((List<Card>) o);
                // Stops the indicator at once; setAccounts has also posted a stop through
                // showLoadingIndicator.
                swipeLayout.setRefreshing(false);
                showOrRemoveTinkoffCardBanner();
                break;
            }
        }
    }

    @Override
    public void onLoaderException(int id, Exception e) {
        // The base class handles the error first, then the list is cleared so the empty view
        // shows.
        super.onLoaderException(id, e);
        setAccounts(null);
        swipeLayout.setRefreshing(false);
    }

    private void processAccounts(List<Card> data) {
        setAccounts(data);
    }
    //endregion

    @Override
    public void onRefresh() {
        // A pull shows the indicator and then takes the same auth-then-load path as the first
        // load.
        swipeLayout.setRefreshing(true);
        loadAccounts();
    }

    final void onMenuItemSelected(int rid, int id, long longId) {
        // Selections from menus with another type id, or of items other than delete, are ignored.
        if (rid == ID_TYPE) {
            switch (id) {
                case R.id.dialog_delete_card: {
                    removeCard();
                    break;
                }
            }
        }
    }

    private void removeCard() {
        // Nothing happens if no row has been tapped yet; otherwise the detach starts 200 ms later.
        if (card != null) {
            new Handler().postDelayed(
                    () -> removeAccount(card),
                    200
            );
        }
    }

    private void showLoadingIndicator(boolean show) {
        // setRefreshing is deferred through the view's own queue, so indicator changes run in
        // posting order after work already queued on the view.
        swipeLayout.post(
                () -> swipeLayout.setRefreshing(show)
        );
    }

    public interface AddCardListener {
        void onCardAdded();
    }

    public interface RemoveCardListener {
        void onCardRemoved();
    }

}
