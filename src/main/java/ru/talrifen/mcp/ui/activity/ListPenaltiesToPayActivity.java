package ru.talrifen.mcp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import ru.talrifen.mcp.model.GroupError;
import ru.talrifen.mcp.ui.activity.base.McpBaseActivity;
import ru.talrifen.mcp.ui.adapters.penalty.PenaltyAdapter;

/**
 * The older version's list of fines of a group payment that failed in part: each fine with the
 * error the server gave for it.
 */
public class ListPenaltiesToPayActivity extends McpBaseActivity {

    /**
     * The caller matches this code in onActivityResult.
     */
    public static final int REQUEST_CODE = 3917;
    private static final String EXTRA_GROUP_ERROR = "group_error";

    /**
     * GroupError travels as a Serializable extra.
     */
    public static void startForResult(Activity activity, GroupError groupError) {
        activity.startActivityForResult(new Intent(activity, ListPenaltiesToPayActivity.class)
                .putExtra(EXTRA_GROUP_ERROR, groupError), REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PenaltyAdapter adapter = new PenaltyAdapter(this);
        // The adapter is rebuilt from the intent on every create, including after recreation.
        adapter.setGroupError((GroupError) getIntent().getSerializableExtra(EXTRA_GROUP_ERROR));
        ListView listView = new ListView(this);
        listView.setAdapter(adapter);
        setContentView(listView);
    }
}
