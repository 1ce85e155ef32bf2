/*
 * Base activity that puts each subclass screen inside a side drawer menu. onCreate installs a
 * shell layout, and each subclass's own layout is inflated into a stub inside it through the
 * overridden setContentView. Two drawer items show badges with the number of documents and unpaid
 * penalties. These are seeded in onCreate and refreshed on the UI thread when the document or
 * penalty manager reports changes. Tapping a menu item either closes the drawer, when the item
 * belongs to the current screen, or starts the target screen and finishes this one; loader calls
 * are forwarded to a helper created in onCreate.
 */
package ru.talrifen.mcp.ui.activity.base;

import android.content.Context;
import android.content.Loader;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.google.common.collect.ImmutableMap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.talrifen.mcp.R;
import ru.talrifen.mcp.analitics.AnalyticsMethods;
import ru.talrifen.mcp.analitics.event.EventSender;
import ru.talrifen.mcp.analitics.event.ScreenLoadedEvent;
import ru.talrifen.mcp.analitics.gtm.GTMScreen;
import ru.talrifen.mcp.dependency.DependencyGraphContainer;
import ru.talrifen.mcp.document.DocumentManager;
import ru.talrifen.mcp.document.DocumentManagerListener;
import ru.talrifen.mcp.insurance.InsuranceListActivity;
import ru.talrifen.mcp.model.Document;
import ru.talrifen.mcp.model.Penalty;
import ru.talrifen.mcp.penalty.PenaltiesManager;
import ru.talrifen.mcp.penalty.PenaltiesManagerListener;
import ru.talrifen.mcp.penalty.predicate.NotPayPredicate;
import ru.talrifen.mcp.ui.BaseOnClickListener;
import ru.talrifen.mcp.ui.MbLoaderHelper;
import ru.talrifen.mcp.ui.activity.PaymentsActivity;
import ru.talrifen.mcp.ui.activity.PenaltiesGroupedListActivity;
import ru.tinkoff.mcp.more.aboutapp.AboutAppActivity;
import ru.tinkoff.mcp.ui.activity.MainActivity;
import ru.tinkoff.mcp.ui.activity.Tab;
import ru.talrifen.mcp.ui.activity.PenaltySearchActivity;
import ru.talrifen.mcp.ui.activity.SubscriptionActivity;
import ru.talrifen.mcp.ui.loaders.base.BaseLoader;
import ru.talrifen.mcp.ui.loaders.base.LoaderHelper;
import ru.talrifen.mcp.ui.loaders.base.LoaderManager;
import ru.talrifen.mcp.ui.loaders.base.LoaderResult;
import ru.talrifen.mcp.ui.loaders.base.OnLoadFinishedListener;
import ru.talrifen.mcp.ui.widget.SideMenuItem;
import ru.talrifen.cards.Logger;

