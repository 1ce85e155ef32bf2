/*
 * Offers the production years of the model chosen in the previous step as suggestion items.
 * fetchItems loads years from the gateway once per model id and reuses them until the model
 * changes. Each Year becomes an item whose value is its text and whose params hold the Year under
 * "Year" for later steps.
 */
package ru.tinkoff.tisdk.qq.ui.smartfield.vehicle;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import ru.talrifen.cards.AdditionalInfo;
import ru.talrifen.cards.SuggestInfo;
import ru.tinkoff.tisdk.carreference.gateway.vehicle.VehicleGateway;
import ru.tinkoff.tisdk.carreference.model.Model;
import ru.tinkoff.tisdk.carreference.model.VehicleProperty;
import ru.tinkoff.tisdk.carreference.model.Year;
import ru.tinkoff.tisdk.utils.StringUtilsKt;

public class YearStep extends BaseVehicleStep {

	/**
	 * Years last fetched, paired with cachedModelId. Only base state is restored from a parcel, so
	 * both start null and the first fetch after a restore queries the gateway.
	 */
	public List<Year> cachedItems;
	public String cachedModelId;

	public YearStep(VehicleGateway gateway, VehicleSuggestProvider provider) {
		super(provider, gateway);
	}

	private void fillAdditionalInfo(SuggestInfo suggestRequest, VehiclePreqSuggestItem item) {
		final List<AdditionalInfo> additionalInfos = suggestRequest.additionalInfo;
		if (!additionalInfos.isEmpty()) {
			for (AdditionalInfo spec : additionalInfos) {
				if (spec.key.equals("vehicle_year")) {
					// The Year object itself is passed, not its text.
					putAdditionalInfo(item, spec, item.getParams().get("Year"));
				}
			}
		}
	}

	private VehiclePreqSuggestItem parseItem(Year year) {
		VehiclePreqSuggestItem item = VehiclePreqSuggestItem.of(year.toString());
		item.getParams().put("Year", year);
		return item;
	}

	@Override
	public List<VehiclePreqSuggestItem> fetchItems(String filterString, SuggestInfo suggestRequest) {
		final ArrayList<VehiclePreqSuggestItem> result = new ArrayList<>();
		// The previous step must supply Model, or getId throws NullPointerException.
		final VehicleProperty model = ((Model) getParamsFromPrevious().get("Model"));
		// Re-query years only when the selected model has changed
		if (cachedItems == null || !StringUtilsKt.equals(cachedModelId, model.getId())) {
			// Example: a fetch for model A queries the gateway, a second fetch for A reuses the
			// list, and a fetch for B queries again and remembers B.
			cachedItems = getVehicleGateway().queryYears(model.getId());
			cachedModelId = model.getId();
		}
		for (Year year : cachedItems) {
			final VehiclePreqSuggestItem suggestItem = parseItem(year);
			fillAdditionalInfo(suggestRequest, suggestItem);
			result.add(suggestItem);
		}
		return result;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public YearStep(Parcel in) {
		super(in);
	}

	public static final Parcelable.Creator<YearStep> CREATOR = new Parcelable.Creator<YearStep>() {
		public YearStep createFromParcel(Parcel source) {
			return new YearStep(source);
		}

		public YearStep[] newArray(int size) {
			return new YearStep[size];
		}
	};
}
