/*
 * Shows the user's insurances in a two-column grid and switches between a list container and an
 * empty-state container once they load. onCreateView builds the views and adapter and then calls
 * loadInsurances, which posts a progress-bar show and runs the loader with id 512345.
 * onLoaderResult hides the progress bar and hands the list to restoreInsurances, which sorts it,
 * fills the adapter, tells the optional ListEmptyListener and toggles the containers.
 * Long-pressing an item opens a contextual action bar whose delete item runs RemoveInsuranceTask
 * and then reloads; the edit screen triggers a reload by returning result code 5.
 */
package ru.talrifen.mcp.ui.fragment;

import android.content.Intent;
import android.content.Loader;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.talrifen.mcp.R;
import ru.talrifen.mcp.insurance.BuyInsuranceType;
import ru.talrifen.mcp.insurance.InsuranceAdvertService;
import ru.talrifen.mcp.insurance.InsuranceEditActivity;
import ru.talrifen.mcp.model.Document;
import ru.talrifen.mcp.model.Insurance;
import ru.talrifen.mcp.ui.adapters.InsuranceRecyclerAdapter;
import ru.talrifen.mcp.ui.fragment.base.LoaderListFragment;
import ru.talrifen.mcp.ui.loaders.InsurancesLoader;

/**
 * Loader-driven fragment whose data arrives as Object and is cast to a list of Insurance in
 * onLoaderResult.
 */
public class InsurancesListFragment extends LoaderListFragment<Object> {
    /**
     * The item decoration below handles only span indexes 0 and 1, so its margins assume exactly
     * this column count.
     */
    private static final int SPAN_COUNT = 2;

    private static final int REQUEST_INSURANCE_EDIT = 1;

    /**
     * Progress-bar view, not an Android Loader; the Runnables below show and hide it.
     */
    private View loader;
    /**
     * Created in onCreateView before loadInsurances posts to it, so nothing may post before the
     * view exists.
     */
    private Handler handler;
    InsuranceRecyclerAdapter insuranceAdapter;
    private ListEmptyListener listEmptyListener;
    private Button insuranceBuyBannerBtn;
    /**
     * Non-null while the contextual bar is shown; the long-click listener uses it to refuse a
     * second bar, and onDestroyActionMode resets it.
     */
    ActionMode actionMode;

