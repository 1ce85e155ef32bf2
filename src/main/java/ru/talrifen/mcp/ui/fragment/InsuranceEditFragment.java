/*
 * Lets the user add an insurance policy to a vehicle, or change or delete an existing one; the
 * mode depends on whether the arguments carry an Insurance under BUNDLE_INSURANCE. onCreateView
 * wires three inputs (vehicle picker, policy type picker and end date) and fills both pickers. In
 * edit mode it also selects the stored vehicle, type and date, and shows a remove button and a
 * validity banner. Each input change recomputes the validate flag and reports it through
 * FragmentEvents, and saveContent runs an add or edit task only while that flag is true. The
 * documents list is rebuilt together with the vehicle picker's items, so they match position for
 * position.
 */
package ru.talrifen.mcp.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.google.common.collect.FluentIterable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.talrifen.mcp.R;
import ru.talrifen.mcp.business.validators.BatchValidator;
import ru.talrifen.mcp.business.validators.InsuranceValidator;
import ru.talrifen.mcp.business.validators.ValidatorTypes;
import ru.talrifen.mcp.dependency.DependencyGraphContainer;
import ru.talrifen.mcp.document.DocumentUtility;
import ru.talrifen.mcp.document.predicate.TypePredicate;
import ru.talrifen.mcp.insurance.BuyInsuranceType;
import ru.talrifen.mcp.insurance.InsuranceAdvertService;
import ru.talrifen.mcp.insurance.InsuranceType;
import ru.talrifen.mcp.insurance.ValidityBannerView;
import ru.talrifen.mcp.model.Document;
import ru.talrifen.mcp.model.Insurance;
import ru.talrifen.mcp.model.InsuranceUtility;
import ru.tinkoff.core.ui.watcher.AbstractTextWatcher;
import ru.tinkoff.mcp.document.creation.AddVehicleAssetActivity;
import ru.talrifen.mcp.ui.dialogs.menu.MenuBottomSheetDialogFragment;
import ru.talrifen.mcp.ui.fragment.base.BaseFragment;
import ru.talrifen.mcp.ui.uifields.DateUiField;
import ru.talrifen.mcp.ui.uifields.SpinnerUiField;
import ru.talrifen.mcp.util.DateUtils;
import ru.talrifen.mcp.util.StringUtils;
import ru.tinkoff.core.model.time.Time;

/**
 * Добавление или правка страхового полиса
 */
public class InsuranceEditFragment extends BaseFragment implements BatchValidator.OnBatchValidationResult {
    /**
     * Argument key; whether it holds a non-null value switches every mode check in this class
     * between editing and adding.
     */
    public static final String BUNDLE_INSURANCE = "bundle_insurance";
    /**
     * Dialog id for the delete confirmation menu; onMenuItemSelected tells the two dialogs apart
     * by this value and ID_ADD_DOCUMENT_TYPE.
     */
    private static final int ID_DIALOG_TYPE_DEL_CONFIRM = 2;
    public static final int ID_ADD_DOCUMENT_TYPE = 1;
    /**
     * Request code for the add-vehicle screen, matched in onActivityResult.
     */
    private static final int REQUEST_ADD_VEHICLE = 0;

    private SpinnerUiField carPicker;
    private SpinnerUiField typePicker;
    private DateUiField dateView;
    /**
     * Built at field initialisation with this fragment as the result callback; its rules are
     * registered later by initValidators, once dateView is bound.
     */
    private BatchValidator batchValidator = new BatchValidator(this);
    private ValidityBannerView validityBannerView;
    /**
     * Vehicles shown in carPicker, in picker order and rebuilt on each populateVehicle, so picker
     * position i is documents.get(i) and position documents.size() is the trailing add-vehicle
     * item.
     */
    private List<Document> documents;
    private FragmentEvents listener;
    /**
     * Last result of updateButtonVisibility; it gates saveContent and is returned by isValid.
     */
    private boolean validate = false;
    private View removeButton;
    /**
     * The policy being edited, set only by setUpInsurance in edit mode and used for editing,
     * deleting and to leave itself out when counting a vehicle's other policies.
     */
    private Insurance insurance;

