/*
 * Screen where the user enters a vehicle registration document and a driver licence number to look
 * up fines. Both fields are stripped of spaces and mapped through StringUtils before every check,
 * and BatchValidator reports the combined result back through onBatchValidationResult, which
 * enables or disables the search button. Searching saves both documents with SaveDocumentsTask and
 * then opens MainActivity on the fines tab. The login link runs a separate path: a successful
 * sign-up result shows a loader and starts document sync, and the SYNC notification in
 * documentsChanged closes the loader and leaves the screen.
 */
package ru.talrifen.mcp.ui.activity;

import ru.tinkoff.mcp.payment.act.AppActSearchActivity;
import ru.tinkoff.mcp.ui.activity.MainActivity;
import ru.tinkoff.mcp.ui.activity.Tab;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import com.google.android.material.tabs.TabLayout;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import ru.talrifen.mcp.R;
import ru.talrifen.mcp.analitics.AnalyticsMethods;
import ru.talrifen.mcp.analitics.AppTrackerUtils;
import ru.talrifen.mcp.business.validators.BatchValidator;
import ru.talrifen.mcp.business.validators.ValidatorTypes;
import ru.talrifen.mcp.dependency.DependencyGraphContainer;
import ru.talrifen.mcp.document.DocumentManager;
import ru.talrifen.mcp.document.DocumentManagerListener;
import ru.talrifen.mcp.document.DocumentUtility;
import ru.talrifen.mcp.document.SaveDocumentsTask;
import ru.talrifen.mcp.model.Document;
import ru.tinkoff.core.ui.watcher.AbstractTextWatcher;
import ru.talrifen.mcp.ui.activity.base.BaseSlidingActivity;
import ru.talrifen.mcp.ui.dialogs.CoreDialogUtils;
import ru.talrifen.mcp.ui.dialogs.ImageBottomSheetDialogFragment;
import ru.talrifen.mcp.ui.dialogs.LoaderProgressDialog;
import ru.talrifen.mcp.ui.fragment.BaseTabAnimatedFragment;
import ru.talrifen.mcp.ui.fragment.DocumentTypeTabFragment;
import ru.talrifen.mcp.ui.widget.McpEditText;
import ru.talrifen.mcp.util.StringUtils;
import io.reactivex.functions.Action;