public abstract class BaseSlidingActivity extends McpBaseActivity implements DocumentManagerListener,
                                                                             PenaltiesManagerListener,
                                                                             LoaderManager<Object>,
                                                                             OnLoadFinishedListener<Object>
{

    private static final String TAG = BaseSlidingActivity.class.getSimpleName();

    /**
     * Keys are fully qualified activity class names and values the side-menu item that stands for
     * that screen; several screens can share one item, e.g. both penalty screens map to
     * menu_item_penalties_new. highlightMenuItem selects the mapped item, and the click listener
     * uses the same lookup so that tapping the current screen's item only toggles the drawer.
     * Activities absent from the map get no highlight.
     */
    static final Map<String, Integer> highlightsMap = new ImmutableMap.Builder<String, Integer>()
            .put(PenaltiesGroupedListActivity.class.getName(), R.id.menu_item_penalties_new)
            .put(PenaltySearchActivity.class.getName(), R.id.menu_item_penalties_new)
            .put(PaymentsActivity.class.getName(), R.id.menu_item_payments_new)
            .put("ru.talrifen.mcp.ui.activity.DocumentsListActivity", R.id.menu_item_documents_new)
            .put(InsuranceListActivity.class.getName(), R.id.menu_item_insurances_new)
            .put(SubscriptionActivity.class.getName(), R.id.menu_item_subscribes_new)
            .put("ru.talrifen.mcp.ui.activity.AskDocumentsActivity", R.id.menu_item_subscribes_new)
            .put("ru.talrifen.mcp.ui.activity.ContactsActivity", R.id.menu_options_new)
            .build();

    protected DrawerLayout drawerLayout;

    private ViewStub contentStub;

    private View drawerView;

    /**
     * Set true in onResume and false in onPause; subclasses can read it directly, while the
     * isVisible() method returns activityHelper's answer instead.
     */
    protected boolean isVisible;

    private SideMenuItem penaltyMenuItem;
    private SideMenuItem documentMenuItem;

    private LoaderHelper<Object> loaderHelper;

    /**
     * Set in onDestroy before the superclass runs and returned by _isDestroyed.
     */
    private Boolean isDestroyed = false;

    // region DependencyGraph
    @NonNull
    final DocumentManager documentManager = DependencyGraphContainer.graph().getDocumentManager();
    /**
     * These managers are resolved from the dependency graph when the instance is constructed,
     * before onCreate runs, so the graph must already be available then.
     */
    @NonNull
    private final PenaltiesManager penaltiesManager = DependencyGraphContainer.graph().getPenaltiesManager();
    @NonNull
    private final EventSender eventSender = DependencyGraphContainer.graph().getEventSender();
    // endregion

    private ActionBarDrawerToggle mDrawerToggle;

    /**
     * The drawer toggle exists only for root activities, so the sync is skipped for the others.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        if (isRootActivity())
        {
            mDrawerToggle.syncState();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The shell goes through super.setContentView because this class overrides setContentView
        // to inflate into contentStub, which is still null at this point.
        super.setContentView(R.layout.activity_menu);

        // The activity is passed for all three arguments; runLoader, getLoader and the loader
        // callbacks below delegate to this helper.
        loaderHelper = new MbLoaderHelper<Object>(this, this, this);

        drawerLayout = _findViewById(R.id.drawer_layout);
        contentStub = _findViewById(R.id.content_stub);
        drawerView = _findViewById(R.id.drawer_view);
        documentMenuItem = (SideMenuItem) findViewById(R.id.menu_item_documents_new);
        penaltyMenuItem = (SideMenuItem) findViewById(R.id.menu_item_penalties_new);

        // One listener instance serves all six menu items and tells them apart by view id.
        BaseOnClickListener listener = getListener();
        findViewById(R.id.menu_item_penalties_new).setOnClickListener(listener);
        findViewById(R.id.menu_item_documents_new).setOnClickListener(listener);
        findViewById(R.id.menu_item_subscribes_new).setOnClickListener(listener);
        findViewById(R.id.menu_item_insurances_new).setOnClickListener(listener);
        findViewById(R.id.menu_options_new).setOnClickListener(listener);
        findViewById(R.id.menu_item_payments_new).setOnClickListener(listener);

        ActionBar bar = getSupportActionBar();
        if (bar != null && isRootActivity())
        {
            bar.setHomeButtonEnabled(true);
        }

        if (isRootActivity())
        {
            // Built only for root activities, tying the toolbar's navigation icon to the drawer;
            // both overrides call invalidateOptionsMenu so onPrepareOptionsMenu can strip toolbar
            // actions while the drawer is open.
            mDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolBar, R.string.menu_name, R.string.menu_name
            )
            {
                @Override
                public void onDrawerClosed(View view)
                {
                    super.onDrawerClosed(view);
                    invalidateOptionsMenu(); // creates call to
                    // onPrepareOptionsMenu()
                }

                @Override
                public void onDrawerOpened(View drawerView)
                {
                    super.onDrawerOpened(drawerView);
                    // Each opening of the drawer sends a screen-loaded analytics event with a
                    // fixed screen name and an empty data map.
                    eventSender.send(new ScreenLoadedEvent(new GTMScreen()
                    {
                        @NonNull
                        @Override
                        public String getScreenName()
                        {
                            return "TF.Menu";
                        }

                        @NonNull
                        @Override
                        public Map<String, Object> collectDataForAnalytics()
                        {
                            return new HashMap<>();
                        }
                    }));
                    invalidateOptionsMenu(); // creates call to
                    // onPrepareOptionsMenu()
                }
            };
        }
        // Set the drawer toggle as the DrawerListener
        drawerLayout.addDrawerListener(mDrawerToggle);
        // Registered here and removed in onDestroy, so callbacks may arrive, on a worker thread,
        // for as long as the activity exists.
        documentManager.addDocumentManagerListener(this);
        penaltiesManager.addPenaltiesManagerListener(this);

        // The badges are seeded from the current counts because the listeners only report later
        // changes.
        updateDocumentMarker(documentManager.getDocuments().size());
        updatePenaltyMarker(penaltiesManager.getPenalties(new NotPayPredicate()).size());
    }

    @Override
    protected void onDestroy()
    {
        // Listeners are removed first so no manager callback reaches an activity that is being
        // torn down.
        documentManager.removeDocumentManagerListener(this);
        penaltiesManager.removePenaltiesManagerListener(this);
        try
        {
            // The flag is set before the superclass runs, so it reads true even if super.onDestroy
            // throws; such an exception is logged and swallowed.
            isDestroyed = true;
            super.onDestroy();
        }
        catch (Exception e)
        {
            Logger.e(TAG, "Activity could not be destroyed properly", e);
        }
    }


    /**
     * Subclass layouts are inflated into the stub inside the drawer shell instead of replacing the
     * window content. This must run after this class's onCreate has set contentStub, and at most
     * once, because a ViewStub removes itself from its parent when inflated and cannot be inflated
     * again.
     */
    @Override
    public void setContentView(int layoutResId)
    {
        contentStub.setLayoutResource(layoutResId);
        contentStub.inflate();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        isVisible = true;
        // Re-marks the current screen's item each time the activity returns to the foreground.
        highlightMenuItem();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        isVisible = false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // On a root activity the home button toggles the drawer and the event is consumed; on
        // other activities, and for all other items, the superclass decides.
        boolean result;
        switch (item.getItemId())
        {
            case android.R.id.home:
            {
                if (isRootActivity())
                {
                    toggleMenu();
                    result = true;
                }
                else result = super.onOptionsItemSelected(item);
                break;
            }
            default:
            {
                result = super.onOptionsItemSelected(item);
                break;
            }
        }
        return result;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        // Reached after the drawer toggle invalidates the menu: while the drawer is open the
        // toolbar actions are cleared, the keyboard is hidden and the current item highlighted.
        boolean drawerOpen = drawerLayout.isDrawerOpen(drawerView);
        if (drawerOpen)
        {
            menu.clear();
            hideKeyboard();
            highlightMenuItem();
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @WorkerThread
    @Override
    public void documentsChanged(@NonNull final List<Document> changedDocument, @NonNull DocumentManagerListener.Action action)
    {
        // Only ADD and REMOVE refresh the badges. Both counts are read on the calling thread, then
        // the final values are captured in a lambda posted with runOnUiThread, because the badge
        // views may only be touched on the main thread.
        if(action == DocumentManagerListener.Action.ADD || action == DocumentManagerListener.Action.REMOVE) {
            final int documentCount = documentManager.getDocuments().size();
            final int penaltyCount = penaltiesManager.getPenalties(new NotPayPredicate()).size();
            runOnUiThread(()-> {
                updateDocumentMarker(documentCount);
                updatePenaltyMarker(penaltyCount);
            });
        }
    }

    @Override
    @WorkerThread
    public void changedPenalties(@Nullable List<Penalty> penalties, @NonNull PenaltiesManagerListener.Action action)
    {
        // ADD, REMOVE and UPDATE all recount; the count is re-queried from the manager with
        // NotPayPredicate rather than taken from the passed list, which may be null.
        if(action == PenaltiesManagerListener.Action.REMOVE || action == PenaltiesManagerListener.Action.ADD || action == PenaltiesManagerListener.Action.UPDATE){
            int penaltyCount = penaltiesManager.getPenalties(new NotPayPredicate()).size();
            runOnUiThread(() -> updatePenaltyMarker(penaltyCount));
        }
    }

    @Override
    public void onBackPressed()
    {
        // Back first closes an open drawer and only leaves the screen when the drawer is already
        // closed.
        if (drawerLayout.isDrawerOpen(drawerView))
        {
            drawerLayout.closeDrawer(drawerView);
        }
        else super.onBackPressed();
    }

    /**
     * Subclasses return true to get the drawer toggle, the home button and home-press handling; by
     * default these are off.
     */
    protected boolean isRootActivity()
    {
        return false;
    }

    /**
     * The generic return lets onCreate assign drawerLayout, contentStub and drawerView without
     * casts, unlike the SideMenuItem lookups that use findViewById.
     */
    @Override
    protected <T> T _findViewById(int viewId)
    {
        return activityHelper._findViewById(viewId);
    }

    @Override
    public boolean isVisible()
    {
        return activityHelper.isVisible();
    }

    @Override
    public boolean _isDestroyed()
    {
        return isDestroyed;
    }

    private void hideKeyboard()
    {
        // Does nothing when no view has focus, since there is no window token to hide the keyboard
        // from.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focusedView = getCurrentFocus();
        if (focusedView != null)
        {
            imm.hideSoftInputFromWindow(focusedView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Looks up the runtime subclass name, so it marks the item of the concrete screen; this class
     * only ever sets selection and never clears it.
     */
    private void highlightMenuItem()
    {
        Integer menuItemId = highlightsMap.get(BaseSlidingActivity.this.getClass().getName());
        if (menuItemId != null) findViewById(menuItemId).setSelected(true);
    }

    public void toggleMenu()
    {
        // Before opening, the current item is highlighted and the keyboard hidden so the drawer is
        // not covered by it.
        if (drawerLayout.isDrawerOpen(drawerView))
        {
            drawerLayout.closeDrawer(drawerView);
        }
        else
        {
            highlightMenuItem();
            hideKeyboard();
            drawerLayout.openDrawer(drawerView);
        }
    }

    /**
     * Returns no loader by default; subclasses override it for their own loader ids and must call
     * super.
     */
    @CallSuper
    @Override
    public Loader<LoaderResult<Object>> onLoaderCreate(int id, Bundle args)
    {
        return null;
    }

    /**
     * Empty default that subclasses override to receive loader results, calling super as the
     * annotation requires.
     */
    @CallSuper
    @Override
    public void onLoaderResult(int id, Object result)
    {
    }

    @Override
    public void onLoaderException(int id, Exception exception)
    {
        loaderHelper.onLoaderException(id, exception);
    }

    @Override
    public BaseLoader<Object> runLoader(int loaderId)
    {
        return loaderHelper.runLoader(loaderId);
    }

    @Override
    public BaseLoader<Object> runLoader(int loaderId, BaseLoader.Args args)
    {
        return loaderHelper.runLoader(loaderId, args);
    }

    @Override
    public void onLoaderReset(Loader<LoaderResult<Object>> loader)
    {
        loaderHelper.onLoaderReset(loader);
    }

    @Override
    public Loader getLoader(int id)
    {
        return loaderHelper.getLoader(id);
    }


    /**
     * Shows the count as text, e.g. 3 unpaid penalties gives "3"; a count of zero passes null to
     * clear the indicator.
     */
    private void updatePenaltyMarker(int unPayedPenaltiesCount)
    {
        if(unPayedPenaltiesCount != 0)
            penaltyMenuItem.setIndicatorText(String.valueOf(unPayedPenaltiesCount));
        else
            penaltyMenuItem.setIndicatorText(null);
    }

    /**
     * Same rule as the penalty badge: 5 documents show "5", while zero or less clears the
     * indicator.
     */
    private void updateDocumentMarker(int documentsCount)
    {
        if(documentsCount > 0)
            documentMenuItem.setIndicatorText(String.valueOf(documentsCount));
        else
            documentMenuItem.setIndicatorText(null);
    }

    private BaseOnClickListener getListener() {
        return new BaseOnClickListener()
        {
            @Override
            public void _onClick(final View v)
            {
                // If the tapped item is the current screen's own item, the drawer (open at this
                // point) is just closed and nothing is started.
                final Integer id = highlightsMap.get(BaseSlidingActivity.this.getClass().getName());
                if (id != null && id == v.getId())
                {
                    toggleMenu();
                }
                else
                {
                    // Navigation is posted to the current thread's looper and runs 100 ms later
                    // instead of at once; each branch sends its analytics event first.
                    new Handler().postDelayed(() -> {
                        switch (v.getId()) {
                            case R.id.menu_item_penalties_new: {
                                AnalyticsMethods.menu_penalties();
                                // With at least one document the main screen opens on the fines
                                // tab; with none the penalty search screen opens instead.
                                if (documentManager.getDocuments().size() > 0) {
                                    startActivity(MainActivity.Companion.createIntent(BaseSlidingActivity.this, Tab.FINES));
                                } else {
                                    PenaltySearchActivity.start(BaseSlidingActivity.this);
                                }
                                // Every navigation branch finishes the current activity, so the
                                // screen left behind is not kept on the back stack.
                                finish();
                                break;
                            }
                            case R.id.menu_item_documents_new: {
                                AnalyticsMethods.menu_docs();
                                startActivity(MainActivity.Companion.createIntent(BaseSlidingActivity.this, Tab.DOCS));
                                finish();
                                break;
                            }
                            case R.id.menu_item_subscribes_new: {
                                AnalyticsMethods.menu_notifications();
                                // Subscriptions open only when documents exist; otherwise the main
                                // screen opens on the documents tab.
                                if (documentManager.getDocuments().size() > 0) {
                                    SubscriptionActivity.start(BaseSlidingActivity.this);
                                } else {
                                    startActivity(MainActivity.Companion.createIntent(BaseSlidingActivity.this, Tab.DOCS));
                                }
                                finish();
                                break;
                            }
                            case R.id.menu_item_payments_new: {
                                AnalyticsMethods.menu_payments();
                                PaymentsActivity.start(BaseSlidingActivity.this);
                                finish();
                                break;
                            }
                            case R.id.menu_item_insurances_new: {
                                AnalyticsMethods.menu_insurance();
                                startActivity(InsuranceListActivity.getStartIntent(BaseSlidingActivity.this));
                                finish();
                                break;
                            }
                            case R.id.menu_options_new: {
                                AnalyticsMethods.menu_about();
                                startActivity(AboutAppActivity.Companion.createIntent(BaseSlidingActivity.this));
                                finish();
                                break;
                            }
                            default: {
                                Toast.makeText(BaseSlidingActivity.this, "Not implemented yet!", Toast.LENGTH_SHORT).show();
                                break;
                            }
                        }
                    }, 100);
                }
            }
        };
    }
}
