/*
 * Wraps one image uri as a Parcelable value whose equality and hash follow the uri. Two items with
 * the same uri are therefore interchangeable in lists and diffs.
 */
package ru.talrifen.cards;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * An image attached to an image field, by its uri.
 */
public class ImageItem implements Parcelable {

    public static final Creator<ImageItem> CREATOR = new Creator<ImageItem>() {
        @Override
        public ImageItem createFromParcel(Parcel in) {
            return new ImageItem((Uri) in.readParcelable(Uri.class.getClassLoader()));
        }

        @Override
        public ImageItem[] newArray(int size) {
            return new ImageItem[size];
        }
    };

    public final Uri uri;

    public ImageItem(Uri uri) {
        this.uri = uri;
    }

    @Override
    public boolean equals(Object o) {
        // An item with a null uri equals only another item with a null uri. hashCode returns 0 for
        // it so the two methods stay consistent.
        return o instanceof ImageItem && (uri == null ? ((ImageItem) o).uri == null : uri.equals(((ImageItem) o).uri));
    }

    @Override
    public int hashCode() {
        return uri == null ? 0 : uri.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(uri, flags);
    }
}
