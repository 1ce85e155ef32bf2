/*
 * Models one link in a chain of vehicle suggestion steps, joined both ways through previousStep
 * and nextStep. Picking a value merges the params of every earlier step's value with the new one
 * and hands the map to the next step, which subclasses such as ModelStep read in fetchItems.
 * performQuery strips the text of all other steps' values from the query, asks the subclass for
 * items, filters them by prefix and duplicate value, may auto-pick a lone match, and marks the
 * step ACTIVE. Only value, state and paramsFromPrevious survive parcelling; links, gateway,
 * provider and field must be set again.
 */
package ru.tinkoff.tisdk.qq.ui.smartfield.vehicle;

import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import ru.talrifen.cards.AdditionalInfo;
import ru.talrifen.cards.ErrorReporter;
import ru.talrifen.cards.SuggestInfo;
import ru.talrifen.cards.SuggestProvider;
import ru.tinkoff.tisdk.carreference.gateway.vehicle.VehicleGateway;
import ru.tinkoff.tisdk.utils.StringUtilsKt;

public abstract class BaseVehicleStep implements Parcelable {

    public static final String KEY_MAKER = "Maker";
    public static final String KEY_MODEL = "Model";
    public static final String KEY_YEAR = "Year";
    public static final String KEY_ENGINE = "Engine";
    public static final String KEY_GEARBOX = "Gearbox";
    public static final String KEY_AUTOBOX = "Autobox";
    /**
     * Milliseconds passed to Handler.postDelayed before a lone suggestion is auto-picked.
     */
    public static final int SUGGEST_AUTO_PICK_DELAY = 100;

    public VehiclePreqSuggestItem value;
    public StepState state = StepState.NOT_ACTIVE;
    public BaseVehicleStep nextStep;
    public BaseVehicleStep previousStep;
    public VehicleGateway vehicleGateway;
    public VehicleSuggestProvider vehicleSuggestProvider;
    /**
     * Written only by the previous step's setValue, through the private setter, or by the Parcel
     * constructor; it stays null until one of these runs.
     */
    public Map<String, Object> paramsFromPrevious;

    public VehicleField vehicleField;

    public BaseVehicleStep(VehicleSuggestProvider vehicleSuggestProvider, VehicleGateway vehicleGateway) {
        this.vehicleSuggestProvider = vehicleSuggestProvider;
        this.vehicleGateway = vehicleGateway;
    }

    public synchronized StepState getState() {
        return this.state;
    }

    public synchronized void setState(StepState state) {
        if (this.state != state) {
            this.state = state;
        }
    }

    public VehiclePreqSuggestItem getValue() {
        return value;
    }

    /**
     * Gathers params by walking back from the immediate previous step to the first one; because
     * later putAll calls overwrite earlier ones, older steps win on a key clash, and this value's
     * own params are applied last and win over all. Example: the maker step holds {Maker}, and the
     * model step picks {Model}, so the next step receives {Maker, Model}. value must be non-null
     * when a next step exists, since its params are read.
     */
    public void setValue(VehiclePreqSuggestItem value) {
        this.value = value;
        BaseVehicleStep nextStep = getNextStep();
        if (nextStep != null) {
            Map<String, Object> result = new HashMap<>();
            BaseVehicleStep currentStep = this.previousStep;
            if (currentStep != null) {
                while (true) {
                    if (currentStep.getValue() != null) {
                        result.putAll(currentStep.getValue().getParams());
                    }
                    currentStep = currentStep.previousStep;
                    if (currentStep == null) {
                        break;
                    }
                }
            }
            result.putAll(value.getParams());
            nextStep.setParamsFromPrevious(result);
        }
    }

    public BaseVehicleStep getNextStep() {
        return nextStep;
    }

    public void setNextStep(BaseVehicleStep nextStep) {
        this.nextStep = nextStep;
    }

    public BaseVehicleStep getPreviousStep() {
        return previousStep;
    }

    public void setPreviousStep(BaseVehicleStep previousStep) {
        this.previousStep = previousStep;
    }

    private void setParamsFromPrevious(Map<String, Object> paramsFromPrevious) {
        this.paramsFromPrevious = paramsFromPrevious;
    }

    public Map<String, Object> getParamsFromPrevious() {
        return paramsFromPrevious;
    }

    public VehicleGateway getVehicleGateway() {
        return vehicleGateway;
    }

