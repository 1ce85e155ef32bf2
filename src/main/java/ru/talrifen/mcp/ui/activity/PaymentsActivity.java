/*
 * Shows the payment history by placing a HistoryFragment over the activity's content view; the
 * activity itself holds no state.
 */
package ru.talrifen.mcp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import ru.talrifen.mcp.offers.MarkerOfferCheckable;
import ru.talrifen.mcp.ui.activity.base.McpBaseActivity;
import ru.talrifen.mcp.ui.fragment.payments.HistoryFragment;

/**
 * The older version's payment history: shows the history of paid fines.
 */
public class PaymentsActivity extends McpBaseActivity implements MarkerOfferCheckable {

    public static void start(Context context) {
        context.startActivity(new Intent(context, PaymentsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is added only on a fresh create; on recreation the fragment manager
        // restores the earlier one, and adding again would stack a second history.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(android.R.id.content, new HistoryFragment()).commit();
        }
    }
}
