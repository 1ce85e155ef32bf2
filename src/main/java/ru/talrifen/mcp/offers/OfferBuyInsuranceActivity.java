/*
 * Shows an offer screen for buying car insurance, with the icon and texts chosen from the
 * insurance type in the launching intent. The three factories record whether a type was given
 * (CONFIGURED) or not (NOT_CONFIGURED), and whether the caller is a ReceiptActivity. onCreate
 * reads the type, the optional Insurance and the mode back. onClick then either hands the purchase
 * to InsuranceAdvertService or runs OfferOtherTask, whose background step calls alreadyBuy. Back
 * and the toolbar home button both lead to goHomeActivity, and every onDestroy sends a buy-later
 * event.
 */
package ru.talrifen.mcp.offers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import androidx.fragment.app.FragmentActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.sql.SQLException;

import ru.talrifen.mcp.R;
import ru.talrifen.mcp.analitics.AnalyticsMethods;
import ru.talrifen.mcp.concurrency.BaseAsyncTask;
import ru.talrifen.mcp.dependency.DependencyGraphContainer;
import ru.talrifen.mcp.insurance.BuyInsuranceType;
import ru.talrifen.mcp.insurance.InsuranceAdvertService;
import ru.talrifen.mcp.insurance.InsuranceListActivity;
import ru.talrifen.mcp.model.Insurance;
import ru.talrifen.mcp.ui.activity.ReceiptActivity;
import ru.talrifen.mcp.ui.activity.base.BaseSlidingActivity;

/**
 * Activity для предложения приобрести страховку
 */
public class OfferBuyInsuranceActivity extends BaseSlidingActivity implements View.OnClickListener {


    /**
     * Extra key for an optional Insurance; only the four-argument factory sets it, so elsewhere
     * insurance is null and alreadyBuy skips marking it.
     */
    public static final String BUNDLE_INSURANCE = "bundle_insurancefrom";
    /**
     * Each factory stores the caller's request code under this key.
     */
    public static final String BUNDLE_REQUEST_CODE = "requestCode";
    public static final String BUNDLE_BUY_INSURANCE_TYPE = "bundle_type";
    /**
     * Holds true when the starting activity is a ReceiptActivity, decided by an instanceof check
     * in each factory.
     */
    public static final String BUNDLE_FOM_RECEIPT = "bundle_from_receipt";
    public static final String BUNDLE_MODE = "mode";

    /**
     * This default is overwritten in onCreate by the intent extra, which is null when the
     * one-argument factory started the screen.
     */
    private BuyInsuranceType buyInsuranceType = BuyInsuranceType.KASKO_OSAGO;
    private Insurance insurance;

    /**
     * Replaced in onCreate by the mode each factory writes into the intent.
     */
    private Mode mode = Mode.NOT_CONFIGURED;

    /**
     * Intent without an insurance type: onCreate then gets null for the type and shows the generic
     * texts, and the offer button starts a KASKO_OSAGO purchase.
     */
    public static Intent getStartIntent(Activity context, int requestCode) {
        Intent intent = new Intent(context, OfferBuyInsuranceActivity.class);
        intent.putExtra(BUNDLE_REQUEST_CODE, requestCode);
        intent.putExtra(BUNDLE_FOM_RECEIPT, context instanceof ReceiptActivity);
        intent.putExtra(BUNDLE_MODE, Mode.NOT_CONFIGURED);
        return intent;
    }

    /**
     * Configured intent: the type picks the screen texts, and OSAGO makes the offer button start
     * an OSAGO purchase.
     */
    public static Intent getStartIntent(Activity context, BuyInsuranceType buyInsuranceType, int requestCode) {
        Intent intent = new Intent(context, OfferBuyInsuranceActivity.class);
        intent.putExtra(BUNDLE_REQUEST_CODE, requestCode);
        intent.putExtra(BUNDLE_BUY_INSURANCE_TYPE, buyInsuranceType);
        intent.putExtra(BUNDLE_FOM_RECEIPT, context instanceof ReceiptActivity);
        intent.putExtra(BUNDLE_MODE, Mode.CONFIGURED);
        return intent;
    }