    /**
     * An empty Bundle is still attached because the rest of the class calls getArguments() without
     * a null check.
     */
    public static InsuranceEditFragment newInstance() {
        final InsuranceEditFragment fragment = new InsuranceEditFragment();

        final Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    public static InsuranceEditFragment newInstance(Insurance insurance) {
        final InsuranceEditFragment fragment = new InsuranceEditFragment();

        final Bundle args = new Bundle();
        args.putSerializable(BUNDLE_INSURANCE, insurance);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.fragment_insurance_edit, container, false);

        carPicker = (SpinnerUiField) result.findViewById(R.id.car_picker);
        carPicker.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reacts only in add mode; in edit mode the vehicle is fixed, and the selection
                // made by setCurrentVehicle must not reshape the type list.
                if (parent.getSelectedItem() != null && getArguments().getSerializable(BUNDLE_INSURANCE) == null) {
                    updateButtonVisibility();
                    // Example: with two vehicles the items are A, B and the add-vehicle entry, so
                    // position 2 equals documents.size() and opens the vehicle-kind menu.
                    if (position == documents.size()) {
                        chooseTypeOfNewDocument();
                    } else if (position >= 0) {
                        Document doc = documents.get(position);
                        // Offers only the kinds the vehicle still lacks: no policy gives all
                        // three, an OSAGO gives CASCO only, a CASCO gives OSAGO only, and any
                        // other kind gives an empty list. Only the first policy is inspected
                        // because of the break.
                        if (doc.getInsurances().size() == 0) {
                            refreshInsuranceType(true, true, true);
                        } else {
                            for (Insurance carInsurance : doc.getInsurances()) {
                                if (carInsurance.getInsuranceType() == InsuranceType.OSAGO) {
                                    refreshInsuranceType(false, true, false);
                                } else if (carInsurance.getInsuranceType() == InsuranceType.CASCO) {
                                    refreshInsuranceType(true, false, false);
                                } else {
                                    refreshInsuranceType(false, false, false);
                                }
                                break;
                            }
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        typePicker = (SpinnerUiField) result.findViewById(R.id.type_picker);
        typePicker.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                updateButtonVisibility();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        dateView = (DateUiField) result.findViewById(R.id.insurance_finish_date);
        dateView.setMinDate(InsuranceValidator.getEarliestValidDate());
        // Must run after dateView is bound, since the rule is keyed by the view's id.
        initValidators();
        dateView.addTextChangedListener(new AbstractTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateButtonVisibility();
                // Empty text clears the error instead of flagging it; emptiness is already counted
                // by updateButtonVisibility, which runs first on every change.
                if (!TextUtils.isEmpty(s.toString()) && !batchValidator.validateSingleField(dateView.getId(), s.toString())) {
                    // the message shows the day before the earliest valid date
                    dateView.setError(String.format(getString(R.string.date_must_be_after), DateUtils.formatLongDate(InsuranceValidator.getEarliestValidDate() - 86400000L)));
                } else {
                    dateView.setError(null);
                }
            }
        });

        removeButton = result.findViewById(R.id.remove_docuemnt);
        removeButton.setVisibility(View.GONE);

        validityBannerView = (ValidityBannerView) result.findViewById(R.id.validity_banner);
        validityBannerView.setVisibility(View.GONE);
        // Maps the selected type to a purchase kind and opens its URL with ACTION_VIEW; nothing
        // happens when the service returns an empty URL.
        validityBannerView.setOnClickAddInsuranceListener((v) -> {
            InsuranceAdvertService insuranceAdvertService = new InsuranceAdvertService();
            BuyInsuranceType buyInsuranceType = insuranceAdvertService.valueOf(InsuranceType.fromValue(typePicker.getSelectedItem().toString()));
            String url = insuranceAdvertService.getBuyInsuranceUrl(buyInsuranceType);

            if (!TextUtils.isEmpty(url)) {
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }
        });

        // Both adapters must exist before setUpInsurance, which selects the vehicle and the type
        // by index.
        updateUI();

        if (getArguments().getSerializable(BUNDLE_INSURANCE) != null) {
            // The vehicle cannot be changed while editing.
            carPicker.setEnabled(false);
            setUpInsurance((Insurance) getArguments().getSerializable(BUNDLE_INSURANCE));
        } else {
            carPicker.setHint(getString(R.string.insurance_vehicle_placeholder));
            typePicker.setHint(getString(R.string.insurance_type_placeholder));
        }

        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Acts only on REQUEST_ADD_VEHICLE with result code 100, reading the new vehicle from the
        // KEY_SAVED_DOCUMENT extra.
        if (requestCode == REQUEST_ADD_VEHICLE && resultCode == 100) {
            Document savedDocument = (Document) data.getSerializableExtra("KEY_SAVED_DOCUMENT");

            if (savedDocument != null) {
                // Reloads the list so the new vehicle is in documents before it is selected.
                // The list has no hint entry, so the index is not shifted.
                populateVehicle();
                setCurrentVehicle(savedDocument, false);
            }
        }
    }

    @Override
    public void onBatchValidationResult(boolean valid) {
    }

    /**
     * Does nothing until updateButtonVisibility has set validate; then it edits when the arguments
     * carry a policy and adds otherwise.
     */
    public void saveContent() {
        if (validate) {
            if (getArguments().getSerializable(BUNDLE_INSURANCE) != null) {
                editInsurance();
            } else {
                saveNewInsurance();
            }
        }
    }

    public boolean isValid() {
        return validate;
    }

    /**
     * Rebuilds both pickers; populateVehicle also refreshes documents through getItemsForVehicle.
     */
    public void updateUI() {
        populateVehicle();
        populateInsurancePolicy();
    }

    private void populateVehicle() {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, getItemsForVehicle());
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        carPicker.setAdapter(adapter);
    }

