/*
 * Screen for paying a penalty by its act number, with the payer's last name, first name and
 * patronymic. The user types the act number or scans a code. Each valid change to the act field is
 * debounced and sent to PenaltyByActLoader. A found Penalty is kept, fills any empty name fields
 * and enables the pay button. A scanned value that is not itself a valid act number is decoded and
 * sent to ProviderByQrLoader, whose provider fills the act and name fields plus the amount and
 * dates. BatchValidator reports combined field validity through onBatchValidationResult, which
 * also requires the isActCorrect flag set by a successful lookup. Paying saves the names under one
 * preference category and hands the penalty to PayActivity.
 */
package ru.talrifen.mcp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.rengwuxian.materialedittext.validation.METValidator;

import java.util.EnumSet;
import java.util.List;

import ru.talrifen.mcp.R;
import ru.talrifen.mcp.analitics.AnalyticsMethods;
import ru.talrifen.mcp.api.config.McpConfigs;
import ru.talrifen.mcp.business.validators.BatchValidator;
import ru.talrifen.mcp.business.validators.PastDateValidator;
import ru.talrifen.mcp.business.validators.PenaltyActValidator;
import ru.talrifen.mcp.business.validators.PersonNameValidator;
import ru.talrifen.mcp.business.validators.ValidatorTypes;
import ru.talrifen.mcp.dependency.DependencyGraphContainer;
import ru.talrifen.mcp.model.Penalty;
import ru.talrifen.mcp.model.ProviderPayload;
import ru.talrifen.mcp.model.ProviderUtility;
import ru.talrifen.mcp.network.exception.ServerSideException;
import ru.talrifen.mcp.penalty.PenaltiesManager;
import ru.talrifen.mcp.penalty.PenaltyUtility;
import ru.talrifen.mcp.penalty.predicate.PayPredicate;
import ru.talrifen.mcp.qr.QrCodeCaptureActivity;
import ru.talrifen.mcp.repository.FioPrefsRepository;
import ru.tinkoff.core.ui.watcher.AbstractTextWatcher;
import ru.talrifen.mcp.ui.BaseOnClickListener;
import ru.talrifen.mcp.ui.activity.base.LoaderActivity;
import ru.talrifen.mcp.ui.dialogs.CoreDialogUtils;
import ru.talrifen.mcp.ui.dialogs.CoreErrorUtils;
import ru.talrifen.mcp.ui.dialogs.LoaderProgressDialog;
import ru.talrifen.mcp.ui.loaders.PenaltyByActLoader;
import ru.talrifen.mcp.ui.loaders.ProviderByQrLoader;
import ru.talrifen.mcp.ui.loaders.base.BaseLoader;
import ru.talrifen.mcp.ui.uifields.TextUiField;
import ru.talrifen.mcp.util.DateUtils;
import ru.talrifen.mcp.util.DecodeUtils;
import ru.talrifen.mcp.util.PersonalInfoUtil;
import ru.talrifen.mcp.util.StringUtils;
import ru.talrifen.mcp.util.ToastUtils;
import ru.tinkoff.core.model.payload.ResultCode;
import ru.tinkoff.core.model.provider.Field;
import ru.tinkoff.core.model.provider.Provider;
import ru.tinkoff.core.model.time.Time;

public class ActPayActivity extends LoaderActivity<Object> implements BatchValidator.OnBatchValidationResult {
    /**
     * Preference category used both to prefill names in initUserInfo and to save them in
     * payButtonClicked, so names entered here reappear on the next visit.
     */
    private static final String CATEGORY_SAVED_FIO = "byResolution";
    /**
     * Built with this activity as its callback, so combined validity arrives in
     * onBatchValidationResult.
     */
    private BatchValidator batchValidator = new BatchValidator(this);
    private ActPayClickListener clickListener = new ActPayClickListener();
    private MaterialEditText actNumberText;
    private TextUiField lastNameText;
    private TextUiField nameText;
    private TextUiField patronymicText;
    private LoaderProgressDialog progress;
    private Button payBtn;
    /**
     * Starts empty; replaced by a looked-up Penalty, or given amount and dates from a scanned
     * provider; its resolution is set from the act field just before paying.
     */
    private Penalty penalty = new Penalty();
    private LoaderRunnable loaderRunnable;
    private Handler loaderHandler;
    private View loader;

