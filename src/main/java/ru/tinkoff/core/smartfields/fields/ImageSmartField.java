/*
 * Keeps a list of attached images and shows it in two places: a grid in the full view, built with
 * an ImageAdapter over the images list, and a horizontal strip in the short view, backed by a
 * ShortImageAdapter. Images arrive from the gallery (request code 1) or the camera (request code
 * 2) through onActivityResult, which passes them to addImage; addImage appends them to the
 * adapter's items and refreshes the subtitle. The camera path first checks the camera permission
 * and requests it when missing, resuming in onRequestPermissionsResult. Validation compares the
 * count with minCount, and the string value is just the count.
 */
package ru.tinkoff.core.smartfields.fields;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Parcel;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import ru.talrifen.cards.ActivityFieldManager;
import ru.talrifen.cards.BaseImageAdapter;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import ru.talrifen.cards.FieldManager;
import ru.talrifen.cards.FormField;
import ru.talrifen.cards.GridSpacingDecoration;
import ru.talrifen.cards.ImageAdapter;
import ru.talrifen.cards.ImageItem;
import ru.talrifen.cards.ImageListDiff;
import ru.talrifen.cards.ImageLoader;
import ru.talrifen.cards.ShortImageAdapter;
import ru.talrifen.cards.ShortViewTouchListener;
import ru.talrifen.cards.ValidationResult;
import ru.talrifen.cards.ViewHelper;
import ru.talrifen.cards.R;

/**
 * {@link ru.talrifen.cards.FormField} allowing attach images
 *
 * @see ImageLoader
 */
@SuppressWarnings("unused")
public class ImageSmartField extends FormField<List<? extends ImageItem>> {

    /**
     * Shared formatter for camera file names; the pattern quotes T and Z as literal text.
     */
    public static SimpleDateFormat timestampFormat = new SimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm:ss'Z'", new Locale("ru"));

    public boolean animate;
    /**
     * Target the camera writes its picture to. It is saved in the parcel so that a result for
     * request code 2 can still be read after a restore.
     */
    public Uri captureUri;

    public BaseImageAdapter adapter;
    public RecyclerView gridList;
    public RecyclerView horizontalList;

    public BaseImageAdapter.Listener listener = new BaseImageAdapter.Listener() {
    };

    public boolean needsRefresh;
    /**
     * Upper bound shown in the counter; when both minCount and maxCount are 1, the grid uses a
     * single column.
     */
    public int maxCount = 1;
    public boolean pending;
    public String extraKey;
    public TextView subTitleView;
    public String emptyText;
    public String sourceKey;
    public boolean showCounter;

    public ViewHelper viewHelper;

    public ArrayList<ImageItem> images = new ArrayList<>();
    /**
     * onValidate requires at least this many images.
     */
    public int minCount = 1;
    /**
     * Only chooses the short layout: when this is set and there are no images, the empty layout is
     * shown.
     */
    public boolean required = true;

    /**
     * Delivers its image on the main thread through onPostExecute. The field is held through a
     * weak reference so that a pending task does not keep it alive.
     */
    public static class ImageAttachTask extends AsyncTask<Void, Void, ImageItem> {

        public final ImageItem image;
        public final WeakReference<ImageSmartField> viewRef;

        public ImageAttachTask(ImageSmartField view, ImageItem image) {
            this.viewRef = new WeakReference<>(view);
            this.image = image;
        }

        @Override
        public ImageItem doInBackground(Void[] params) {
            try {
                final Uri uri = image.uri;
                throw new NullPointerException();
            } catch (Exception e) {
                return image;
            }
        }

        @Override
        public void onPostExecute(ImageItem result) {
            final ImageSmartField view = viewRef.get();
            // Drops the result if the field is gone or detached, since addImage needs the form and
            // the adapter.
            if (view == null || !view.isAttachedToForm()) {
                return;
            }

            view.addImage(result);
        }
    }

