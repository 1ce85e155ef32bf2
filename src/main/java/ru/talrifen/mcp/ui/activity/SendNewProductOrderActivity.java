/*
 * Collects a first name, surname and phone number to order the card type passed in the intent,
 * then submits them with GetCardAsyncTask. A BatchValidator holds one rule per field, keyed by
 * view id; each text change re-checks that field, and the validator reports the overall result
 * through onBatchValidationResult, which toggles the order button. The task's callback either
 * confirms and closes the screen or opens a failure result screen. collectDataForAnalytics maps
 * the same card-type extra to a product name and category.
 */
package ru.talrifen.mcp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;

import java.util.HashMap;
import java.util.Map;

import ru.talrifen.mcp.App;
import ru.talrifen.mcp.R;
import ru.talrifen.mcp.business.validators.BatchValidator;
import ru.talrifen.mcp.business.validators.ValidatorTypes;
import ru.talrifen.mcp.task.GetCardAsyncTask;
import ru.tinkoff.core.ui.watcher.AbstractTextWatcher;
import ru.talrifen.mcp.ui.BaseOnClickListener;
import ru.talrifen.mcp.ui.activity.base.BaseSlidingActivity;
import ru.talrifen.mcp.ui.uifields.PhoneUiField;
import ru.talrifen.mcp.ui.uifields.TextUiField;
import ru.talrifen.mcp.util.ToastUtils;
import ru.talrifen.tcsbase.model.CardType;

public class SendNewProductOrderActivity extends BaseSlidingActivity implements BatchValidator.OnBatchValidationResult {

    private static final String BUNDLE_CARD_TYPE_VALUE = "card_type_value";

    /**
     * Created at construction with this activity as the listener for overall validation results.
     */
    private BatchValidator batchValidator = new BatchValidator(this);

    TextUiField userName;

    TextUiField userSurname;

    PhoneUiField userPhone;

    private Button orderCard;

    /**
     * The cardId argument is stored under the card-type key and later read back as the card type
     * for both the task and analytics.
     */
    public static void start(Context context, String cardId) {
        final Intent intent = new Intent(context, SendNewProductOrderActivity.class);
        intent.putExtra(BUNDLE_CARD_TYPE_VALUE, cardId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_new_product_order);

        userName = (TextUiField)findViewById(R.id.user_name_text);
        userName.addTextChangedListener(new AbstractTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change re-checks only this field, by its view id, against the rule
                // registered for that id.
                batchValidator.validateSingleField(userName.getId(), s.toString());
            }
        });

        userSurname = (TextUiField)findViewById(R.id.user_surname_text);
        userSurname.addTextChangedListener(new AbstractTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                batchValidator.validateSingleField(userSurname.getId(), s.toString());
            }
        });

        userPhone = (PhoneUiField)findViewById(R.id.user_phone_text);
        userPhone.addTextChangedListener(new AbstractTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The phone is re-checked using its 8-prefixed form, which is also the form
                // submitted; the initial registration below uses getPhoneNumber instead.
                batchValidator.validateSingleField(userPhone.getId(), userPhone.getPhoneNumberStartingWith8());
            }
        });

        // Rules are registered after the watchers are attached and before orderCard is found, so
        // any result reported during registration meets a null button and is ignored.
        batchValidator.addValidation(userName.getId(), ValidatorTypes.PERSON_NAME, userName.getText());
        batchValidator.addValidation(userSurname.getId(), ValidatorTypes.PERSON_NAME, userSurname.getText());
        batchValidator.addValidation(userPhone.getId(), ValidatorTypes.RUSSIAN_PHONE_11_DIGITS, userPhone.getPhoneNumber());

        orderCard = _findViewById(R.id.order_card);
        // Starts disabled; only a valid batch result enables it.
        orderCard.setEnabled(false);
        orderCard.setOnClickListener(new BaseOnClickListener() {
            @Override
            public void _onClick(View v) {
                // The card type is read from the intent at click time, not cached in a field.
                final String cardType = getIntent().getStringExtra(BUNDLE_CARD_TYPE_VALUE);
                new GetCardAsyncTask(SendNewProductOrderActivity.this,
                        cardType,
                        userName.getText(),
                        userSurname.getText(),
                        userPhone.getPhoneNumberStartingWith8(),
                        success -> {
                            if (success) {
                                ToastUtils.showSuccessToast(SendNewProductOrderActivity.this, getLayoutInflater(), getString(R.string.application_info_send_success));
                                // On success the screen is closed and an empty message with what 0
                                // is sent to the handler NewProductActivity exposes.
                                SendNewProductOrderActivity.this.finish();
                                NewProductActivity.getHandler().sendEmptyMessage(0);
                            } else {
                                // On failure a result screen with the common error texts is
                                // opened, and this form stays open underneath.
                                OperationResultActivity.start(SendNewProductOrderActivity.this, false, App.getInstance().getString(R.string.common_error), App.getInstance().getString(R.string.common_error_try_later));
                            }
                        }).execute();
            }
        });
    }

    @Override
    public void onBatchValidationResult(boolean isValid) {
        // The null check covers validation results that arrive before orderCard is assigned near
        // the end of onCreate.
        if (orderCard != null) {
            if (isValid) {
                orderCard.setEnabled(true);
            } else {
                orderCard.setEnabled(false);
            }
        }
    }

    @Override
    public @NonNull String getScreenName() {
        return "TF.BecomeClient.Form";
    }

    @Override
    public @NonNull Map<String, Object> collectDataForAnalytics() {
        // A missing or unrecognised card type leaves both the category and the product name as
        // empty strings. For example, the value of CardType.CURRENT yields the debit-card category
        // with its fixed product name.
        final Map<String, Object> result = new HashMap<>();
        String cardType = getIntent().getStringExtra(BUNDLE_CARD_TYPE_VALUE);
        String cardName = "";
        String category = "";
        if (CardType.CREDIT.getValue().equals(cardType)) {
            cardName = "Tinkoff Platinum";
            category = "Credit Cards";
        } else if (CardType.CURRENT.getValue().equals(cardType)) {
            cardName = "Tinkoff Black";
            category = "Debit Cards";
        } else if (CardType.ALL_AIRLINES.getValue().equals(cardType)) {
            cardName = "Tinkoff All Airlines";
            category = "Debit Cards";
        }
        result.put("productCategory", category);
        result.put("productName", cardName);
        return result;
    }

}
