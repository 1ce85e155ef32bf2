/*
 * Forms the step after the maker: it reads the chosen Maker from the params passed on by earlier
 * steps and asks the gateway for that maker's models matching the text. Each model becomes a
 * suggestion shown by name, with the Model object stored under KEY_MODEL so later steps receive it
 * through setValue. Extra values requested through SuggestInfo are attached per item.
 */
package ru.tinkoff.tisdk.qq.ui.smartfield.vehicle;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import ru.talrifen.cards.AdditionalInfo;
import ru.talrifen.cards.SuggestInfo;
import ru.talrifen.cards.SuggestProvider;
import ru.tinkoff.tisdk.carreference.gateway.vehicle.VehicleGateway;
import ru.tinkoff.tisdk.carreference.model.Maker;
import ru.tinkoff.tisdk.carreference.model.Model;

import static ru.tinkoff.tisdk.qq.ui.smartfield.Const.SUGGEST_MODEL;
import static ru.tinkoff.tisdk.qq.ui.smartfield.Const.SUGGEST_MODEL_NAME;

public class ModelStep extends BaseVehicleStep {

    public ModelStep(VehicleGateway vehicleGateway, VehicleSuggestProvider vehicleSuggestProvider) {
        super(vehicleSuggestProvider, vehicleGateway);
    }

    @Override
    public List<VehiclePreqSuggestItem> fetchItems(String text, SuggestInfo options) {
        List<VehiclePreqSuggestItem> result = new ArrayList<>();
        // Needs a Maker under KEY_MAKER, so an earlier step must already have a picked value; if
        // it does not, the null dereference is caught in performQuery and an empty list is
        // returned.
        Maker currentMaker = (Maker) getParamsFromPrevious().get(KEY_MAKER);
        List<Model> models = getVehicleGateway().queryModels(text, currentMaker.getId());
        for (Model model : models) {
            VehiclePreqSuggestItem item = parseItem(model);
            fillAdditionalInfo(options, item);
            result.add(item);
        }
        return result;
    }

    /**
     * The display value is the model name; KEY_MODEL joins KEY_MAKER in the params handed to the
     * next step once this item is picked.
     */
    private VehiclePreqSuggestItem parseItem(Model model) {
        VehiclePreqSuggestItem item = VehiclePreqSuggestItem.of(model.getName());
        item.getParams().put(KEY_MODEL, model);
        return item;
    }

    /**
     * options must be non-null. A fieldId of SUGGEST_MODEL attaches the model id and
     * SUGGEST_MODEL_NAME attaches the name; any other id adds nothing.
     */
    private void fillAdditionalInfo(SuggestInfo options, VehiclePreqSuggestItem item) {
        List<AdditionalInfo> additionalInfoProps = options.additionalInfo;

        if (!additionalInfoProps.isEmpty()) {
            for (AdditionalInfo infoKey : additionalInfoProps) {
                Model model = (Model) item.getParams().get(KEY_MODEL);
                if (infoKey.fieldId.equals(SUGGEST_MODEL)) {
                    putAdditionalInfo(item, infoKey, model.getId());
                }
                if (infoKey.fieldId.equals(SUGGEST_MODEL_NAME)) {
                    putAdditionalInfo(item, infoKey, model.getName());
                }
            }
        }
    }

    @Override
    public void setValue(VehiclePreqSuggestItem value) {
        super.setValue(value);
    }

    /**
     * Empty on purpose, so the gateway's matches are not re-filtered by prefix; duplicate values
     * are still removed by the base class.
     */
    @Override
    public void filterSuggestList(List<VehiclePreqSuggestItem> result, SuggestProvider.Query query) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Restores value, state and paramsFromPrevious through the base constructor; gateway, provider
     * and step links must be reattached.
     */
    public ModelStep(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<ModelStep> CREATOR = new Parcelable.Creator<ModelStep>() {
        @Override
        public ModelStep createFromParcel(Parcel source) {
            return new ModelStep(source);
        }

        @Override
        public ModelStep[] newArray(int size) {
            return new ModelStep[size];
        }
    };
}
