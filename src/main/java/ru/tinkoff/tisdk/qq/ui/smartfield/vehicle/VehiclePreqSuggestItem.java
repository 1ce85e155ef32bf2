/*
 * A parcelable suggestion item that adds a production value and a map of arbitrary params to the
 * base display value. The of factories build items either from a display/production pair or from a
 * display string alone. ModificationStep and YearStep store model objects in params so that later
 * steps can read them.
 */
package ru.tinkoff.tisdk.qq.ui.smartfield.vehicle;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Pair;

import java.util.HashMap;
import java.util.Map;

import androidx.collection.ArrayMap;
import ru.talrifen.cards.SuggestItem;

public class VehiclePreqSuggestItem extends SuggestItem implements Parcelable {

    /**
     * The steps use the keys Autobox, Engine, Gearbox and Year, with the matching model objects as
     * values.
     */
    public final Map<String, Object> params;

    public String productionValue;

    public VehiclePreqSuggestItem() {
        params = new HashMap<>();
    }

    /**
     * first becomes the shown value and second the production value; the single-string factory
     * leaves productionValue null.
     */
    public static VehiclePreqSuggestItem of(Pair<String, String> pair) {
        VehiclePreqSuggestItem item = new VehiclePreqSuggestItem();
        item.setValue(pair.first);
        item.setProductionValue(pair.second);
        return item;
    }

    public static VehiclePreqSuggestItem of(String pair) {
        VehiclePreqSuggestItem item = new VehiclePreqSuggestItem();
        item.setValue(pair);
        return item;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public String getProductionValue() {
        return productionValue;
    }

    public void setProductionValue(String productionValue) {
        this.productionValue = productionValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must mirror the Parcel constructor: production value, params,
        // additional info, then value.
        dest.writeString(this.productionValue);
        dest.writeMap(this.params);
        dest.writeMap(this.getAdditionalInfo());
        dest.writeString(this.getValue());
    }

    public VehiclePreqSuggestItem(Parcel in) {
        this.productionValue = in.readString();
        this.params = new HashMap<>();
        in.readMap(this.params, VehiclePreqSuggestItem.class.getClassLoader());
        // Additional info is read back into a String-to-String ArrayMap, whatever map type was
        // written.
        final ArrayMap<String, String> additionalInfos = new ArrayMap<>();
        in.readMap(additionalInfos, VehiclePreqSuggestItem.class.getClassLoader());
        setAdditionalInfo(additionalInfos);
        setValue(in.readString());
    }

    public static final Parcelable.Creator<VehiclePreqSuggestItem> CREATOR = new Parcelable.Creator<VehiclePreqSuggestItem>() {
        public VehiclePreqSuggestItem createFromParcel(Parcel source) {
            return new VehiclePreqSuggestItem(source);
        }

        public VehiclePreqSuggestItem[] newArray(int size) {
            return new VehiclePreqSuggestItem[size];
        }
    };
}
