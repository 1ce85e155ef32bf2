/*
 * Shows the list of paid penalties with pull-to-refresh. onViewCreated wires the list and swipe
 * layout, then calls loadHistory. When the user is authorized, loadHistory runs a loader whose
 * result or exception ends in updatePayments. Otherwise updatePayments is called at once with
 * null, which falls back to the penalties held by PenaltiesManager that match PayPredicate.
 * updatePayments filters and sorts the list, fills the shared adapter, then updates the banner,
 * which reads its commission figures from that adapter.
 */
package ru.talrifen.mcp.ui.fragment.payments;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Loader;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.ListIterator;

import ru.talrifen.mcp.R;
import ru.talrifen.mcp.analitics.AnalyticsMethods;
import ru.talrifen.mcp.card.CardsManagerImpl;
import ru.talrifen.mcp.dependency.DependencyGraphContainer;
import ru.talrifen.mcp.model.Penalty;
import ru.talrifen.mcp.penalty.PenaltiesManager;
import ru.talrifen.mcp.penalty.predicate.PayPredicate;
import ru.talrifen.mcp.services.PaymentServiceImpl;
import ru.talrifen.mcp.ui.BaseOnItemClickListener;
import ru.talrifen.mcp.ui.activity.PenaltyDetailsActivity;
import ru.talrifen.mcp.ui.adapters.PenaltyPaymentsAdapter;
import ru.talrifen.mcp.ui.fragment.base.LoaderListFragment;
import ru.talrifen.mcp.ui.loaders.PaymentsLoader;

public class HistoryFragment extends LoaderListFragment implements SwipeRefreshLayout.OnRefreshListener {
  private SwipeRefreshLayout swipeLayout;
  private ListView paymentsListView;
  private PenaltyPaymentsAdapter adapter;
  private View empty;

  @NonNull
  private final ru.talrifen.mcp.network.SecurityManager securityManager = DependencyGraphContainer.graph().getSecurityManager();

  @NonNull
  private final PenaltiesManager penaltiesManager = DependencyGraphContainer.graph().getPenaltiesManager();

