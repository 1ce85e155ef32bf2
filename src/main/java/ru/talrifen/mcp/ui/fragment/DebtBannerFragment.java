/*
 * Shows a tappable banner warning about unpaid penalties when any document's unpaid total reaches
 * a configured minimum, and removes it on tap or after a configured delay. Callers check the
 * static isNeedShow before adding the fragment. Once any instance resumes, a static flag makes
 * isNeedShow return false for every later call in the process. The timer holds the fragment only
 * weakly, so a pending timer does not keep it in memory.
 */
package ru.talrifen.mcp.ui.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.List;

import ru.talrifen.mcp.App;
import ru.talrifen.mcp.R;
import ru.talrifen.mcp.dependency.DependencyGraphContainer;
import ru.talrifen.mcp.document.DocumentUtility;
import ru.talrifen.mcp.model.Document;
import ru.talrifen.mcp.model.Penalty;
import ru.talrifen.mcp.penalty.PenaltiesManager;
import ru.talrifen.mcp.penalty.PenaltyUtility;
import ru.talrifen.mcp.penalty.predicate.NotPayPredicate;

public class DebtBannerFragment extends Fragment {

    private static boolean alreadyShown;
    private CountDownTimer overTimeTimer;

    public DebtBannerFragment() {
        overTimeTimer = new OverTimeTimer(this);
    }

    /**
     * For each document, sums the full amounts of unpaid penalties whose document number matches
     * it. With a minimum of 500, penalties of 300 and 250 on one document give 550 and return
     * true. A null or empty list returns false.
     */
    public static boolean isNeedShow(@Nullable List<Document> documents) {
        if (alreadyShown || (documents == null)) {
            return false;
        }

        PenaltiesManager penaltiesManager = DependencyGraphContainer.graph().getPenaltiesManager();
        int minDebt = App.getInstance().graph().getConfigProvider().getConfigs().getMinDocumentDebt();

        for (Document document : documents) {
            int documentDebt = 0;
            List<Penalty> penalties = penaltiesManager.getPenalties(new NotPayPredicate(),
                    penalty -> DocumentUtility.isEqualNumber(document, penalty.getDocument()));
            for (Penalty penalty : penalties) {
                documentDebt += PenaltyUtility.getFullAmount(penalty);
            }
            // The comparison is inclusive, so a debt exactly equal to the minimum already shows
            // the banner.
            if (documentDebt >= minDebt) {
                return true;
            }
        }
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_debtor_banner, container, false);
        ((TextView) view.findViewById(R.id.text)).setText(getString(R.string.penalties_debt_warning_banner_title,
                DependencyGraphContainer.graph().getConfigProvider().getConfigs().getMinDocumentDebt()
                ));

        // Tapping anywhere on the banner removes this fragment at once.
        view.setOnClickListener(v -> {
            FragmentManager fragmentManager = getActivity().getFragmentManager();
            fragmentManager.beginTransaction().remove(DebtBannerFragment.this).commit();
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        overTimeTimer.start();
        // The flag is set on resume, not on creation, so the banner counts as shown only once it
        // is visible. Nothing in this class resets it, so it blocks later isNeedShow calls.
        alreadyShown = true;
    }

    private static class OverTimeTimer extends CountDownTimer {

        WeakReference<DebtBannerFragment> weakReferenceFragment;

        public OverTimeTimer(DebtBannerFragment fragment) {
            // Both the total duration and the tick interval use the same config value, so the
            // timer acts as a single delay before onFinish, and onTick does nothing.
            super(
                    DependencyGraphContainer.graph().getConfigProvider().getConfigs().getDebtHideTimeInterval(),
                    DependencyGraphContainer.graph().getConfigProvider().getConfigs().getDebtHideTimeInterval()
            );
            weakReferenceFragment = new WeakReference<>(fragment);
        }

        @Override
        public void onTick(long l) {
        }

        @Override
        public void onFinish() {
            DebtBannerFragment f = weakReferenceFragment.get();
            // Removal is skipped when the fragment is gone or no longer added, for example after a
            // tap already removed it. The commit allows state loss because the timer can fire
            // after the activity has saved its state.
            if ((f != null) && f.isAdded()) {
                f.getActivity().getFragmentManager()
                        .beginTransaction()
                        .remove(f)
                        .commitAllowingStateLoss();
            }
        }
    }
}
