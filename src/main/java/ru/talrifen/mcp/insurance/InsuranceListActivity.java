/*
 * Shows the insurance list as a root screen of the sliding navigation, with an
 * InsurancesListFragment in the list_insurance container. The fragment is created once and reused
 * when the activity is recreated.
 */
package ru.talrifen.mcp.insurance;

import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import ru.talrifen.mcp.R;
import ru.talrifen.mcp.ui.activity.base.BaseSlidingActivity;
import ru.talrifen.mcp.ui.fragment.InsurancesListFragment;

public class InsuranceListActivity extends BaseSlidingActivity {
    private InsurancesListFragment insurancesListFragment;

    public static Intent getStartIntentHome(Context context) {
        // NEW_TASK together with CLEAR_TASK removes every activity already in the task, so the
        // list becomes its only screen.
        return new Intent(context, InsuranceListActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    public static Intent getStartIntent(Context context) {
        return new Intent(context, InsuranceListActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_insurance_list);

        FragmentManager fm = getFragmentManager();
        insurancesListFragment = (InsurancesListFragment) fm.findFragmentById(R.id.list_insurance);

        // After recreation the fragment manager restores the earlier fragment, so a new one is
        // added only when none is found, which keeps two lists from stacking.
        if (insurancesListFragment == null) {
            insurancesListFragment = InsurancesListFragment.newInstance();
            fm.beginTransaction()
                    .add(R.id.list_insurance, insurancesListFragment)
                    .commit();
        }
    }

    @Override
    protected boolean isRootActivity() {
        return true;
    }

    @NonNull
    @Override
    public String getScreenName() {
        return "TF.Insurance.List";
    }
}