public class PenaltySearchActivity extends BaseSlidingActivity implements View.OnClickListener,
        BatchValidator.OnBatchValidationResult, DocumentManagerListener {

    private static final int DOCUMENT_SYNC_LOADER_ID = 1212;
    /**
     * Only the presence of this extra is checked in onCreate, where it triggers deeplink tracking;
     * its value is not read here.
     */
    public static final String KEY_DEEP_LINK_DATA = "deep_link_data";
    /**
     * The same tag is used to show the loader in onActivityResult and to hide it in
     * hideLoaderDialog, so both calls must keep it identical.
     */
    public static final String TAG_LOAD_DIALOG = "PenaltySearchActivity.LoadDialog";

    /**
     * Built with this activity as its callback, so validation results arrive in
     * onBatchValidationResult.
     */
    private BatchValidator batchValidator = new BatchValidator(this);

    private Button find;
    private DocumentTypeTabFragment fragment;
    private McpEditText driverDocumentText;
    private McpEditText carDocumentText;
    private ImageView documentTypeIco;

    @NonNull
    private final ru.talrifen.mcp.network.SecurityManager securityManager;
    @NonNull
    private final DocumentManager documentManager;

    /**
     * Both dependencies are read from the global graph when the activity object is constructed,
     * before onCreate, so the graph must already be built by then.
     */
    public PenaltySearchActivity() {
        securityManager = DependencyGraphContainer.graph().getSecurityManager();
        documentManager = DependencyGraphContainer.graph().getDocumentManager();
    }

    public static void startHome(Context context) {
        Intent starter = new Intent(context, PenaltySearchActivity.class);
        // NEW_TASK with CLEAR_TASK drops the existing back stack and leaves this screen as the
        // root of a fresh task; NEW_TASK also allows starting from a non-activity context.
        starter.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK );
        context.startActivity(starter);
    }

    public static void start(Context context) {
        context.startActivity(getCallingIntent(context));
    }

    public static Intent getCallingIntent(Context context) {
        return new Intent(context, PenaltySearchActivity.class);
    }

    public static Intent getCallingIntentForDeeplink(Context context, String deeplinkData) {
        Intent callingIntent = new Intent(context, PenaltySearchActivity.class);
        callingIntent.putExtra(KEY_DEEP_LINK_DATA, deeplinkData);
        return callingIntent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_penalty);

        documentTypeIco = _findViewById(R.id.type_ico);
        carDocumentText = _findViewById(R.id.et_car_document);
        driverDocumentText = _findViewById(R.id.et_driver_document);

        findViewById(R.id.search_penalty_registration_num_info).setOnClickListener(this);
        // The field id is registered with the validator before its text listener is attached, so
        // validateSingleField already has a rule for that id on the first edit.
        batchValidator.addValidation(carDocumentText.getId(), ValidatorTypes.DRIVER_LICENSE);
        // The pre-validation ignores the raw text it is given and validates the normalized value
        // from getCarDocument instead.
        carDocumentText.setPreValidation((String text) -> getCarDocument());
        carDocumentText.addTextChangedListener(new AbstractTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Each edit revalidates only this field; the validator combines the per-field
                // results and reports the overall state through onBatchValidationResult.
                batchValidator.validateSingleField(carDocumentText.getId(), getCarDocument());
            }
        });

        findViewById(R.id.search_penalty_driver_license_num_info).setOnClickListener(this);
        batchValidator.addValidation(driverDocumentText.getId(), ValidatorTypes.DRIVER_LICENSE);
        driverDocumentText.setPreValidation((String text) -> getDriverDocument());
        driverDocumentText.addTextChangedListener(new AbstractTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                batchValidator.validateSingleField(driverDocumentText.getId(), getDriverDocument());
            }
        });


        View payByAct = _findViewById(R.id.pay_act);
        payByAct.setOnClickListener( view -> {
            // Analytics are sent only for users who have never been authorized; navigation to the
            // act search happens either way.
            if(!securityManager.isAuthorizedBefore()){
                AnalyticsMethods.search_pay_act();
            }
            startActivity(AppActSearchActivity.Companion.createIntent(this));
        });

        find = (Button) findViewById(R.id.btn_search);
        find.setOnClickListener( view -> handleClickSearchBtn());
        // The button starts disabled and is enabled only once the validator reports that all
        // fields are valid.
        find.setEnabled(false);

        TextView tvLogin = _findViewById(R.id.tv_login);
        tvLogin.setOnClickListener(this);
        if (securityManager.isAuthorized())
            tvLogin.setVisibility(View.GONE);
        else
            tvLogin.setVisibility(View.VISIBLE);

        // The tab fragment comes from the layout through the framework fragment manager and is
        // cast directly, so the layout must declare that fragment type under this id.
        fragment = (DocumentTypeTabFragment) getFragmentManager().findFragmentById(R.id.fragment_sts_tabs);
        fragment.setListener(new BaseTabAnimatedFragment.FragmentEvents() {

            @Override
            public void onTabSelected(int position) {
                // Position 0 shows the car icon, and every other position shows the motorcycle
                // icon, which matches how the search treats any non-zero tab as a bike.
                if (position == 0)
                    documentTypeIco.setImageResource(R.drawable.avto_dark);
                else
                    documentTypeIco.setImageResource(R.drawable.moto_dark);
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }
        });

        if(getIntent().hasExtra(KEY_DEEP_LINK_DATA)){
            AppTrackerUtils.trackDeeplink(this);
        }
    }

    @Override
    public void documentsChanged(@NonNull List<Document> changedDocument, @NonNull DocumentManagerListener.Action action) {
        // Only SYNC events react here, which close the loader shown after sign-up. The listener
        // may be called off the main thread, so the UI work is posted with runOnUiThread. Super is
        // called for every action.
        if (action.equals(DocumentManagerListener.Action.SYNC)) {
            runOnUiThread(() -> {
                hideLoaderDialog();
                goHomeActivity();
                finish();
            });
        }
        super.documentsChanged(changedDocument, action);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After a successful sign-up, a loader is shown and sync starts unless it is already
        // running; the later SYNC event in documentsChanged removes the loader.
        if (requestCode == SignUpActivity.REQUEST_CODE
                && resultCode == SignUpActivity.RESULT_SUCCESS) {
            LoaderProgressDialog loaderProgressDialog = LoaderProgressDialog.newInstance();
            CoreDialogUtils.showSingleDialogOnVisibleActivity(loaderProgressDialog, getFragmentManager(), TAG_LOAD_DIALOG);
            if (!documentManager.isSyncProcessRunning()) {
                documentManager.startSyncService();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected boolean isRootActivity() {
        return true;
    }

    @NonNull
    @Override
    public String getScreenName() {
        return "TF.Fines.Search";
    }

    @Override
    public void onBatchValidationResult(boolean isValid) {
        // The null check covers a validation callback that arrives before onCreate has assigned
        // the button.
        if (find != null) find.setEnabled(isValid);
    }

    @MainThread
    private void handleClickSearchBtn() {
        // Tab 1 is logged as a bike search, and any other tab is logged as a car search.
        if (fragment.selectedTab() == 1) {
            AnalyticsMethods.search_search_penalties_bike();
        } else {
            AnalyticsMethods.search_search_penalties_cardrive();
        }

        // For example, selectedTab 0 gives false, and 1 or any other value gives true.
        boolean isBike = fragment.selectedTab() == 0 ? false : true;

        Document saveCarDocument;
        if (isBike) {
            // Both vehicle variants pass 4 as the type argument. Only the bike variant adds the
            // trailing true flag.
            saveCarDocument = DocumentUtility.createDocument(getCarDocument(), 4, null, "","",""
                    , true);
        } else {
            saveCarDocument = DocumentUtility.createDocument(getCarDocument(), 4, null, "","","");
        }

        // The driver document is created the same way, except that it uses type argument 3.
        Document saveDriverDocument = DocumentUtility.createDocument(getDriverDocument(), 3, null, "","","");


        // Both documents are saved in one task. Its callback opens the fines tab of MainActivity
        // and closes this screen.
        new SaveDocumentsTask(this, Arrays.asList(saveCarDocument, saveDriverDocument), success -> {
            startActivity(MainActivity.Companion.createIntent(this, Tab.FINES));
            finish();
        }).execute();
    }

    private String getCarDocument() {
        // Spaces are removed before mapping, so "A 123 BC" becomes "A123BC" before
        // StringUtils.mapCarDocument sees it.
        String carDocument = carDocumentText.getText().toString().replaceAll(" ", "");
        return StringUtils.mapCarDocument(carDocument);
    }

    private String getDriverDocument() {
        // Same normalization as getCarDocument: spaces are removed and the text goes through the
        // same mapCarDocument call.
        String driverDocument = driverDocumentText.getText().toString().replaceAll(" ", "");
        return StringUtils.mapCarDocument(driverDocument);
    }

    @Override
    public void onClick(View view) {
        // Each info icon opens a bottom sheet with a sample document image, and the login link
        // starts sign-up for a result.
        if (view.getId() == R.id.search_penalty_registration_num_info) {
            showDialogSafe(ImageBottomSheetDialogFragment.newInstance(R.drawable.docsts));
        } else if (view.getId() == R.id.search_penalty_driver_license_num_info) {
            showDialogSafe(ImageBottomSheetDialogFragment.newInstance(R.drawable.docs));
        } else if (view.getId() == R.id.tv_login) {

            SignUpActivity.startForResult(this, 22);
        }
    }

    private void hideLoaderDialog() {
        // Hides the loader by the same tag that was used to show it in onActivityResult.
        CoreDialogUtils.hideSingleDialogOnVisibleActivity(getFragmentManager(), TAG_LOAD_DIALOG);
    }
}