    public abstract List<VehiclePreqSuggestItem> fetchItems(String text, SuggestInfo options);

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(value, flags);
        dest.writeInt(this.state.ordinal());
        dest.writeMap(paramsFromPrevious);
    }

    /**
     * Reads fields in the same order writeToParcel writes them; the state is restored by ordinal,
     * so reordering the StepState constants changes what old parcels decode to.
     */
    public BaseVehicleStep(Parcel in) {
        this.value = in.readParcelable(VehiclePreqSuggestItem.class.getClassLoader());
        state = StepState.values()[in.readInt()];
        paramsFromPrevious = in.readHashMap(this.getClass().getClassLoader());
    }

    /**
     * Only this step's value is dropped; the params already handed to the next step are left as
     * they are.
     */
    public void clearValue() {
        value = null;
    }

    /**
     * query.text is changed in place, so the caller sees the stripped text. A null query or null
     * text returns an empty list, yet the step is still marked ACTIVE.
     */
    public Object performQuery(SuggestProvider.Query query, boolean isUserAction) {
        List<VehiclePreqSuggestItem> items;
        if (query == null || query.text == null) {
            return new ArrayList<>();
        } else {
            try {
                SuggestInfo options = ((SuggestInfo) query.params.get(vehicleSuggestProvider.getKeySuggest()));
                // Other steps' values are removed before fetching so fetchItems sees only the
                // user's own fragment: with the previous step set to "BMW", the text "BMW X5"
                // becomes "X5".
                cutPrevious(query);
                cutNext(query);
                cutCurrent(query);
                items = fetchItems(query.text, options);
                filterSuggestList(items, query);
                filterDuplicates(items, query);

                // A single match for an empty query is picked automatically
                if (isUserAction && query.text.isEmpty() && getVehicleField() != null) {
                    if (items.size() == 1) {
                        final SuggestField suggestField = getVehicleField().getSuggestField();
                        final VehiclePreqSuggestItem singleItem = items.get(0);
                        new Handler(Looper.getMainLooper()).postDelayed(() -> suggestField.suggestPicked(singleItem), SUGGEST_AUTO_PICK_DELAY);
                        items = new ArrayList<>();
                    }
                }
            } catch (Exception e) {
                // Any failure in cutting, fetching or filtering is reported and turns into an
                // empty result instead of being thrown.
                ErrorReporter.Companion.report(e);
                items = new ArrayList<>();
            }
        }
        setState(StepState.ACTIVE);
        return items;
    }

    /**
     * String.replace removes every occurrence of each earlier step's value, and the text is
     * trimmed after each step even when that step has no value.
     */
    private void cutPrevious(SuggestProvider.Query query) {
        BaseVehicleStep step = getPreviousStep();
        if (step != null) {
            do {
                if (step.getValue() != null) {
                    query.text = query.text.replace(step.getValue().getValue(), "");
                }
                query.text = query.text.trim();
                step = step.getPreviousStep();
            } while (step != null);
        }
    }

    /**
     * Same as cutPrevious, walking forward through the later steps.
     */
    private void cutNext(SuggestProvider.Query query) {
        BaseVehicleStep step = getNextStep();
        if (step != null) {
            do {
                if (step.getValue() != null) {
                    query.text = query.text.replace(step.getValue().getValue(), "");
                }
                query.text = query.text.trim();
                step = step.getNextStep();
            } while (step != null);
        }
    }

    private void cutCurrent(SuggestProvider.Query query) {
        if (getValue() != null) {
            query.text = query.text.replace(getValue().getValue(), "").trim();
        }
    }

    /**
     * Keeps items whose value starts with the stripped text, case-sensitively; empty text keeps
     * every item with a non-null value. MakerStep and ModelStep override this with a no-op.
     */
    public void filterSuggestList(List<VehiclePreqSuggestItem> result, SuggestProvider.Query query) {
        Iterator<VehiclePreqSuggestItem> iterator = result.iterator();
        while (iterator.hasNext()) {
            VehiclePreqSuggestItem item = iterator.next();
            if (item.getValue() == null || !item.getValue().startsWith(query.text)) {
                iterator.remove();
            }
        }
    }

    @SuppressWarnings("WeakerAccess")
    private void filterDuplicates(List<VehiclePreqSuggestItem> result, SuggestProvider.Query query) {
        List<VehiclePreqSuggestItem> filtered = new LinkedList<>();
        Iterator<VehiclePreqSuggestItem> iterator = result.iterator();
        while (iterator.hasNext()) {
            VehiclePreqSuggestItem item = iterator.next();
            boolean add = true;
            for (VehiclePreqSuggestItem filteredItem : filtered) {
                if (StringUtilsKt.equals(filteredItem.getValue(), item.getValue())) {
                    iterator.remove();
                    add = false;
                    break;
                }
            }
            if (add) {
                filtered.add(item);
            }
        }
    }

    /**
     * Stores value.toString() under infoKey.key; a null value adds no entry at all.
     */
    public void putAdditionalInfo(VehiclePreqSuggestItem item, AdditionalInfo infoKey, Object value) {
        if (value != null) {
            item.getAdditionalInfo().put(infoKey.key, value.toString());
        }
    }

    public VehicleField getVehicleField() {
        return vehicleField;
    }

    public void setVehicleField(VehicleField vehicleField) {
        this.vehicleField = vehicleField;
    }

    public void setVehicleSuggestProvider(VehicleSuggestProvider vehicleSuggestProvider) {
        this.vehicleSuggestProvider = vehicleSuggestProvider;
    }

}