    public static InsurancesListFragment newInstance() {
        InsurancesListFragment f = new InsurancesListFragment();
        Bundle args = new Bundle();

        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lets the fragment take part in the activity's options menu.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_insurance_list, container, false);

        loader = view.findViewById(R.id.progress_bar);
        handler = new Handler();
        insuranceAdapter = new InsuranceRecyclerAdapter(getActivity());

        insuranceBuyBannerBtn = (Button) view.findViewById(R.id.insurance_buy_banner_btn);
        insuranceBuyBannerBtn.setOnClickListener(v -> {
            InsuranceAdvertService service = new InsuranceAdvertService();
            service.startBuyInsurance(getActivity(), BuyInsuranceType.KASKO_OSAGO);
        });

        ViewGroup containerList = (ViewGroup) view.findViewById(R.id.container_list);
        // Both containers start hidden; restoreInsurances reveals one of them once loading ends.
        containerList.setVisibility(View.GONE);

        RecyclerView insuranceListView = (RecyclerView) containerList.findViewById(R.id.list);

        RecyclerView.LayoutManager manager = new GridLayoutManager(getActivity(), SPAN_COUNT);
        insuranceListView.setLayoutManager(manager);

        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Each column gets a full margin on its outer side and half a margin on the side
                // facing the other column, so the gap between columns equals one margin.
                int margin = getResources().getDimensionPixelSize(R.dimen.list_item_margin);
                outRect.left = margin;
                outRect.right = margin;

                GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();

                int spanIndex = layoutParams.getSpanIndex();
                if (spanIndex == 0) {
                    outRect.left = 0;
                    outRect.right = margin / 2;
                } else if (spanIndex == 1) {
                    outRect.left = margin / 2;
                    outRect.right = 0;
                }

                int childLayoutPosition = parent.getChildLayoutPosition(view);
                // Positions 0 and 1 form the first row, so they get no top offset; the early
                // return also means they never get a bottom margin, even when they are the last
                // items.
                if (childLayoutPosition == 0 || childLayoutPosition == 1) {
                    outRect.top = 0;
                    return;
                }

                outRect.top = margin;

                // Only the last row gets a bottom margin. With 6 items, position 5 is last and
                // position 4 is second-to-last in span 0, so both get it. With 5 items, position 3
                // is in span 1 and gets none.
                if (childLayoutPosition == insuranceAdapter.getItemCount() - 1) {
                    outRect.bottom = margin;
                } else if (childLayoutPosition == (insuranceAdapter.getItemCount() - 2) && spanIndex == 0) {
                    outRect.bottom = margin;
                }
            }
        };

        insuranceListView.addItemDecoration(itemDecoration);

        insuranceListView.setAdapter(insuranceAdapter);
        insuranceAdapter.setInsuranceClickListener(
                insurance -> startActivityForResult(InsuranceEditActivity.getStartIntent(getActivity(), insurance), REQUEST_INSURANCE_EDIT));
        insuranceAdapter.setAddButtonClickListener(
                () -> startActivityForResult(InsuranceEditActivity.getStartIntent(getActivity()), REQUEST_INSURANCE_EDIT));
        insuranceAdapter.setInsuranceLongClickListener((viewClicked, position) -> {
            // Ignores long presses while a contextual bar is already open.
            if (actionMode != null) {
                return;
            }
            viewClicked.setSelected(true);
            // Position and insurance are captured at press time and reused later by the delete
            // action.
            Insurance insurance = insuranceAdapter.getInsurance(position);
            actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(new ActionMode.Callback() {
                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    mode.getMenuInflater().inflate(R.menu.context_list_insurance, menu);
                    return true;
                }

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    // Returning false reports that the menu was not changed.
                    return false;
                }

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    viewClicked.setSelected(false);
                    switch (item.getItemId()) {
                        case R.id.delete:
                            RemoveInsuranceTask removeInsuranceTask = new RemoveInsuranceTask(getMcpBaseActivity(), insurance, () -> {
                                // Runs only after the task finishes: the item is removed from the
                                // adapter at once, and a full reload follows.
                                insuranceAdapter.remove(position);
                                startInsuranceLoading();
                            });

                            removeInsuranceTask.execute();
                            // Closing the mode calls onDestroyActionMode, which clears actionMode
                            // so a new long press works.
                            mode.finish();
                            return true;
                        default:
                            return false;
                    }
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {
                    viewClicked.setSelected(false);
                    actionMode = null;
                }
            });
        });

        ViewGroup containerEmpty = (ViewGroup) view.findViewById(R.id.container_empty);
        containerEmpty.setVisibility(View.GONE);

        Button addInsuranceBtn = (Button) containerEmpty.findViewById(R.id.add_insurance_btn);
        addInsuranceBtn.setOnClickListener(
                v -> startActivityForResult(InsuranceEditActivity.getStartIntent(getActivity()), REQUEST_INSURANCE_EDIT)
        );

        loadInsurances();

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 5 from the edit screen triggers a reload; other results leave the list
        // as it is.
        if (requestCode == REQUEST_INSURANCE_EDIT && resultCode == 5) {
            startInsuranceLoading();
        }
    }

    final void startInsuranceLoading() {
        // This id must match the cases in onLoaderCreate and onLoaderResult.
        runLoader(512345, InsurancesLoader.packArgs());
    }

    public void loadInsurances() {
        // Posting defers the progress-bar change to the handler's message loop instead of running
        // it within the current call.
        handler.post(new ShowProgressbarRunnable());
        startInsuranceLoading();
    }

    /**
     * A null list and an empty list are treated alike: the adapter is cleared and the empty state
     * is shown. getView() must be non-null, so this may only run while the view exists.
     */
    public void restoreInsurances(ArrayList<Insurance> insurances) {
        if (insurances != null && insurances.size() != 0) {
            // Sorts the caller's list in place before it is handed to the adapter.
            sortInsurance(insurances);
            insuranceAdapter.setInsurances(insurances);
            if (listEmptyListener != null) {
                listEmptyListener.onEmptyList(false);
            }
            initListView(getView());
        } else {
            insuranceAdapter.setInsurances(null);
            if (listEmptyListener != null) {
                listEmptyListener.onEmptyList(true);
            }
            initEmptyView(getView());
        }
    }

    @Override
    public Loader onLoaderCreate(int id, Bundle args) {
        // Any id other than 512345 yields null.
        Loader loader = null;

        switch (id) {
            case 512345:
                loader = new InsurancesLoader(getActivity());
                break;
        }
        return loader;
    }

    @Override
    public void onLoaderResult(int id, Object data) {
        switch (id) {
            case 512345:
                handler.post(new HideProgressbarRunnable());
                // Unchecked cast; a null result goes on to the empty state in restoreInsurances.
                ArrayList<Insurance> insurances = (ArrayList<Insurance>) data;
                restoreInsurances(insurances);
                break;
        }
    }

    @Override
    public void onLoaderException(int id, Exception exc) {
        super.onLoaderException(id, exc);

        // A failed load is shown as the empty state, so it looks the same as having no insurances.
        restoreInsurances(null);
        handler.post(new HideProgressbarRunnable());
    }

    public void setListEmptyListener(ListEmptyListener listener) {
        this.listEmptyListener = listener;
    }

    /**
     * The buy banner stays visible in both states.
     */
    private void initEmptyView(View view) {
        insuranceBuyBannerBtn.setVisibility(View.VISIBLE);

        ViewGroup containerList = (ViewGroup) view.findViewById(R.id.container_list);
        containerList.setVisibility(View.GONE);

        ViewGroup containerEmpty = (ViewGroup) view.findViewById(R.id.container_empty);
        containerEmpty.setVisibility(View.VISIBLE);
    }

    private void initListView(View view) {
        insuranceBuyBannerBtn.setVisibility(View.VISIBLE);

        ViewGroup containerList = (ViewGroup) view.findViewById(R.id.container_list);
        containerList.setVisibility(View.VISIBLE);

        ViewGroup containerEmpty = (ViewGroup) view.findViewById(R.id.container_empty);
        containerEmpty.setVisibility(View.GONE);
    }

    private void sortInsurance(List<Insurance> insurances) {
        Collections.sort(insurances, (ins1, ins2) -> {
            long time1 = ins1.getTime();
            long time2 = ins2.getTime();

            // Turns the millisecond time into a day count by dividing and rounding up. For
            // example, 90,000,000 gives about 1.04, which becomes 2, while exactly 86,400,000
            // gives 1. Two times that fall on the same counted day then tie and are ordered by
            // title.
            long insDayDeadline1 = (int) Math.ceil(time1 / 8.64E07);
            long insDayDeadline2 = (int) Math.ceil(time2 / 8.64E07);

            // Order by deadline day, then by document title
            long timeResult = insDayDeadline1 - insDayDeadline2;
            int result = 0;

            if (timeResult > 0) {
                result = 1;
            } else if (timeResult < 0) {
                result = -1;
            } else {
                Document doc1 = ins1.getDocument();
                Document doc2 = ins2.getDocument();
                boolean hasDoc1 = doc1 != null;
                boolean hasDoc2 = doc2 != null;

                // On a tie, an insurance without a document comes before one with a document.
                if (!hasDoc1 && !hasDoc2) {
                    return 0;
                }

                if (!hasDoc1) {
                    return -1;
                }

                if (!hasDoc2) {
                    return 1;
                }

                String docTitle1 = doc1.getTitle();
                String docTitle2 = doc2.getTitle();
                // TextUtils.isEmpty treats both null and "" as missing, and an insurance with no
                // title comes before one with a title.
                boolean hasDocTitle1 = !TextUtils.isEmpty(docTitle1);
                boolean hasDocTitle2 = !TextUtils.isEmpty(docTitle2);

                if (!hasDocTitle1 && !hasDocTitle2) {
                    return 0;
                }

                if (!hasDocTitle1) {
                    return -1;
                }

                if (!hasDocTitle2) {
                    return 1;
                }
                // Plain String.compareTo, so the order is case-sensitive and follows UTF-16 code
                // units.
                result = docTitle1.compareTo(docTitle2);
            }

            return result;
        });
    }

    private class HideProgressbarRunnable implements Runnable {
        @Override
        public void run() {
            loader.setVisibility(View.GONE);
        }
    }

    private class ShowProgressbarRunnable implements Runnable {
        @Override
        public void run() {
            // Sets the view to visible only when it is not already visible.
            if (loader.getVisibility() != View.VISIBLE) {
                loader.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Lets a host react when the loaded list becomes empty (true) or non-empty (false).
     */
    public interface ListEmptyListener {
        void onEmptyList(boolean empty);
    }
}