    private void populateInsurancePolicy() {
        ArrayList<String> insuranceTypes = new ArrayList<>();
        // The order CASCO, OSAGO, OSAGO_PLUS_CASCO must match the indices 0, 1 and 2 that
        // setUpInsurance selects, and the order refreshInsuranceType uses.
        insuranceTypes.add(InsuranceType.CASCO.getValue());
        insuranceTypes.add(InsuranceType.OSAGO.getValue());
        insuranceTypes.add(InsuranceType.OSAGO_PLUS_CASCO.getValue());
        ArrayAdapter<String> typesAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, insuranceTypes);
        typesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typePicker.setAdapter(typesAdapter);
    }

    private void initValidators() {
        // Binds the date field's id to the insurance reminder-date rule, which the text watcher
        // checks through validateSingleField.
        batchValidator.addValidation(dateView.getId(), ValidatorTypes.INSURANCE_REMINDER_DATE, dateView.getText());
    }

    /**
     * Replaces the type adapter with only the flagged kinds, kept in CASCO, OSAGO,
     * OSAGO_PLUS_CASCO order. The first flag controls OSAGO and the second CASCO, so (true, false,
     * false) leaves only OSAGO.
     */
    private void refreshInsuranceType(boolean osago, boolean casco, boolean osago_casco) {
        final ArrayList<String> insuranceTypes = new ArrayList<>();

        if (casco) {
            insuranceTypes.add(InsuranceType.CASCO.getValue());
        }

        if (osago) {
            insuranceTypes.add(InsuranceType.OSAGO.getValue());
        }

        if (osago_casco) {
            insuranceTypes.add(InsuranceType.OSAGO_PLUS_CASCO.getValue());
        }

        final ArrayAdapter<String> arrayAdapter =
                new ArrayAdapter<>(getActivity(), R.layout.left_aligned_spinner_text_item, insuranceTypes);
        arrayAdapter.setDropDownViewResource(R.layout.spinner_text_item);
        typePicker.setAdapter(arrayAdapter);
    }

    /**
     * Recomputes the form validity and reports it to the listener. A picker with no selection counts
     * as nothing chosen. In edit mode only the date is checked, because the vehicle and type are
     * already set.
     */
    private void updateButtonVisibility() {
        // Starts as true and each failed check clears it; for example, in add mode with a vehicle
        // and a type picked but a date the validator rejects, the result is false.
        validate = true;
        if (getArguments().getSerializable(BUNDLE_INSURANCE) == null) {
            if (carPicker.getSelectedItemPosition() == AdapterView.INVALID_POSITION) {
                validate = false;
            }

            if (typePicker.getSelectedItemPosition() == AdapterView.INVALID_POSITION) {
                validate = false;
            }
        }

        if (StringUtils.isEmpty(dateView.getText())) {
            validate = false;
        }

        if (!InsuranceValidator.validateDate(dateView.getText())) {
            validate = false;
        }

        // validate is updated even when no listener has been set yet.
        if (listener != null) {
            listener.onValidChanged(validate);
        }
    }

    private void saveNewInsurance() {
        // getTime returns 0 when the date text fails to parse, so no policy is created then.
        if (getTime() != 0L) {
            final Insurance insurance = new Insurance();
            insurance.setTime(getTime());

            if (carPicker.getSelectedItem() != null) {
                // The picker position indexes documents directly.
                insurance.setDocument(documents.get(carPicker.getSelectedItemPosition()));
                insurance.setInsuranceType(InsuranceType.fromValue(typePicker.getSelectedItem().toString()));

                // The completion callback clears the date and notifies the listener.
                new AddInsuranceTask(getMcpBaseActivity(), insurance, () -> onInsuranceAdded()).execute();
            }
        }
    }

    private void editInsurance() {
        // Builds a fresh Insurance from the edited policy's id, document and ibId plus the new
        // date and type, leaving this.insurance unchanged.
        final Insurance insurance = new Insurance();
        InsuranceType type = InsuranceType.fromValue(typePicker.getSelectedItem().toString());
        // Sends when the date parsed or the type differs from the stored one; an unparseable date
        // with an unchanged type sends nothing.
        if (getTime() != 0L || (type != this.insurance.getInsuranceType())) {
            insurance.setId(this.insurance.getId());
            insurance.setTime(getTime());
            insurance.setDocument(this.insurance.getDocument());
            insurance.setInsuranceType(type);
            insurance.setIbId(this.insurance.getIbId());

            new EditInsuranceTask(getMcpBaseActivity(), insurance, () -> onInsuranceAdded()).execute();
        }
    }

    private void resetInputFields() {
        dateView.setTime(null);
        dateView.setError(null);
    }

    /**
     * Any exception from parsing leaves 0, which callers treat as no date.
     */
    private long getTime() {
        long result = 0;
        try {
            result = DateUtils.formatLongDate(dateView.getText());
        } catch (Exception ignored) {
        }
        return result;
    }

    private ArrayList<String> getItemsForVehicle() {
        // Reassigned on each call so it stays in step with the item list returned.
        documents = new ArrayList<>();
        ArrayList<String> items = new ArrayList<>();

        Serializable editedInsurance = getArguments().getSerializable(BUNDLE_INSURANCE);
        List<Document> documentsCars = DependencyGraphContainer.graph().getDocumentManager().getDocuments(new TypePredicate(4));
        for (Document document : documentsCars) {
            final Collection<Insurance> documentInsurances = document.getInsurances();
            // when adding, skip vehicles that already have both policy kinds
            if (editedInsurance == null && (documentInsurances.size() >= 2
                    || FluentIterable.from(documentInsurances).anyMatch(documentInsurance -> documentInsurance.getInsuranceType().equals(InsuranceType.OSAGO_PLUS_CASCO)))) {
                // Example: a vehicle with one OSAGO is kept, but one with OSAGO and CASCO, or with
                // a single OSAGO_PLUS_CASCO, is skipped. In edit mode no vehicle is skipped, so
                // the edited policy's vehicle can still be found.
                continue;
            }

            items.add(document.getTitle());
            documents.add(document);
        }
        // The add-vehicle entry always comes after every document, which is why its position
        // equals documents.size().
        items.add(getString(R.string.insurance_edit_vehicle_new));

        return items;
    }

    public void setListener(FragmentEvents listener) {
        this.listener = listener;
    }

    /**
     * Stores the policy first because setCurrentVehicle compares against it. The type is selected
     * after setCurrentVehicle, which may replace the type adapter; indices 0, 1 and 2 follow the
     * CASCO, OSAGO, OSAGO_PLUS_CASCO order that both adapters share.
     */
    private void setUpInsurance(Insurance insurance) {
        this.insurance = insurance;
        setCurrentVehicle(insurance.getDocument());
        if (insurance.getInsuranceType().getValue().equals(InsuranceType.CASCO.getValue())) {
            typePicker.setSelection(0, true);
        } else if (insurance.getInsuranceType().getValue().equals(InsuranceType.OSAGO.getValue())) {
            typePicker.setSelection(1, true);
        } else {
            typePicker.setSelection(2, true);
        }
        dateView.setTime(new Time(insurance.getTime()));
        removeButton.setVisibility(View.VISIBLE);
        removeButton.setOnClickListener(view -> {
            // The menu is tagged ID_DIALOG_TYPE_DEL_CONFIRM so onMenuItemSelected routes its
            // choice to RemoveInsuranceTask.
            showDialogSafe(MenuBottomSheetDialogFragment.Builder.newInstance(R.menu.delete_document, ID_DIALOG_TYPE_DEL_CONFIRM)
                    .setTitle(getString(R.string.insurance_delete_card_confirm))
                    .build()
                    .setItemSelected(this::onMenuItemSelected)
            );
        });

        // The first callback hides the banner, the second shows the remaining days it receives,
        // and the third marks the policy expired; InsuranceUtility picks one from the stored time.
        InsuranceUtility.actionOnBasisOfTimeInsurance(insurance.getTime(),
                () -> {
                    validityBannerView.setVisibility(View.GONE);
                },
                (leftDays) -> {
                    validityBannerView.setVisibility(View.VISIBLE);
                    validityBannerView.setLeftInsurance(leftDays);
                },
                () -> {
                    validityBannerView.setVisibility(View.VISIBLE);
                    validityBannerView.setExpired();
                });
    }

    /**
     * Finds the vehicle with DocumentUtility.isEqualNumber and selects it, one position later when
     * withHint is set; nothing happens when documents is null or no entry matches. A vehicle
     * without policies gets all three types, any policy other than insurance disables the type
     * picker, and otherwise all three are offered.
     */
    private void setCurrentVehicle(Document currentDocument, boolean withHint) {
        if (documents != null) {
            int indexDocument = 0;
            for (Document document : documents) {
                if (DocumentUtility.isEqualNumber(document, currentDocument)) {
                    if (withHint) {
                        carPicker.setSelection(indexDocument + 1, true);
                    } else {
                        carPicker.setSelection(indexDocument, true);
                    }
                    Collection<Insurance> insurances = document.getInsurances();
                    List<Insurance> otherInsurances = FluentIterable.from(insurances)
                            .filter(documentInsurance -> !InsuranceUtility.isEqual(documentInsurance, insurance)).toList();

                    if (insurances.isEmpty()) {
                        refreshInsuranceType(true, true, true);
                        return;
                    }

                    if (otherInsurances != null && otherInsurances.size() != 0) {
                        typePicker.setEnabled(false);
                        return;
                    }

                    refreshInsuranceType(true, true, true);
                    return;
                }

                indexDocument++;
            }
        }
    }

    /**
     * Uses no hint offset, since the picker items start directly with the documents.
     */
    private void setCurrentVehicle(Document currentDocument) {
        setCurrentVehicle(currentDocument, false);
    }

    private void chooseTypeOfNewDocument() {
        final MenuBottomSheetDialogFragment addViaDocDialog = MenuBottomSheetDialogFragment.Builder.newInstance(R.menu.select_sts, ID_ADD_DOCUMENT_TYPE)
                .setColumnsCount(2)
                .build()
                .setItemSelected(this::onMenuItemSelected);
        showDialogSafe(addViaDocDialog);
        // Moves the vehicle picker back to position 0, away from the add-vehicle entry whenever at
        // least one vehicle is listed.
        carPicker.setSelection(0, true);
    }

    /**
     * rid is the dialog id given to the builder and id is the chosen menu item; both vehicle kinds
     * open the same add-vehicle screen, and its result arrives in onActivityResult.
     */
    final void onMenuItemSelected(int rid, int id, long longId) {
        if (rid == ID_ADD_DOCUMENT_TYPE) {
            switch (id) {
                case R.id.dialog_add_by_doc_auto:
                    startActivityForResult(AddVehicleAssetActivity.Companion.createIntent(getActivity()), REQUEST_ADD_VEHICLE);
                    break;

                case R.id.dialog_add_by_doc_moto:
                    startActivityForResult(AddVehicleAssetActivity.Companion.createIntent(getActivity()), REQUEST_ADD_VEHICLE);
                    break;
            }
        } else if (rid == ID_DIALOG_TYPE_DEL_CONFIRM) {
            switch (id) {
                case R.id.dialog_delete_document:
                    // Deletes the stored policy; this menu is shown only from the remove button
                    // that setUpInsurance makes visible.
                    new RemoveInsuranceTask(getMcpBaseActivity(), insurance, () -> onInsuranceRemoved()).execute();
                    break;
            }
        }
    }

    /**
     * Shared completion for both the add and the edit task; the date field is cleared before the
     * host is told.
     */
    final void onInsuranceAdded() {
        resetInputFields();
        if (listener != null) {
            listener.onInsuranceAdded();
        }
    }

    final void onInsuranceRemoved() {
        if (listener != null) {
            listener.onInsuranceRemoved();
        }
    }

    /**
     * Host callbacks for a finished add or edit, a finished delete, and each validity
     * recomputation.
     */
    public interface FragmentEvents {
        void onInsuranceAdded();

        void onInsuranceRemoved();

        void onValidChanged(boolean isValid);
    }
}