    /**
     * Debounce delay in milliseconds between the last act-number edit and the lookup.
     */
    private static final int PENALTY_BY_ACT_LOADER_DELAY = 500;
    /**
     * Set true only by a successful PenaltyByActLoader result and reset on every act-number edit,
     * so stale lookups never keep the button enabled.
     */
    private boolean isActCorrect;
    @NonNull
    private final PenaltiesManager penaltiesManager;
    @NonNull
    private final McpConfigs configs;

    public static void start(Context context) {
        Intent i = new Intent(context, ActPayActivity.class);
        context.startActivity(i);
    }

    /**
     * Dependencies come from the graph at construction, before onCreate, so the graph must already
     * be built when the activity is instantiated.
     */
    public ActPayActivity() {
        penaltiesManager = DependencyGraphContainer.graph().getPenaltiesManager();
        configs = DependencyGraphContainer.graph().getConfigProvider().getConfigs();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_pay);

        loaderRunnable = new LoaderRunnable();
        loaderHandler = new Handler();

        lastNameText = (TextUiField) findViewById(R.id.pay_lastname_test);
        // Each name field gets a format validator and then an empty-text validator, checked when
        // focus leaves the field.
        lastNameText.addValidatorByType(ValidatorTypes.PERSON_NAME_CAN_BE_EMPTY, getString(R.string.resolution_surname_wrong_error));
        lastNameText.addEmptyTextValidator(getString(R.string.resolution_surname_empty_error));
        lastNameText.setValidateOnFocusLost(true);

        nameText = (TextUiField) findViewById(R.id.pay_name_test);
        nameText.addValidatorByType(ValidatorTypes.PERSON_NAME_CAN_BE_EMPTY, getString(R.string.resolution_name_wrong_error));
        nameText.addEmptyTextValidator(getString(R.string.resolution_name_empty_error));
        nameText.setValidateOnFocusLost(true);

        patronymicText = (TextUiField) findViewById(R.id.pay_patronymic_test);
        patronymicText.addValidatorByType(ValidatorTypes.PERSON_NAME_CAN_BE_EMPTY, getString(R.string.resolution_patronymic_wrong_error));
        patronymicText.addEmptyTextValidator(getString(R.string.resolution_patronymic_empty_error));
        patronymicText.setValidateOnFocusLost(true);

        TextView offer = (TextView) findViewById(R.id.fio_offer);
        offer.setOnClickListener(clickListener);

        actNumberText = (MaterialEditText) findViewById(R.id.pay_act_number);
        actNumberText.setValidateOnFocusLost(true);
        // The act field is checked first for format through PenaltyActValidator, then for being
        // non-empty.
        actNumberText.addValidator(new METValidator(getString(R.string.resolution_number_wrong_error)) {
            @Override
            public boolean isValid(@NonNull CharSequence charSequence, boolean isEmpty) {
                return PenaltyActValidator.validate(charSequence.toString());
            }
        });
        actNumberText.addValidator(new METValidator(getString(R.string.resolution_number_empty_error)) {
            @Override
            public boolean isValid(@NonNull CharSequence charSequence, boolean isEmpty) {
                return !isEmpty;
            }
        });
        // A tap on the field's right-hand drawable opens the scanner instead of editing text.
        actNumberText.setOnTouchListener(new RightDrawableOnTouchListener(actNumberText) {
            @Override
            public void onDrawableTouch() {
                scanButtonClicked();
            }


        });

        payBtn = (Button) findViewById(R.id.btn_card_pay);
        payBtn.setOnClickListener(clickListener);
        // Disabled until a lookup confirms the act number.
        payBtn.setEnabled(false);

        loader = findViewById(R.id.loader);

        // Saved names are restored before the text watchers are attached, so restoring them
        // triggers no per-field validation.
        initUserInfo();

        actNumberText.addTextChangedListener(new ActPayTextWatcher(actNumberText));
        lastNameText.addTextChangedListener(new ActPayTextWatcher(lastNameText));
        nameText.addTextChangedListener(new ActPayTextWatcher(nameText));
        patronymicText.addTextChangedListener(new ActPayTextWatcher(patronymicText));


        // Registered after the names are restored, so the batch validator starts from the
        // prefilled texts.
        initValidators();

