/*
 * Carries menu entry data with an icon resource id instead of a drawable, so it can be written to
 * a Parcel. It is later turned into a MenuItem whose icon is loaded from the app's resources.
 */
package ru.talrifen.mcp.ui.dialogs.menu;

import android.os.Parcel;
import android.os.Parcelable;

import ru.talrifen.mcp.App;
import ru.talrifen.cards.Logger;

public class MenuItemParcelable extends MenuItemBase implements Parcelable {

    public int iconId;

    public MenuItemParcelable() {

    }

    /**
     * Reads only the label, and the creator reads the rest afterwards. The read order must
     * therefore match writeToParcel: the label, then the two booleans, then the three ints.
     */
    protected MenuItemParcelable(Parcel in) {
        this.label = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label.toString());
        dest.writeBooleanArray(new boolean[]{isLine, isListItem});
        // longId is not part of the parcel, so a restored item keeps its default value.
        dest.writeIntArray(new int[]{id, layout, iconId});
    }

    public static final Creator<MenuItemParcelable> CREATOR = new Creator<MenuItemParcelable>() {
        @Override
        public MenuItemParcelable createFromParcel(Parcel in) {
            MenuItemParcelable result = new MenuItemParcelable(in);
            boolean[] booleans = new boolean[2];
            in.readBooleanArray(booleans);
            result.isLine = booleans[0];
            result.isListItem = booleans[1];
            int[] intVals = new int[3];
            in.readIntArray(intVals);
            result.id = intVals[0];
            result.layout = intVals[1];
            result.iconId = intVals[2];
            return result;
        }

        @Override
        public MenuItemParcelable[] newArray(int size) {
            return new MenuItemParcelable[size];
        }
    };

    /**
     * Copies the base fields, then loads the icon only when iconId is nonzero. A failed lookup is
     * logged and leaves icon null.
     */
    public MenuItem convertToMCPMenuItem() {
        MenuItem result = new MenuItem();
        result.copyFrom(this);
        if(iconId != 0)
        try {
            result.icon = App.getInstance().getResources().getDrawable(iconId);
        } catch (Exception e) {
            Logger.e(getClass().getSimpleName(), " ", e);
        }

        return result;
    }
}
