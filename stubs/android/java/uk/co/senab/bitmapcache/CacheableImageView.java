// Stand-in for Chris Banes' Android-BitmapCache (uk.co.senab.bitmapcache, not served on Maven
// Central): the image view of cached drawables; as recycling is left to the platform here, it
// shows its drawable as an ImageView does.
package uk.co.senab.bitmapcache;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Marks no drawable as displayed, unlike the library's view.
 */
public class CacheableImageView extends ImageView {

    public CacheableImageView(Context context) {
        super(context);
    }

    public CacheableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CacheableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
