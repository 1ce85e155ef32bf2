/*
 * Offers the Autobox, Engine or Gearbox choices of vehicle modifications as suggestion items, with
 * the kind fixed by mode. fetchItems takes the model, the year and any earlier property picks from
 * the previous step's params. It loads the modifications for that model and year, through an
 * optional ModificationsCache or straight from the gateway, and keeps those that agree with every
 * earlier pick. Each kept modification becomes an item in parseItem, and fillAdditionalInfo then
 * copies its id or name into the request's extra fields. Mode survives parceling; the cache does
 * not.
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
import ru.tinkoff.tisdk.carreference.model.Autobox;
import ru.tinkoff.tisdk.carreference.model.Engine;
import ru.tinkoff.tisdk.carreference.model.Gearbox;
import ru.tinkoff.tisdk.carreference.model.Model;
import ru.tinkoff.tisdk.carreference.model.Modification;
import ru.tinkoff.tisdk.carreference.model.ModificationsCache;
import ru.tinkoff.tisdk.carreference.model.VehicleProperty;
import ru.tinkoff.tisdk.carreference.model.Year;

public class ModificationStep extends BaseVehicleStep {

	/**
	 * Fixed at construction; it picks which property of a modification each item carries and which
	 * additional-info keys get filled.
	 */
	public final Mode mode;
	/**
	 * Optional; when null, every fetchItems call queries the gateway. It is not written to the
	 * parcel, so a restored step starts without one.
	 */
	public ModificationsCache cache;

	public ModificationStep(VehicleGateway gateway, VehicleSuggestProvider provider, ModificationStep.Mode mode) {
		super(provider, gateway);
		this.mode = mode;
	}

	@Override
	public void filterSuggestList(List<VehiclePreqSuggestItem> list, SuggestProvider.Query filterPredicate) {

	}

	/**
	 * Each requested extra field's key is matched against the pair for the current mode. For
	 * example, in Engine mode engine_id gets the engine id and engine_name gets its name, while
	 * keys belonging to other modes are ignored. The property is read from the item params under
	 * the key parseItem stored, so items must come from parseItem.
	 */
	private void fillAdditionalInfo(SuggestInfo suggestRequest, VehiclePreqSuggestItem item) {
		final List<AdditionalInfo> additionalInfos = suggestRequest.additionalInfo;
		if (!additionalInfos.isEmpty()) {
			for (AdditionalInfo spec : additionalInfos) {
				final VehicleProperty property;
				switch (mode) {
					case AutoBox:
						property = (Autobox)item.getParams().get("Autobox");
						if (spec.key.equals("auto_box_id")) {
							putAdditionalInfo(item, spec, property.getId());
						} else if (spec.key.equals("auto_box_name")) {
							putAdditionalInfo(item, spec, property.getName());
						}
						break;
					case Engine:
						property = (Engine)item.getParams().get("Engine");
						if (spec.key.equals("engine_id")) {
							putAdditionalInfo(item, spec, property.getId());
						} else if (spec.key.equals("engine_name")) {
							putAdditionalInfo(item, spec, property.getName());
						}
						break;
					case GearBox:
						property = (Gearbox)item.getParams().get("Gearbox");
						if (spec.key.equals("kpp_id")) {
							putAdditionalInfo(item, spec, property.getId());
						} else if (spec.key.equals("kpp_name")) {
							putAdditionalInfo(item, spec, property.getName());
						}
						break;
				}
			}
		}
	}

	/**
	 * Shows the selected property's name and stores the property object under Autobox, Engine or
	 * Gearbox. These are the same keys fetchItems reads from the previous step, so a later step
	 * can filter by this pick.
	 */
	private VehiclePreqSuggestItem parseItem(Modification modification) {
		final VehiclePreqSuggestItem suggestItem = new VehiclePreqSuggestItem();
		switch (mode) {
			case AutoBox:
				suggestItem.setValue(modification.getAutobox().getName());
				suggestItem.getParams().put("Autobox", modification.getAutobox());
				break;
			case Engine:
				suggestItem.setValue(modification.getEngine().getName());
				suggestItem.getParams().put("Engine", modification.getEngine());
				break;
			case GearBox:
				suggestItem.setValue(modification.getGearbox().getName());
				suggestItem.getParams().put("Gearbox", modification.getGearbox());
				break;
		}
		return suggestItem;
	}

	@Override
	public List<VehiclePreqSuggestItem> fetchItems(String filterString, SuggestInfo suggestRequest) {
		final ArrayList<VehiclePreqSuggestItem> result = new ArrayList<>();
		// The previous step must supply Model and Year, or the getId and getIntValue calls below
		// throw NullPointerException; Autobox, Engine and Gearbox may be absent.
		final VehicleProperty model = (Model) getParamsFromPrevious().get("Model");
		final Year year = (Year) getParamsFromPrevious().get("Year");
		final Autobox autobox = (Autobox) getParamsFromPrevious().get("Autobox");
		final Engine engine = (Engine) getParamsFromPrevious().get("Engine");
		final Gearbox gearbox = (Gearbox) getParamsFromPrevious().get("Gearbox");

		List<Modification> modifications;
		if (cache != null) {
			// The cache is asked to invalidate for this model id and year before it is read; a
			// null list from getModifications triggers a gateway query whose result is cached
			// under the same pair.
			cache.invalidateModifications(model.getId(), year.getIntValue());
			modifications = cache.getModifications();
			if (modifications == null) {
				modifications = getVehicleGateway().queryModifications(model.getId(), year.getIntValue());
				cache.cacheModifications(modifications, model.getId(), year.getIntValue());
			}
		} else {
			modifications = getVehicleGateway().queryModifications(model.getId(), year.getIntValue());
		}
		// Keep only modifications matching the properties chosen in previous steps
		for (Modification modification: modifications) {
			// A null earlier pick means no restriction. Example: engine E1 is chosen, autobox and
			// gearbox are not, and the mode is GearBox; only modifications with engine E1 pass,
			// and each passing one yields its own item, with no merging of equal names.
			if ((autobox == null || autobox.getId().equals(modification.getAutobox().getId())) &&
					(engine == null || engine.getId().equals(modification.getEngine().getId())) &&
					(gearbox == null || gearbox.getId().equals(modification.getGearbox().getId()))) {

				final VehiclePreqSuggestItem suggestItem = parseItem(modification);
				fillAdditionalInfo(suggestRequest, suggestItem);
				result.add(suggestItem);
			}
		}
		return result;
	}

	public void setCache(ModificationsCache cache) {
		this.cache = cache;
	}

	@Override
	public void setPreviousStep(BaseVehicleStep previousStep) {
		super.setPreviousStep(previousStep);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes the base state and then the mode; the Parcel constructor reads them back in that
		// same order.
		super.writeToParcel(dest, flags);
		dest.writeSerializable(this.mode);
	}

	public ModificationStep(Parcel in) {
		super(in);
		this.mode = (Mode) in.readSerializable();
	}

	public static final Parcelable.Creator<ModificationStep> CREATOR = new Parcelable.Creator<ModificationStep>() {
		public ModificationStep createFromParcel(Parcel source) {
			return new ModificationStep(source);
		}

		public ModificationStep[] newArray(int size) {
			return new ModificationStep[size];
		}
	};

	public enum Mode {
		AutoBox,
		Engine,
		GearBox,
	}
}