  @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    final View result = inflater.inflate(R.layout.activity_history_list, container, false);
    empty = result.findViewById(R.id.empty);
    return result;
  }

  @Override public void onViewCreated(final View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe);
    swipeLayout.setOnRefreshListener(this);
    swipeLayout.setColorSchemeResources(R.color.mcp_dark_blue,
        R.color.mcp_light_red, R.color.mcp_text_green, R.color.mcp_text_blue);
    paymentsListView = (ListView) view.findViewById(R.id.list);

    adapter = new PenaltyPaymentsAdapter(getActivity());

    paymentsListView.setOnItemClickListener(new BaseOnItemClickListener() {
      @Override public void _onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Click positions include list headers, so the header count is subtracted to get the
        // adapter index.
        position = position - paymentsListView.getHeaderViewsCount();
        if (adapter != null) {
          // Only rows of view type 0 open the details screen. Taps on any other row type are
          // ignored.
          if (adapter.getItemViewType(position) == 0) {
            final Penalty penalty = adapter.getPaymentAtPosition(position);
            if (penalty != null) {
              showPenaltyPaymentDetails(penalty);
            }
          }
        }
      }
    });

    paymentsListView.setOnScrollListener(new AbsListView.OnScrollListener() {

      @Override
      public void onScrollStateChanged(AbsListView view, int scrollState) {
      }

      // pull-to-refresh is enabled only while the list is scrolled to its very top
      @Override
      public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // A negative top means the first row is partly scrolled off. An empty list counts as being
        // at the top.
        int topRowVerticalPosition =
                (paymentsListView == null || paymentsListView.getChildCount() == 0) ?
                        0 : paymentsListView.getChildAt(0).getTop();
        swipeLayout.setEnabled(firstVisibleItem == 0 && topRowVerticalPosition >= 0);
      }
    });

    showLoadingIndicator(true);
    loadHistory();
  }

  @Override public void onResume() {
    super.onResume();

    AnalyticsMethods.payments_history();
  }

  public void loadHistory() {
    if (securityManager.isAuthorized()) {
      // This id must match the cases in onLoaderCreate and onLoaderResult, or the result is never
      // handled.
      runLoader(544151235);
    } else {
      // Passing null makes updatePayments use the locally stored paid penalties.
      updatePayments(null);
    }
  }

  public void showOrRemoveBecomeTinkoffClientBanner() {
    final FragmentManager fragmentManager = getFragmentManager();
    final Fragment becomeTinkoffClientBannerFragment =
            fragmentManager.findFragmentById(R.id.becomeTinkoffClientBannerFragment);
    // The banner needs both the banner's own condition and at least one saved card. A banner that
    // is already present is left in place, not replaced.
    if (BecomeTinkoffClientBannerFragment.needToShowBanner() && CardsManagerImpl.getInstance().getCardsCount() > 0) {
      final boolean alreadyShown = becomeTinkoffClientBannerFragment != null;
      if (!alreadyShown) {
        // The transaction is posted, so the adapter sums are read when the runnable runs, after
        // setPenalties has filled the adapter.
        new Handler().post(new Runnable() {
          @Override public void run() {
            fragmentManager.beginTransaction().replace(R.id.becomeTinkoffClientBannerFragment,
                    BecomeTinkoffClientBannerFragment.getInstance(adapter.getSumCommission().intValue(),
                            adapter.getSinceCommission())).commit();
          }
        });
      }
    } else {
      final boolean alreadyHidden = becomeTinkoffClientBannerFragment == null;
      if (!alreadyHidden) {
        new Handler().post(new Runnable() {
          @Override public void run() {
            // Removes the exact fragment instance found when this method was called.
            fragmentManager.beginTransaction().remove(becomeTinkoffClientBannerFragment).commit();
          }
        });
      }
    }
  }

  private void showPenaltyPaymentDetails(@NonNull Penalty penalty) {
    PenaltyDetailsActivity.startWithoutParentActivity(getActivity(), penalty);
  }


  private void updatePayments(@Nullable List<Penalty> payedPenalties) {
    showLoadingIndicator(false);
    if (payedPenalties == null) {
      payedPenalties = penaltiesManager.getPenalties(new PayPredicate());
    }
    if (payedPenalties.size() == 0) {
      empty.setVisibility(View.VISIBLE);
    } else {
      empty.setVisibility(View.GONE);
    }

    // Penalties with an empty resolution are removed in place through the iterator. This needs a
    // mutable list and alters the list the caller passed in.
    ListIterator<Penalty> iterator = payedPenalties.listIterator();
    while (iterator.hasNext()) {
      Penalty penalty = iterator.next();
      if (TextUtils.isEmpty(penalty.getResolution())) {
        iterator.remove();
      }
    }
    Collections.sort(payedPenalties, new Comparator<Penalty>() {
      @Override public int compare(Penalty lhs, Penalty rhs) {
        // Ascending by payment date. For example, 1000 against 2500 gives -1500, so the result is
        // -1. Returning only the sign avoids casting a long difference to int.
        long compareResult = lhs.getPaymentDate() - rhs.getPaymentDate();
        return compareResult > 0 ? 1 : compareResult < 0 ? -1 : 0;
      }
    });

    PaymentServiceImpl paymentService = new PaymentServiceImpl();
    paymentService.updateDocumentInfo(payedPenalties);
    // The adapter is filled before the banner check because the banner takes its commission values
    // from it.
    adapter.setPenalties(payedPenalties);
    showOrRemoveBecomeTinkoffClientBanner();
    paymentsListView.setAdapter(adapter);
  }

  @Override public Loader onLoaderCreate(int id, Bundle bundle) {
    switch (id) {
      case 544151235: {
        return new PaymentsLoader(getActivity());
      }
    }
    return null;
  }

  @Override public void onLoaderResult(int id, Object data) {
    switch (id) {
      case 544151235: {
        showLoadingIndicator(false);
        updatePayments((List<Penalty>) data);
      }
    }
  }

  @Override public void onLoaderException(int id, Exception exception) {
    super.onLoaderException(id, exception);

    // After the base handling, the fragment falls back to the locally stored paid penalties, so
    // the list still refreshes.
    updatePayments(null);
  }

  @Override public void onRefresh() {
    swipeLayout.setRefreshing(true);
    loadHistory();
  }

  private void showLoadingIndicator(final boolean show) {
    // Posting defers the change to the view's message queue, so it also works when called during
    // view setup.
    swipeLayout.post(new Runnable() {
      @Override public void run() {
        swipeLayout.setRefreshing(show);
      }
    });
  }
}