    /**
     * Like the type-only factory, but also passes the Insurance that alreadyBuy marks as
     * notification-disabled in CONFIGURED mode.
     */
    public static Intent getStartIntent(Activity context, BuyInsuranceType buyInsuranceType, Insurance insurance, int requestCode) {
        Intent intent = new Intent(context, OfferBuyInsuranceActivity.class);
        intent.putExtra(BUNDLE_REQUEST_CODE, requestCode);
        intent.putExtra(BUNDLE_BUY_INSURANCE_TYPE, buyInsuranceType);
        intent.putExtra(BUNDLE_INSURANCE, insurance);
        intent.putExtra(BUNDLE_FOM_RECEIPT, context instanceof ReceiptActivity);
        intent.putExtra(BUNDLE_MODE, Mode.CONFIGURED);
        return intent;
    }


    /**
     * Tells whether the launcher passed an insurance type; it selects the offer-button purchase
     * type, the alreadyBuy branch and the screen name.
     */
    private enum Mode {
        CONFIGURED, NOT_CONFIGURED
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer_buy_insurance);

        // getSerializableExtra returns null when the extra is absent, which is the normal case for
        // the first two factories.
        insurance = (Insurance) getIntent().getSerializableExtra(BUNDLE_INSURANCE);
        mode = (Mode) getIntent().getSerializableExtra(BUNDLE_MODE);

        ImageView icon = (ImageView) findViewById(R.id.icon);
        TextView description = (TextView) findViewById(R.id.description);
        TextView title = (TextView) findViewById(R.id.toolbar_title);
        Button offerBtn = (Button) findViewById(R.id.offer_btn);
        offerBtn.setOnClickListener(this);
        Button offerLater = (Button) findViewById(R.id.offer_other);
        offerLater.setOnClickListener(this);


        // OSAGO gets its own texts, KASKO and KASKO_OSAGO share the KASKO texts, and null
        // (one-argument factory) uses the generic texts; any other type keeps the layout's
        // defaults.
        buyInsuranceType = (BuyInsuranceType) getIntent().getSerializableExtra(BUNDLE_BUY_INSURANCE_TYPE);
        if (buyInsuranceType == BuyInsuranceType.OSAGO) {
            icon.setImageResource(R.drawable.buy_osago);
            title.setText(R.string.offer_buy_insurance_osago_title);
            description.setText(R.string.offer_buy_insurance_osago_description);
            offerBtn.setText(R.string.offer_buy_insurance_osago_button);
            offerLater.setText(R.string.offer_buy_insurance_osago_reject_button);
        } else if (buyInsuranceType == BuyInsuranceType.KASKO) {
            icon.setImageResource(R.drawable.buy_oasgo_kasko);
            title.setText(R.string.offer_buy_insurance_kasko_title);
            description.setText(R.string.offer_buy_insurance_kasko_description);
            offerBtn.setText(R.string.offer_buy_insurance_kasko_button);
            offerLater.setText(R.string.offer_buy_insurance_kasko_reject_button);
        } else if (buyInsuranceType == BuyInsuranceType.KASKO_OSAGO) {
            icon.setImageResource(R.drawable.buy_oasgo_kasko);
            title.setText(R.string.offer_buy_insurance_kasko_title);
            description.setText(R.string.offer_buy_insurance_kasko_description);
            offerBtn.setText(R.string.offer_buy_insurance_kasko_button);
            offerLater.setText(R.string.offer_buy_insurance_kasko_reject_button);
        } else if (buyInsuranceType == null){
            icon.setImageResource(R.drawable.buy_oasgo_kasko);
            title.setText(R.string.offer_buy_insurance_title);
            description.setText(R.string.offer_buy_insurance_description);
            offerBtn.setText(R.string.offer_buy_insurance_button);
            offerLater.setText(R.string.offer_buy_insurance_reject_button);
        }


