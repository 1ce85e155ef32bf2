package ru.talrifen.cards;

import android.os.Parcel;

/**
 * Элемент имеет способ сериализации в Parcel.
 */
public interface ParcelableItem {

	/**
	 * Записать данные в Parcel.
	 *
	 * @param dest сам parcel.
	 */
	void writeToParcel(Parcel dest);
}
