/*
 * Common base for the app's screens. It adds lifecycle bookkeeping, toolbar setup, dialog gating,
 * permission and offer handling, analytics defaults and home navigation on top of
 * AppCompatActivity. onCreate builds the ActivityHelper, PermissionHelper and OfferHelper, and
 * later lifecycle callbacks, activity results, permission results and dialog clicks are forwarded
 * to them. setContentView looks up the toolbar through the helper, so subclasses must call it only
 * after super.onCreate. The canShowDialog flag is opened in onResume and closed in
 * onSaveInstanceState, and it decides whether the showDialogSafe methods show anything.
 */
package ru.talrifen.mcp.ui.activity.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import androidx.core.app.NavUtils;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import ru.talrifen.mcp.App;
import ru.talrifen.mcp.R;
import ru.talrifen.mcp.analitics.gtm.GTMScreen;
import ru.talrifen.mcp.dependency.DependencyGraphContainer;
import ru.talrifen.mcp.offers.OfferHelper;
import ru.talrifen.mcp.ui.activity.DestroyableActivity;
import ru.tinkoff.mcp.ui.activity.MainActivity;
import ru.tinkoff.mcp.ui.activity.Tab;
import ru.talrifen.mcp.ui.activity.PenaltySearchActivity;
import ru.talrifen.mcp.ui.dialogs.McpBottomSheetDialogFragment;
import ru.talrifen.mcp.ui.dialogs.McpDialogFragment;
import ru.talrifen.mcp.util.permissions.PermissionHelper;
import ru.talrifen.mcp.util.permissions.PermissionProvider;
import ru.talrifen.cards.Logger;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public abstract class McpBaseActivity extends AppCompatActivity implements GTMScreen, DestroyableActivity, McpDialogFragment.McpDialogClickListener, PermissionProvider
{
    public static final String BUNDLE_INSURANCE_INFO = "bundle_insurance_info";
    public static final String BUNDLE_ALARM_TYPE = "bundle_alarm_type";
    public static final String BUNDLE_INSURANCE_TYPE = "bundle_insurance_type";
    public static final int REQUEST_CODE_OFFER_INSURANCE = 1;
    public static final int REQUEST_CODE_OFFER_SAVE_CARD = 2;

    private static final String TAG = McpBaseActivity.class.getSimpleName();
    private static final String UNNAMED_SCREEN = "unnamed_screen";

    protected App app;
    protected Toolbar toolBar;
    /**
     * Set before super.onDestroy runs, so _isDestroyed reports true even if the platform teardown
     * throws.
     */
    private Boolean isDestroyed = false;
    /**
     * Becomes true on the first onRestart, when the screen comes back from being stopped, and
     * nothing in this class sets it back to false.
     */
    private boolean restarted = false;
    /**
     * True only between onResume and the next onSaveInstanceState; while it is false, both
     * showDialogSafe methods drop the dialog rather than queue it.
     */
    private boolean canShowDialog;

    protected ActivityHelper activityHelper;
    private PermissionHelper permissionHelper;
    private OfferHelper offerHelper;

    protected ActionBar actionBar;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        app = App.getInstance();
        actionBar = getSupportActionBar();

        // The helper must exist before anything else uses it, because _findViewById, and through
        // it setContentView, delegates to it.
        activityHelper = new ActivityHelper(this);
        activityHelper.onCreate(savedInstanceState);

        permissionHelper = new PermissionHelper(this);
        offerHelper = new OfferHelper(this);
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        restarted = true;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        canShowDialog = true;

        activityHelper.onResume();
        offerHelper.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        activityHelper.onPause();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        activityHelper.onStop();
    }

    @Override
    protected void onDestroy()
    {
        try
        {
            isDestroyed = true;
            super.onDestroy();
        }
        catch (Exception exception)
        {
            // Exceptions from the platform teardown are logged and swallowed, so a failing destroy
            // does not crash the app.
            Logger.e(TAG, "Activity could not be destroyed properly", exception);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // Closed before state is saved, because fragment transactions committed after that point
        // throw IllegalStateException.
        canShowDialog = false;
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        offerHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public PermissionHelper getPermissionHelper()
    {
        return permissionHelper;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                  @NonNull String[] permissions,
                                  @NonNull int[] grantResults) {

        // Only the permission names and grant results are handed to the helper; the request code
        // is not passed on.
        permissionHelper.processResult(permissions, grantResults);
    }

    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);

        // Layouts without an app_toolbar view keep the default action bar and skip the toolbar
        // setup below.
        toolBar = _findViewById(R.id.app_toolbar);
        if(toolBar != null)
        {
            setSupportActionBar(toolBar);
            initSupportActionBar();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch(item.getItemId())
        {
            case android.R.id.home:
                // Opens the parent declared for this activity with CLEAR_TOP, so any screens above
                // an existing copy of that parent are closed; without a declared parent the screen
                // simply finishes.
                Intent upIntent = NavUtils.getParentActivityIntent(this);
                if(upIntent != null)
                {
                    upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(upIntent);
                }
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        // Every touch on any screen starts an asynchronous login check before the event reaches
        // the views.
        DependencyGraphContainer.graph().getSecurityManager().checkLoginAsync();
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void attachBaseContext(Context newBase)
    {
        // Wraps the base context with Calligraphy so that views inflated by this activity get its
        // custom font handling.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public boolean _isDestroyed()
    {
        return isDestroyed;
    }

    @Override
    public boolean isVisible()
    {
        return activityHelper.isVisible();
    }

    @Override
    public void setTitle(int title)
    {
        // Writes into the custom toolbar_title view instead of the framework title, which
        // initSupportActionBar hides.
        TextView toolbarTitle = (TextView) toolBar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(title);
    }

    @Override
    public void setTitle(CharSequence title)
    {
        TextView toolbarTitle = (TextView) toolBar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(title);
    }

    @NonNull
    @Override
    public String getScreenName()
    {
        // Default analytics name; every screen that doesn't override this reports under the same
        // value.
        return UNNAMED_SCREEN;
    }

    @NonNull
    @Override
    public Map<String, Object> collectDataForAnalytics()
    {
        // A new empty map on each call, so a caller may add entries to it.
        return new HashMap<>();
    }

    public void setCanShowNotifications(boolean isNotify)
    {
        activityHelper.setCanShowNotifications(isNotify);
    }

    public boolean isRestarted()
    {
        return restarted;
    }

    public void showDialogSafe(McpBottomSheetDialogFragment dialog)
    {
        if(canShowDialog)
        {
            dialog.show(getSupportFragmentManager());
        }
    }

    public void showDialogSafe(McpDialogFragment dialog)
    {
        if(canShowDialog)
        {
            // Uses the framework fragment manager, unlike the bottom-sheet overload above, which
            // uses the support one.
            dialog.show(getFragmentManager());
        }
    }

    @Override
    public void onClickDialogButton(McpDialogFragment mcpDialogFragment, int buttonIndex, int requestId)
    {
        offerHelper.onClickDialogButton(mcpDialogFragment, buttonIndex, requestId);
    }

    /**
     * Shows correct landing activity according to the current user state
     */
    public void goHomeActivity()
    {
        // Any saved document sends the user to the main screen on the fines tab. For example, one
        // document opens MainActivity, and zero documents open the penalty search home.
        if (DependencyGraphContainer.graph().getDocumentManager().getDocuments().size() > 0)
        {
            startActivity(MainActivity.Companion.createIntent(this, Tab.FINES));
        }
        else
        {
            PenaltySearchActivity.startHome(this);
        }
    }

    protected <T> T _findViewById(int viewId)
    {
        // The generic return lets callers assign without a cast; a wrong target type fails with
        // ClassCastException at the caller's assignment.
        return activityHelper._findViewById(viewId);
    }

    private void initSupportActionBar()
    {
        if(getSupportActionBar() != null)
        {
            // Shows the up arrow, which onOptionsItemSelected handles, and hides the built-in
            // title.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            // Copies the activity label into toolbar_title through the CharSequence setTitle
            // overload.
            setTitle(getTitle());
        }
    }
}