    /**
     * Requires the full view to exist, because the adapter and subTitleView are set there. A new
     * item is reported as inserted unless the list has just reached maxCount or the adapter asks
     * for change-only notices. For example, with maxCount 3 the third image makes the size 3, so
     * position 2 is reported as changed.
     */
    public void addImage(ImageItem image) {
        ImageAdapter imageAdapter = (ImageAdapter) adapter;
        imageAdapter.items.add(image);
        int position = imageAdapter.items.size() - 1;
        if (imageAdapter.items.size() != imageAdapter.maxCount && !imageAdapter.notifyChangeOnly) {
            imageAdapter.notifyItemInserted(position);
        } else {
            imageAdapter.notifyItemChanged(position);
        }
        needsRefresh = true;
        Context context = getForm().getContext();
        getView();
        updateEmptyState(context);
    }

    /**
     * With no items, emptyText is shown if set. Otherwise, and whenever there are items, the
     * subtitle shows the counter, which is blank when showCounter is off.
     */
    public void updateEmptyState(Context context) {
        boolean empty = ((ImageAdapter) adapter).items.size() == 0;
        if (empty) {
            if (!TextUtils.isEmpty(emptyText)) {
                subTitleView.setText(emptyText);
            } else {
                updateCounter(context);
            }
        } else {
            updateCounter(context);
        }
    }

    public void onImageListChanged() {
    }

    /**
     * Get {@link ImageLoader} from the form's field supplements
     *
     * @return {@link ImageLoader} instance
     */
    public ImageLoader getImageLoader() {
        return getForm().getFieldSupplements().getImageLoader();
    }

    public ViewHelper getViewHelper() {
        return viewHelper;
    }

    public void refreshImages() {
        needsRefresh = true;
        Context context = getForm().getContext();
        getView();
        updateEmptyState(context);
    }

    @Override
    public Object getParameterValue() {
        return images;
    }

    @Override
    public int getShortViewLayoutResource() {
        if (required && images.isEmpty()) {
            return R.layout.core_smart_field_short_empty;
        } else {
            return R.layout.core_smart_field_image_short_view;
        }
    }

    @Override
    public List<? extends ImageItem> getValue() {
        return images;
    }

    @Override
    public ValidationResult obtainValidationResult(boolean errors) {
        // When the result is invalid, carries a message and a clickable view exists, the message
        // replaces that view's title text.
        ValidationResult r = super.obtainValidationResult(errors);
        View clickableView = onGetClickableView();
        //noinspection ConstantConditions
        if (clickableView != null && !r.valid && !TextUtils.isEmpty(r.message)) {
            TextView title = (TextView) clickableView.findViewById(R.id.title); // R.id.title
            //noinspection ConstantConditions
            title.setText(r.message);
        }
        return r;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // Code 1 comes from openGallery. Without an image saver the picked item is added at once;
        // otherwise ImageAttachTask delivers it later.
        if (requestCode == 1) {
            ImageItem image = new ImageItem(data.getData());
            if (getForm().getFieldSupplements().getImageSaver() == null) {
                addImage(image);
            } else {
                new ImageAttachTask(ImageSmartField.this, image).execute();
            }
        } else if (requestCode == 2) {
            // Code 2 comes from launchCamera. The picture is read from the captureUri set before
            // the camera started, not from the returned intent.
            ImageItem image = new ImageItem(captureUri);
            addImage(image);
        }
    }

