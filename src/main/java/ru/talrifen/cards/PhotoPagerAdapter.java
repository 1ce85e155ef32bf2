/*
 * ViewPager adapter that shows a list of photo files as zoomable images, one page each. With two
 * or more photos, getCount reports 5000 pages and toRealPosition wraps each page position back
 * onto the list, so the photos repeat as the user swipes. instantiateItem inflates a page, adds it
 * to the container and returns its PhotoViewHolder as the page key. isViewFromObject and
 * destroyItem match pages through the holder's root view.
 */
package ru.talrifen.cards;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.util.List;

import ru.tinkoff.violationphoto.photo.Photo;

public class PhotoPagerAdapter extends PagerAdapter {
    public final Context context;
    public final List<Photo> photos;

    public PhotoPagerAdapter(Context context, List<Photo> photos) {
        this.context = context;
        this.photos = photos;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        final View root = LayoutInflater.from(context)
                .inflate(R.layout.photo_viewer_photo, container, false);
        final PhotoViewHolder holder = new PhotoViewHolder(root);
        // PagerAdapter leaves attaching the page view to instantiateItem, so it is added here
        // before returning.
        container.addView(holder.root);
        final int realPosition = toRealPosition(position);
        final Photo photo = photos.get(realPosition);
        holder.photoView.setImage(ImageSource.uri(Uri.fromFile(photo.getFile())));
        return holder;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // The holder returned by instantiateItem is the key, so a view belongs to it only if it is
        // that holder's root.
        return ((PhotoViewHolder) object).root == view;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(((PhotoViewHolder) object).root);
    }


    @Override
    public int getCount() {
        return photos.size() > 1 ? 5000 : 1;
    }

    public int toRealPosition(int position) {
        // With 3 photos, position 7 gives 7 % 3 = 1, the second photo.
        return position % photos.size();
    }

    public static class PhotoViewHolder {
        public final View root;
        public final SubsamplingScaleImageView photoView;

        public PhotoViewHolder(View root) {
            this.root = root;
            this.photoView = (SubsamplingScaleImageView) root.findViewById(R.id.photo);
            // Lets the user zoom in up to 30 times.
            this.photoView.setMaxScale(30);
        }
    }
}