        progress = LoaderProgressDialog.newInstance(R.string.cb_dlg_wait_please);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only the scanner request code used in scanButtonClicked, and only a successful
        // result with data.
        if (requestCode == 49374 && resultCode == RESULT_OK && data != null) {
            String content = DecodeUtils.getContents(data);
            // A scan that is already a valid act number goes straight into the field; setText
            // fires the watcher, which schedules the lookup, and the cursor moves to the end.
            if (PenaltyActValidator.validate(content)) {
                actNumberText.setText(content);
                actNumberText.setSelection(actNumberText.getText().length());
            } else {
                // Otherwise the raw scan is decoded; an empty decode shows a generic error,
                // anything else is resolved as a payment provider.
                String resultDecode = DecodeUtils.decodeData(data);
                if (TextUtils.isEmpty(resultDecode)) {
                    CoreErrorUtils.showError(this);
                } else {
                    runLoader(374909867, ProviderByQrLoader.prepare(resultDecode));
                }
            }
        }
    }

    @Override
    public Loader onLoaderCreate(int id, Bundle bundle) {
        // Unknown ids yield a null loader. Only the provider lookup uses the blocking progress
        // dialog; the act lookup shows the inline loader view instead.
        BaseLoader loader = null;
        switch (id) {
            case 374909867:
                showProgress();
                loader = new ProviderByQrLoader(this);
                break;
            case 984562316:
                loader = new PenaltyByActLoader(this);
                break;
        }
        return loader;
    }

    @Override
    public void onLoaderResult(int id, Object result) {
        hideProgress();
        switch (id) {
            case 374909867:
                ProviderPayload providerPayload = (ProviderPayload) result;
                // A provider is accepted only when its IB id equals the fixed id, compared
                // ignoring case; otherwise an unknown-provider error is shown.
                if (result != null && "gibdd-online-rf".equalsIgnoreCase(providerPayload.getProvider().getIbId())) {
                    fillFieldsByProvider(providerPayload.getProvider());
                    // Amount and dates come from the provider, while the act and names are filled
                    // by fillFieldsByProvider.
                    penalty.setAmount(providerPayload.getAmount().toDouble());
                    setPenaltyDateFromProvider(ProviderUtility.getField(providerPayload.getProvider(), "date"));
                } else {
                    CoreErrorUtils.showError(this, R.string.resolution_qr_provider_unknown);
                }
                break;
            case 984562316:
                showLoadingPenaltyByAct(false);
                // On success the name fields are filled only where empty, so names the user
                // already typed or restored are kept.
                if (result != null && result instanceof Penalty) {
                    isActCorrect = true;
                    penalty = (Penalty) result;
                    payBtn.setEnabled(true);

                    if (StringUtils.isEmpty(lastNameText.getText())) {
                        lastNameText.setText(PenaltyUtility.getFieldLastName(penalty));
                    }

                    if (StringUtils.isEmpty(nameText.getText())) {
                        nameText.setText(PenaltyUtility.getFieldFirstName(penalty));
                    }

                    if (StringUtils.isEmpty(patronymicText.getText())) {
                        patronymicText.setText(PenaltyUtility.getFieldPatronymic(penalty));
                    }

                } else {
                    // A null or non-Penalty result disables paying and marks the act field as not
                    // found.
                    isActCorrect = false;
                    payBtn.setEnabled(false);
                    actNumberText.setError(getString(R.string.resolution_number_not_found_error));
                }
                break;
        }
    }

    @Override
    public void onLoaderException(int id, Exception e) {
        hideProgress();
        switch (id) {
            case 374909867:
                // A server NO_DATA_FOUND answer to the provider lookup gets the same
                // unknown-provider message; every other exception goes to the base class.
                boolean handleServerException = false;
                if (e instanceof ServerSideException
                        && ((ServerSideException) e).getResponse().getResultCode() == ResultCode.NO_DATA_FOUND) {
                    handleServerException = true;
                }
                if (handleServerException) {
                    CoreErrorUtils.showError(this, R.string.resolution_qr_provider_unknown);
                } else {
                    super.onLoaderException(id, e);
                }
                break;
            case 984562316:
                // A failed act lookup only disables the button and hides the inline loader;
                // isActCorrect is already false from the edit that scheduled it.
                payBtn.setEnabled(false);
                showLoadingPenaltyByAct(false);
                break;
        }
    }

    @Override
    public void onBatchValidationResult(boolean isValid) {
        // Skips callbacks that arrive before onCreate assigns payBtn. Example: all fields valid
        // while the lookup is still pending gives true && false, so the button stays disabled.
        if (payBtn != null) {
            payBtn.setEnabled(isValid && isActCorrect);
        }
    }

    @NonNull
    @Override
    public String getScreenName() {
        return "TF.Fines.ViolatorInput";
    }

    private void showProgress() {
        CoreDialogUtils.showDialog(progress, this);
    }

    private void hideProgress() {
        // Dismisses only when the dialog fragment is attached, and tolerates an already-saved
        // instance state.
        if (progress.getActivity() != null) {
            progress.dismissAllowingStateLoss();
        }
    }

    private void fillFieldsByProvider(Provider provider) {
        // The provider's bill default value becomes the act number only if it passes
        // PenaltyActValidator. Otherwise the field is cleared; the clear goes through the watcher,
        // cancelling any pending lookup and resetting isActCorrect.
        boolean isBillCorrect = false;
        Field billField = ProviderUtility.getField(provider, "bill");

        if (billField != null) {
            String billNumberText = billField.getDefaultValue();

            if (PenaltyActValidator.validate(billNumberText)) {
                isBillCorrect = true;
                actNumberText.setText(billNumberText);
                actNumberText.setSelection(billNumberText.length());
            }
        }
        if (!isBillCorrect) {
            actNumberText.setText("");
        }

        // The fio value is split by PersonalInfoUtil.getFIO and used only when it yields more than
        // two parts. Each of the first three parts is kept only if it passes PersonNameValidator;
        // all three fields are then overwritten, with empty text where no part was kept.
        String[] fioArray;
        String lastName = "";
        String name = "";
        String patronymicName = "";

        Field fioField = ProviderUtility.getField(provider, "fio");
        if (fioField != null) {
            String fioString = fioField.getDefaultValue();
            if (fioString != null) {
                fioArray = PersonalInfoUtil.getFIO(fioString);
                if (fioArray.length > 2) {
                    if (PersonNameValidator.validate(fioArray[0])) {
                        lastName = fioArray[0];
                    }
                    if (PersonNameValidator.validate(fioArray[1])) {
                        name = fioArray[1];
                    }
                    if (PersonNameValidator.validate(fioArray[2])) {
                        patronymicName = fioArray[2];
                    }
                }
            }
        }

        lastNameText.setText(lastName);
        nameText.setText(name);
        patronymicText.setText(patronymicName);
    }

    private void setPenaltyDateFromProvider(Field dateField) {
        if (dateField != null) {
            // The date default value is parsed as epoch milliseconds. A parse failure leaves 0,
            // which is treated as no date.
            long dateMillis = 0;
            try {
                dateMillis = Long.parseLong(dateField.getDefaultValue());
            } catch (NumberFormatException exception) {
                exception.printStackTrace();
            }
            if (dateMillis != 0) {
                Time date = new Time(dateMillis);
                // Only a date that formats to a past date is applied, and it is used as both
                // protocol and violation date.
                if (PastDateValidator.validate(DateUtils.getInstance().formatLongDate(date))) {
                    penalty.setProtocolDate(date.getMilliseconds());
                    penalty.setViolationDate(date.getMilliseconds());
                }
            }
        }
    }

    private boolean checkFields() {
        // Rejects the payment when the current act text equals the resolution of any penalty
        // matched by PayPredicate, showing a toast; an empty list always passes.
        List<Penalty> penaltyList = penaltiesManager.getPenalties(new PayPredicate());
        if (penaltyList.size() > 0) {
            for (Penalty p : penaltyList) {
                if (actNumberText.getText().toString().equals(p.getResolution())) {
                    ToastUtils.showSuccessToast(this, getLayoutInflater(), "Этот штраф уже оплачен");
                    return false;
                }
            }
        }
        return true;
    }

    private void payButtonClicked() {
        if (checkFields()) {
            AnalyticsMethods.penalties_pay_act();
            AnalyticsMethods.pay_act_continue();
            // сохранять ФИО при оплате по постановлению
            new FioPrefsRepository().saveFio(nameText.getText(),
                    lastNameText.getText(), patronymicText.getText(), CATEGORY_SAVED_FIO);
            // The resolution is taken from the field at click time, so a penalty from the lookup
            // carries whatever act text is shown now.
            penalty.setResolution(actNumberText.getText().toString());
            PayActivity.start(ActPayActivity.this, penalty,
                    nameText.getText(), lastNameText.getText(), patronymicText.getText());
        }
    }

    private void scanButtonClicked() {
        // Opens the scanner for four barcode formats; the request code must match the one checked
        // in onActivityResult.
        startActivityForResult(QrCodeCaptureActivity.getStartIntent(
                this,
                EnumSet.of(
                        BarcodeFormat.QR_CODE,
                        BarcodeFormat.CODE_128,
                        BarcodeFormat.AZTEC,
                        BarcodeFormat.DATA_MATRIX
                )
        ), 49374);
    }

    /**
     * Each saved name part is applied only when the repository returns a non-null value for this
     * category.
     */
    private void initUserInfo() {
        FioPrefsRepository fioPrefsRepository = new FioPrefsRepository();
        String s;
        s = fioPrefsRepository.getLastName(CATEGORY_SAVED_FIO);
        if (s != null) {
            lastNameText.setText(s);
        }
        s = fioPrefsRepository.getName(CATEGORY_SAVED_FIO);
        if (s != null) {
            nameText.setText(s);
        }
        s = fioPrefsRepository.getPatronymic(CATEGORY_SAVED_FIO);
        if (s != null) {
            patronymicText.setText(s);
        }
    }

    /**
     * Each field is registered under its view id, the same id the text watcher passes to
     * validateSingleField; the act field uses PENALTY_ACT and the name fields PERSON_NAME.
     */
    private void initValidators() {
        batchValidator.addValidation(
                actNumberText.getId(),
                ValidatorTypes.PENALTY_ACT,
                actNumberText.getText().toString()
        );
        batchValidator.addValidation(
                lastNameText.getId(),
                ValidatorTypes.PERSON_NAME,
                lastNameText.getText()
        );
        batchValidator.addValidation(
                nameText.getId(),
                ValidatorTypes.PERSON_NAME,
                nameText.getText()
        );
        batchValidator.addValidation(
                patronymicText.getId(),
                ValidatorTypes.PERSON_NAME,
                patronymicText.getText()
        );
    }

    private void showLoadingPenaltyByAct(final boolean isLoading) {
        // Posted to the UI thread so it can be called from loader callbacks on any thread; it
        // switches both the inline loader view and the button label.
        runOnUiThread(() -> {
            if (isLoading) {
                loader.setVisibility(View.VISIBLE);
                payBtn.setText(getString(R.string.common_notification_wait));
            } else {
                loader.setVisibility(View.GONE);
                payBtn.setText(getString(R.string.resolution_pay_button));
            }
        });
    }

    private class ActPayClickListener extends BaseOnClickListener {
        @Override
        public void _onClick(View v) {
            // Dispatch is by view id; the offer link opens the EULA URL from the configs in
            // PdfActivity.
            switch (v.getId()) {
                case R.id.btn_card_pay:
                    payButtonClicked();
                    break;
                case R.id.fio_offer:
                    PdfActivity.start(ActPayActivity.this, getResources().getString(R.string.common_offer),
                            configs.getEula().getUrl());
                    break;
            }
        }
    }

    private class LoaderRunnable implements Runnable {
        @Override
        public void run() {
            // The act text is read when the runnable fires, not when it was posted, so the lookup
            // uses the latest text; empty text starts no loader.
            showLoadingPenaltyByAct(true);

            String act = actNumberText.getText().toString();
            if (!TextUtils.isEmpty(act)) {
                runLoader(984562316, PenaltyByActLoader.prepare(act));
            }
        }
    }

    private class ActPayTextWatcher extends AbstractTextWatcher {

        private View view;

        public ActPayTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every act edit cancels the pending lookup and clears isActCorrect. Only a valid
            // value disables the button and reposts the lookup. Example: three keystrokes 200 ms
            // apart each cancel the previous post, giving one lookup 500 ms after the last one.
            if (view.getId() == actNumberText.getId()) {
                loaderHandler.removeCallbacks(loaderRunnable);
                isActCorrect = false;

                if (batchValidator.validateSingleField(view.getId(), actNumberText.getText().toString())) {
                    payBtn.setEnabled(false);
                    loaderHandler.postDelayed(loaderRunnable, PENALTY_BY_ACT_LOADER_DELAY);
                }
            } else {
                // Name edits are validated alone; the combined result reaches
                // onBatchValidationResult.
                batchValidator.validateSingleField(view.getId(), s.toString());
            }
        }
    }

    private abstract class RightDrawableOnTouchListener implements View.OnTouchListener {
        private TextView v;

        public RightDrawableOnTouchListener(TextView v) {
            super();
            this.v = v;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // getCompoundDrawables returns left, top, right, bottom, so index 2 is the right
            // drawable.
            final int DRAWABLE_RIGHT = 2;

            if (event.getAction() == MotionEvent.ACTION_UP) {
                // On finger release, the touch counts when raw X is at or past the view's right
                // edge minus the drawable width. Example: right 1000 and drawable width 60 accept
                // X from 940; the event is then consumed.
                if (event.getRawX() >= (this.v.getRight() - this.v.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                    onDrawableTouch();
                    return true;
                }
            }
            return false;
        }

        public abstract void onDrawableTouch();
    }
}
