/*
 * Hosts the screen for adding a new insurance or editing one passed in the start intent. On
 * creation it runs an auth check that may open sign-up, builds an InsuranceEditFragment with or
 * without that insurance, wires its events, and attaches it after a short delay. The fragment's
 * validity reports switch the toolbar confirm item on or off, and tapping that item asks the
 * fragment to save. Adding, removing and a successful sign-up all set RESULT_UPDATED for the
 * caller, while a sign-up that does not succeed closes the screen.
 */
package ru.talrifen.mcp.insurance;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.Menu;
import android.view.MenuItem;

import ru.talrifen.mcp.R;
import ru.talrifen.mcp.model.Insurance;
import ru.talrifen.mcp.task.CheckAuthTask;
import ru.talrifen.mcp.ui.activity.SignUpActivity;
import ru.talrifen.mcp.ui.activity.base.McpBaseActivity;
import ru.talrifen.mcp.ui.fragment.InsuranceEditFragment;

public class InsuranceEditActivity extends McpBaseActivity {
    InsuranceEditFragment fragment;
    /**
     * Starts false, so the confirm item stays disabled until the fragment first reports valid
     * content.
     */
    boolean isMenuButtonAllowed = false;

    /* Result Codes */
    public final static int RESULT_UPDATED = 5;

    private final static int REQUEST_SIGN_UP = 11;

    /* Keys */
    static final String BUNDLE_INSURANCE = "bundle_insurance";

    public static Intent getStartIntent(Context context) {
        return new Intent(context, InsuranceEditActivity.class);
    }

    public static Intent getStartIntent(Context context, Insurance insurance) {
        Intent i = new Intent(context, InsuranceEditActivity.class);
        i.putExtra(BUNDLE_INSURANCE, insurance);
        return i;
    }

    public static void start(Context context) {
        context.startActivity(getStartIntent(context));
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The task reports back asynchronously, and sign-up starts only when its value is Boolean
        // false; null or true leaves the screen open. The sign-up result comes back in
        // onActivityResult under REQUEST_SIGN_UP.
        new CheckAuthTask(this, needSignUp -> {
            if (needSignUp != null && !needSignUp) {
                Intent signUpActivityIntent = SignUpActivity.getStartIntent(InsuranceEditActivity.this, 23);
                startActivityForResult(signUpActivityIntent, REQUEST_SIGN_UP);
            }
        }).execute();

        setContentView(R.layout.activity_insurance_edit);

        // The extra picks the mode: present means editing that insurance, absent means a blank add
        // form, and getScreenName uses the same test.
        if (getIntent().getSerializableExtra(BUNDLE_INSURANCE) != null) {
            fragment = InsuranceEditFragment.newInstance((Insurance) getIntent().getSerializableExtra(BUNDLE_INSURANCE));
        } else {
            fragment = InsuranceEditFragment.newInstance();
        }

        // The listener is set here, before the delayed attach in setupEditInsuranceFragment, so
        // the fragment has it by the time it is shown.
        fragment.setListener(new InsuranceEditFragment.FragmentEvents() {
            @Override
            public void onInsuranceRemoved() {
                setResult(RESULT_UPDATED);
                finish();
            }

            @Override
            public void onInsuranceAdded() {
                setResult(RESULT_UPDATED);
                finish();
            }

            @Override
            public void onValidChanged(boolean isValid) {
                enableMenuButton(isValid);
            }
        });

        setupEditInsuranceFragment();

        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white);
        }
    }

    private void enableMenuButton(boolean isValid) {
        isMenuButtonAllowed = isValid;
        // Rebuilds the menu, which runs onPrepareOptionsMenu to apply the new flag.
        invalidateOptionsMenu();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isConsumed;

        switch (item.getItemId()) {
            case R.id.add_menu_ok:
                // The screen is not closed here; closing happens in the fragment's add or remove
                // callbacks.
                fragment.saveContent();
                isConsumed = true;
                break;
            default:
                isConsumed = super.onOptionsItemSelected(item);
                break;
        }

        return isConsumed;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Assumes the confirm item is the first item inflated from activity_add.
        menu.getItem(0).setEnabled(isMenuButtonAllowed);
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.activity_add, menu);

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_SIGN_UP:
                if (resultCode == SignUpActivity.RESULT_SUCCESS) {
                    // The fragment is attached only after a 200 ms delay, so it may not be added
                    // yet when sign-up returns; in that case updateUI is skipped.
                    if (fragment != null && fragment.isAdded()) {
                        fragment.updateUI();
                    }
                    setResult(RESULT_UPDATED);
                } else {
                    // Any result other than success, including a cancelled sign-up, closes the
                    // editor.
                    finish();
                }
                break;
        }
    }

    @NonNull
    @Override
    public String getScreenName() {
        return getIntent().getSerializableExtra(BUNDLE_INSURANCE) != null ? "TF.Insurance.Edit" : "TF.Insurance.Add";
    }

    private void setupEditInsuranceFragment() {
        // The commit is posted 200 ms later on this thread's looper instead of running inside
        // onCreate, so the fragment field must already hold the configured fragment.
        new Handler().postDelayed(() -> {
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.edit_insurance, fragment);
            fragmentTransaction.commit();
        }, 200);
    }
}
