// Stand-in for Chris Banes' Android-BitmapCache (uk.co.senab.bitmapcache, not served on Maven
// Central): a cached bitmap as a drawable, with the address it is cached under.
package uk.co.senab.bitmapcache;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * Counts no uses, so unlike the library's drawable it never recycles its bitmap.
 */
public class CacheableBitmapDrawable extends BitmapDrawable {
    private final String url;

    CacheableBitmapDrawable(String url, Resources resources, Bitmap bitmap) {
        super(resources, bitmap);
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
