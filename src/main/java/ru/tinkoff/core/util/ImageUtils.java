/*
 * Loads images from content URIs scaled down to a size limit, and fills image URL templates with
 * device parameters. Decoding first reads only the image bounds and picks a power-of-two sample
 * size from them. It then reopens the stream for the real decode. Density and screen-size names
 * are worked out once from the display density and cached in static fields shared by getDensity,
 * getScreenSize and formatUrlWithDensity.
 */
package ru.tinkoff.core.util;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Util to support work with images from net
 *
 */
public class ImageUtils {

    private static final String OS_REPLACER = "android";
    private static final String LARGE_SIZE_PARAM = "large";
    private static final String MED_SIZE_PARAM = "medium";
    private static final String SMALL_SIZE_PARAM = "small";
    private static final String XLARGE_SIZE_PARAM = "xlarge";
    private static final String MDPI_DENSITY_PARAM = "mdpi";
    private static final String HDPI_DENSITY_PARAM = "hdpi";
    private static final String XHDPI_DENSITY_PARAM = "xhdpi";

    private static final Pattern osPattern = Pattern.compile("\\%\\{os\\}");
    private static final Pattern densityPattern = Pattern.compile("\\%\\{resolution\\}");
    private static final Pattern screenSizePattern = Pattern.compile("\\%\\{screenSize\\}");
    /**
     * Matches any remaining %{...} placeholder; it is applied last, so it only sees placeholders
     * the three specific patterns left.
     */
    private static final Pattern targetPattern = Pattern.compile("\\%\\{\\S+?\\}");

    /**
     * Cache filled by findOutDeviceDensity on first use and kept for the life of the process.
     */
    private static String deviceDensity;
    private static String screenSize;

    public static final List<String> ICON_STOP_LIST = Arrays.asList("del.gif", "empty.gif");


    public static Bitmap getBitmapFromUriForQr(final Uri imageUri, final ContentResolver cr) throws Exception {
        final int imageMaxSize = 600;
        return getBitmapFromUri(imageUri, imageMaxSize, cr);
    }

    public static Bitmap getBitmapFromUri(final Uri imageUri, final int imageMaxSize, final ContentResolver cr) throws Exception {
        InputStream imageStream = null;
        final BitmapFactory.Options o = new BitmapFactory.Options();
        // Bounds-only pass: decodeStream fills outWidth and outHeight without allocating pixels.
        o.inJustDecodeBounds = true;
        imageStream = cr.openInputStream(imageUri);
        BitmapFactory.decodeStream(imageStream, null, o);
        final int sampleSize = ImageUtils.calculateSampleSize(o, imageMaxSize);
        imageStream.close();
        final BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = sampleSize;
        // A consumed stream cannot be rewound, so the URI is opened again for the real decode.
        imageStream = cr.openInputStream(imageUri);

        try {
            return BitmapFactory.decodeStream(imageStream, null, o2);

        } catch (Exception e) {
            throw new Exception();

        } finally {
            if (imageStream != null) {
                imageStream.close();
            }
        }

    }

    /**
     * Calculate the size of the sample for the image as a power of two, so that the image fits imageMaxSize.
     *
     * @param o bounds of the image
     * @return sample size
     */
    private static int calculateSampleSize(final BitmapFactory.Options o, final int imageMaxSize) {
        int sampleSize = 1;
        if (o.outHeight > imageMaxSize || o.outWidth > imageMaxSize) {
            double value = Math.log(imageMaxSize / (double) Math.max(o.outHeight, o.outWidth)) / Math.log(0.5);
            // Rounds to the nearest power of two. For a 2400x1800 image with max 600,
            // log(0.25)/log(0.5) = 2, so the sample is 4 and the result is 600x450. For a
            // 1000-wide image the value is 0.74, which rounds to 1, so the sample is 2 and the
            // width is 500.
            sampleSize = (int) Math.pow(2d, (int) Math.round(value));

        }
        return sampleSize;
    }

    public static String getDensity(final Context context) {
        findOutDeviceDensity(context);
        return deviceDensity;
    }

    public static String getScreenSize(final Context context) {
        findOutDeviceDensity(context);
        return screenSize;
    }

    public static Point getScreenDimensions(final Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        // Fills the point with the display width and height in pixels.
        display.getSize(point);
        return point;
    }


    /**
     * Format and return string for getting image from net. Format: 1. os({@link #OS_REPLACER})
     * 2. density ({@link #MDPI_DENSITY_PARAM}, {@link #HDPI_DENSITY_PARAM},{@link #XHDPI_DENSITY_PARAM}).
     * 3. screenSize ({@link #SMALL_SIZE_PARAM}, {@link #MED_SIZE_PARAM},{@link #LARGE_SIZE_PARAM}, {@link #XLARGE_SIZE_PARAM}).
     * 4. targetPattern (how the image is targeted).
     *
     * @param urlTemplate
     * @param target
     * @return
     */
    public static String formatUrlWithDensity(final Context context, final String urlTemplate, final String target) {
        findOutDeviceDensity(context);

        String result = osPattern.matcher(urlTemplate).replaceFirst(OS_REPLACER);
        result = densityPattern.matcher(result).replaceFirst(deviceDensity);
        result = screenSizePattern.matcher(result).replaceFirst(screenSize);
        // Each pattern replaces only its first match, and replaceFirst treats '$' and backslash in
        // the replacement specially. With mdpi density,
        // '%{os}/%{resolution}/%{screenSize}/%{icon}.png' and target 'card' become
        // 'android/mdpi/medium/card.png'.
        result = targetPattern.matcher(result).replaceFirst(target);

        return result;
    }

    /**
     * Find out the density of the device.
     */
    private static void findOutDeviceDensity(final Context context) {
        // The lookup runs only while either cached value is missing; later calls return without
        // reading the display.
        if (deviceDensity == null || screenSize == null) {

            final DisplayMetrics metrics = context.getResources().getDisplayMetrics();

            switch (metrics.densityDpi) {
                case DisplayMetrics.DENSITY_MEDIUM:
                    deviceDensity = MDPI_DENSITY_PARAM;
                    screenSize = MED_SIZE_PARAM;
                    break;

                case DisplayMetrics.DENSITY_HIGH:
                    deviceDensity = HDPI_DENSITY_PARAM;
                    screenSize = LARGE_SIZE_PARAM;
                    break;

                // 120 dpi reuses the mdpi name but with the small size; 320 and every unlisted
                // density map to xhdpi and xlarge.
                case 120:
                    deviceDensity = MDPI_DENSITY_PARAM;
                    screenSize = SMALL_SIZE_PARAM;
                    break;

                case 320:
                    deviceDensity = XHDPI_DENSITY_PARAM;
                    screenSize = XLARGE_SIZE_PARAM;
                    break;

                default:
                    deviceDensity = XHDPI_DENSITY_PARAM;
                    screenSize = XLARGE_SIZE_PARAM;
            }
        }
    }
}
