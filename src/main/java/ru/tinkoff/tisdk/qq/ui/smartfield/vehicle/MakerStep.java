/*
 * Forms the first vehicle step: it asks the gateway for makers matching the text and wraps each as
 * a suggestion whose display value is the maker name. The Maker object is stored under KEY_MAKER
 * in the item's params, so once the item is picked, setValue passes it to the next step. Extra
 * values requested through SuggestInfo are attached per item.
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

import static ru.tinkoff.tisdk.qq.ui.smartfield.Const.SUGGEST_MAKER;
import static ru.tinkoff.tisdk.qq.ui.smartfield.Const.SUGGEST_MAKER_NAME;

public class MakerStep extends BaseVehicleStep {

    public MakerStep(VehicleGateway vehicleGateway, VehicleSuggestProvider vehicleSuggestProvider) {
        super(vehicleSuggestProvider, vehicleGateway);
    }

    @Override
    public List<VehiclePreqSuggestItem> fetchItems(String text, SuggestInfo options) {
        // The stripped query text goes to the gateway unchanged; any result filtering is left to
        // the gateway, because filterSuggestList is disabled here.
        List<Maker> makers = getVehicleGateway().queryMakers(text);
        List<VehiclePreqSuggestItem> result = new ArrayList<>();
        for (Maker maker : makers) {
            VehiclePreqSuggestItem item = parseItem(maker);
            fillAdditionalInfo(options, item);
            result.add(item);
        }
        return result;
    }

    /**
     * KEY_MAKER is the key ModelStep reads from paramsFromPrevious to get the maker id.
     */
    private VehiclePreqSuggestItem parseItem(Maker maker) {
        VehiclePreqSuggestItem item = VehiclePreqSuggestItem.of(maker.getName());
        item.getParams().put(KEY_MAKER, maker);
        return item;
    }

    /**
     * options must be non-null. For each requested AdditionalInfo, a fieldId of SUGGEST_MAKER
     * attaches the maker id and SUGGEST_MAKER_NAME attaches the name; other ids add nothing.
     */
    private void fillAdditionalInfo(SuggestInfo options, VehiclePreqSuggestItem item) {
        List<AdditionalInfo> additionalInfoProps = options.additionalInfo;

        if (!additionalInfoProps.isEmpty()) {
            for (AdditionalInfo infoKey : additionalInfoProps) {
                Maker maker = (Maker) item.getParams().get(KEY_MAKER);
                if (infoKey.fieldId.equals(SUGGEST_MAKER)) {
                    putAdditionalInfo(item, infoKey, maker.getId());
                }
                if (infoKey.fieldId.equals(SUGGEST_MAKER_NAME)) {
                    putAdditionalInfo(item, infoKey, maker.getName());
                }
            }
        }
    }

    @Override
    public void setValue(VehiclePreqSuggestItem value) {
        super.setValue(value);
    }

    /**
     * Empty on purpose, which drops the base prefix filter so gateway results are kept as
     * returned; duplicates are still removed.
     */
    @Override
    public void filterSuggestList(List<VehiclePreqSuggestItem> result, SuggestProvider.Query query) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only the base fields are restored; the gateway and provider must be set again after
     * unparcelling.
     */
    public MakerStep(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<MakerStep> CREATOR = new Parcelable.Creator<MakerStep>() {
        @Override
        public MakerStep createFromParcel(Parcel source) {
            return new MakerStep(source);
        }

        @Override
        public MakerStep[] newArray(int size) {
            return new MakerStep[size];
        }
    };
}