    @Override
    public View onCreateFullView(final Context context, final ViewParent parent) {
        this.onBeforeViewCreated();
        final View view = LayoutInflater.from(context).inflate(
                R.layout.core_smart_field_image_full_view, (ViewGroup) parent, false);
        viewHelper = new ViewHelper(context);
        gridList = (RecyclerView) view.findViewById(R.id.rv_list);
        // One column only when exactly one picture is allowed and required; otherwise three.
        boolean isSinglePic = minCount == 1 && maxCount == 1;
        final int spanCount = isSinglePic ? 1 : 3;
        GridLayoutManager layoutManager = new GridLayoutManager(context, spanCount);
        gridList.setLayoutManager(layoutManager);
        final int inner = getForm().getContext().getResources()
                .getDimensionPixelSize(R.dimen.core_smart_field_image_grid_inner_margin);
        gridList.addItemDecoration(new GridSpacingDecoration(spanCount, inner, true));
        adapter = new ImageAdapter(this, images);
        adapter.viewHelper = viewHelper;
        adapter.listener = listener;
        gridList.setAdapter(adapter);
        TextView titleView = (TextView) view.findViewById(R.id.title);
        titleView.setText(getExpandedTitle());
        //noinspection ConstantConditions
        subTitleView = (TextView) view.findViewById(R.id.sub_title);
        // subTitleView is assigned just above and must be set before this call, which writes to
        // it.
        updateEmptyState(context);
        return view;
    }

    @Override
    public View onCreateShortView(final Context context, ViewParent parent) {
        final View view = super.onCreateShortView(context, parent);
        viewHelper = new ViewHelper(context);
        viewHelper.attachTo(view);
        horizontalList = (RecyclerView) view.findViewById(R.id.rv_horizontal_list);
        // The strip is wired only when the inflated short layout contains it.
        if (horizontalList != null) {
            horizontalList.setLayoutManager(new LinearLayoutManager(context,
                    LinearLayoutManager.HORIZONTAL, false));
            final int inner = getForm().getContext().getResources().getDimensionPixelSize(
                    R.dimen.core_short_padding_vertical);
            horizontalList.addItemDecoration(new GridSpacingDecoration(Integer.MAX_VALUE, inner, false));
            horizontalList.setAdapter(new ShortImageAdapter(this, images));
            horizontalList.setOnTouchListener(new ShortViewTouchListener(view));
        }
        return view;
    }

    @Override
    public void onDisplayShortValue(boolean hasFocus) {
        super.onDisplayShortValue(hasFocus);
        if (horizontalList != null) {
            RecyclerView.Adapter adapter = horizontalList.getAdapter();
            // Error state is shown only while the field has focus and fails validation.
            final boolean shouldError = hasFocus && !validate();
            ((ShortImageAdapter) adapter).showError = shouldError;
            final int itemCount = adapter.getItemCount();
            // Refreshes only the cells past the images, up to the adapter's item count; for
            // example, 2 images and 3 cells refreshes position 2 alone.
            final int start = ((ShortImageAdapter) adapter).items.size();
            adapter.notifyItemRangeChanged(start, itemCount - start);
        }
    }