        // The action bar may be missing, hence the check; the close icon it installs is handled as
        // android.R.id.home in onOptionsItemSelected.
        if (getSupportActionBar() != null)
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.offer_btn:
                switch (mode) {
                    case CONFIGURED:
                        // Every configured type except OSAGO is sent as KASKO_OSAGO; for example,
                        // a KASKO launch starts a KASKO_OSAGO purchase.
                        new InsuranceAdvertService().startBuyInsurance(this, buyInsuranceType.equals(BuyInsuranceType.OSAGO) ? BuyInsuranceType.OSAGO : BuyInsuranceType.KASKO_OSAGO);
                        break;
                    case NOT_CONFIGURED:
                        new InsuranceAdvertService().startBuyInsurance(this, BuyInsuranceType.KASKO_OSAGO); // Только Каско/ОСАГО
                        break;
                }
                break;

            case R.id.offer_other:
                // The other button's work runs in OfferOtherTask because alreadyBuy may write
                // through the insurance manager and declares SQLException.
                new OfferOtherTask(this).execute();
                break;

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home runs goHomeActivity and is still passed on to super.
        if (item.getItemId() == android.R.id.home)
            goHomeActivity();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the default back handling is replaced by goHomeActivity.
        goHomeActivity();
    }

    @Override
    protected void onDestroy() {
        // The buy-later event is sent on every destroy, whichever button or navigation closed the
        // screen.
        new InsuranceAdvertService().buyInsuranceLaterEvent();
        super.onDestroy();
    }

    @NonNull
    @Override
    public String getScreenName() {
        return mode == Mode.NOT_CONFIGURED ? "TF.Offer.BuyInsurance.NotSetUp" : "TF.Offer.BuyInsurance.SetUp";
    }

    /**
     * In CONFIGURED mode this marks the passed Insurance (if any) through the insurance manager,
     * sends a disable event and finishes. In NOT_CONFIGURED mode it opens the insurance list
     * instead. Either way an analytics call follows: the OSAGO one only for type OSAGO, and the
     * KASKO one for every other type, including null.
     */
    @WorkerThread
    private void alreadyBuy() throws SQLException {
        switch (mode) {
            case CONFIGURED:
                if (insurance != null)
                    DependencyGraphContainer.graph().getInsuranceManager().markAsNotificationDisabled(insurance);
                new InsuranceAdvertService().buyInsuranceDisableEvent();
                finish();
                break;
            case NOT_CONFIGURED:
                startActivity(InsuranceListActivity.getStartIntentHome(this));
                break;
        }
        if (buyInsuranceType == BuyInsuranceType.OSAGO) {
            AnalyticsMethods.offerctp_alreadypaidlink();
        } else {
            AnalyticsMethods.offerctp_casco_alreadypaidlink();
        }


    }

    /**
     * Static task that reaches the screen only through BaseAsyncTask's activity reference.
     * performInBackground calls alreadyBuy only when getActivity returns non-null, and onResult
     * does nothing.
     */
    private static class OfferOtherTask extends BaseAsyncTask<Void, Void, Void> {

        protected OfferOtherTask(@NonNull FragmentActivity activity) {
            super(activity, true);
        }

        @Nullable
        @Override
        public OfferBuyInsuranceActivity getActivity() {
            // The cast holds because the only shown construction passes this activity.
            return (OfferBuyInsuranceActivity) super.getActivity();
        }

        @Override
        public void onResult(@Nullable Void aVoid) {

        }

        @Override
        public Void performInBackground(Void... params) throws Exception {
            OfferBuyInsuranceActivity offerActivity = getActivity();
            if (offerActivity != null) offerActivity.alreadyBuy();
            return null;
        }
    }

}
