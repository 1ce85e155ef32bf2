package ru.talrifen.mcp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import ru.talrifen.mcp.model.Penalty;
import ru.talrifen.mcp.ui.activity.base.McpBaseActivity;
import ru.talrifen.mcp.ui.fragment.PenaltyDateFragment;

/**
 * The older version's fine details: the fine's discount or payment deadline.
 */
public class PenaltyDetailsActivity extends McpBaseActivity {

    private static final String EXTRA_PENALTY = "penalty";

    public static Intent getStartIntent(Context context, Penalty penalty) {
        return new Intent(context, PenaltyDetailsActivity.class).putExtra(EXTRA_PENALTY, penalty);
    }

    /**
     * Opens the details as a new task, without the screen it was opened from under it.
     */
    public static void startWithoutParentActivity(Context context, Penalty penalty) {
        context.startActivity(getStartIntent(context, penalty)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added only on first creation; the restored fragment already holds the fine.
        if (savedInstanceState == null) {
            Penalty penalty = (Penalty) getIntent().getSerializableExtra(EXTRA_PENALTY);
            getFragmentManager().beginTransaction()
                    .add(android.R.id.content, PenaltyDateFragment.newInstance(penalty))
                    .commit();
        }
    }
}