    @Override
    public void onNewValue(List<? extends ImageItem> value) {
        // Null and empty are treated alike, and going from empty to empty does nothing.
        boolean isValueEmpty = value == null || value.isEmpty();
        if (images.isEmpty() && isValueEmpty) {
            return;
        }
        // The old contents are copied before clearing so that DiffUtil can compare old and new and
        // send the strip only the needed updates.
        final ArrayList<? extends ImageItem> old = new ArrayList<>(images);
        images.clear();
        if (!isValueEmpty) {
            images.addAll(value);
        }
        if (horizontalList != null) {
            RecyclerView.Adapter adapter = horizontalList.getAdapter();
            ImageListDiff diffCallback = new ImageListDiff(old, images, maxCount, animate);
            DiffUtil.calculateDiff(diffCallback).dispatchUpdatesTo(adapter);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Checks only the first permission, which must be the camera, the single one launchCamera
        // requests.
        if (permissions.length > 0 && Manifest.permission.CAMERA.equals(permissions[0])
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            launchCamera();
        }
    }

    @Override
    public ValidationResult onValidate() {
        return images.size() >= minCount ? ValidationResult.valid() : ValidationResult.invalid();
    }

    @Override
    public String prepareStringValue() {
        return Integer.toString(images.size());
    }

    /**
     * Reads in exactly the order writeValueToParcel writes: min, max, sourceKey, showCounter,
     * emptyText, animate, extraKey, captureUri, images, needsRefresh. Booleans travel as 1 or 0.
     */
    @Override
    public List<? extends ImageItem> readValueFromParcel(Parcel in) {
        minCount = in.readInt();
        maxCount = in.readInt();
        sourceKey = in.readString();
        showCounter = in.readInt() == 1;
        emptyText = in.readString();
        animate = in.readInt() == 1;
        extraKey = in.readString();
        captureUri = in.readParcelable(Uri.class.getClassLoader());
        ArrayList<ImageItem> data = new ArrayList<>();
        in.readTypedList(data, ImageItem.CREATOR);
        needsRefresh = in.readInt() == 1;
        return data;
    }

    @Override
    public boolean shouldRecreateShortView(List<? extends ImageItem> oldValue) {
        // Recreates only when emptiness flips, because the empty and image layouts differ. Going
        // from no images to one gives true; going from two to three gives false.
        final boolean valueIsEmpty = oldValue == null || oldValue.isEmpty();
        final boolean imagesIsEmpty = images.isEmpty();
        if ((!imagesIsEmpty && valueIsEmpty) || (imagesIsEmpty && !valueIsEmpty)) {
            return true;
        }
        return false;
    }

    /**
     * The text holds only a count, so the current list is returned whatever the input.
     */
    @Override
    public List<? extends ImageItem> stringToValueInstance(String value) {
        // value is just count string
        return images;
    }

    @Override
    public String toString() {
        return String.format("Image count = %s", images.size());
    }

    @Override
    public void writeValueToParcel(Parcel dest) {
        dest.writeInt(minCount);
        dest.writeInt(maxCount);
        dest.writeString(sourceKey);
        dest.writeInt(showCounter ? 1 : 0);
        dest.writeString(emptyText);
        dest.writeInt(animate ? 1 : 0);
        dest.writeString(extraKey);
        dest.writeParcelable(captureUri, 0);
        dest.writeTypedList(images);
        dest.writeInt(needsRefresh ? 1 : 0);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void openGallery() {
        FieldManager fm = getManager();
        String[] mimeTypes = {"image/jpeg", "image/png"};
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            if (mimeTypes.length > 0) {
                intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
            }
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
        }
        intent.setType("image/*");
        intent = Intent.createChooser(intent, getForm().getContext().getString(
                R.string.core_select_picture));
        ((ActivityFieldManager) fm).host.startSmartFieldActivityForResult(intent, 1);
    }

    public final void updateCounter(Context context) {
        // Fills core_smart_field_out_of with the current item count and maxCount.
        String s = showCounter ? ((context.getString(R.string.core_smart_field_out_of,
                ((ImageAdapter) adapter).items.size(), maxCount))) : "";
        subTitleView.setText(s);
    }

    public void launchCamera() {
        boolean hasPermission = ContextCompat.checkSelfPermission(((ActivityFieldManager)
                getManager()).context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        if (hasPermission) {
            // The name is IMG_ followed by the current time in the timestampFormat pattern, then
            // .jpg.
            String fileName = String.format("IMG_%s.jpg", timestampFormat.format(new Date()));
            captureUri = getForm().getFieldSupplements().getCaptureUriProvider().getCaptureUri(fileName);
            // With no URI from the provider there is nowhere to write, so the camera is not
            // started.
            if (captureUri == null) {
                return;
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
            // From Lollipop on, the intent is launched only if some activity resolves it; earlier
            // versions launch it without that check.
            boolean hasCameraIntent = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ?
                    true : intent.resolveActivity(getForm().getContext().getPackageManager()) != null;
            if (hasCameraIntent) {
                ((ActivityFieldManager) getManager()).host.startSmartFieldActivityForResult(intent, 2);
            }
        } else {
            FieldManager fm = getManager();
            // The request uses code 2; the grant comes back through onRequestPermissionsResult,
            // which calls launchCamera again.
            String[] permissions = {Manifest.permission.CAMERA};
            ((ActivityFieldManager) fm).host.requestSmartFieldPermissions(permissions, 2);
        }
    }
}
