/*
 * Shows a list of banners as rows in a linear layout and opens each banner's target when it is
 * tapped. The banners are fetched by a loader through a service that keeps them in a DAO cache and
 * refetches them from the server once the cache is older than a day. onLoaderResult builds an
 * adapter that drops banners with empty text, then inflates one row per banner with a divider
 * between rows. Each row carries its position as a tag, which onClick uses to find the banner and
 * open either a link or an activity named by class. The label color on each row comes from the
 * average pixel color of the banner image and is cached per image url.
 */
package ru.talrifen.mcp.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.dmitriy.tarasov.android.intents.IntentUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import ru.talrifen.mcp.App;
import ru.talrifen.mcp.R;
import ru.talrifen.mcp.analitics.AnalyticsMethods;
import ru.talrifen.mcp.business.managers.ImageManager;
import ru.talrifen.mcp.business.managers.base.SingleDaoManager;
import ru.talrifen.mcp.dependency.DependencyGraphContainer;
import ru.talrifen.mcp.network.exception.ServerException;
import ru.talrifen.mcp.ui.fragment.base.LoaderListFragment;
import ru.talrifen.mcp.ui.loaders.base.BaseLoader;
import ru.talrifen.mcp.ui.loaders.base.LoaderResult;
import ru.talrifen.mcp.ui.widget.SideMenuBannerItem;
import ru.talrifen.mcp.util.DateUtils;
import ru.talrifen.mcp.util.StringUtils;
import ru.talrifen.tcsbase.model.banner.McpBanner;
import ru.tinkoff.core.db.dao.CoreDao;
import ru.tinkoff.core.model.time.Time;
import ru.tinkoff.core.util.ImageUtils;

public class BannerFragment extends LoaderListFragment<List<McpBanner>> implements View.OnClickListener {

    /**
     * Prefix test for links; "https" hrefs also match because they start with "http".
     */
    private static final String HTTP = "http";

    /**
     * Stays null until the first non-null loader result, so taps before that are ignored.
     */
    private McpBannersAdapter mcpBannersAdapter;

    private LinearLayout applicationsLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_menu_banners, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        applicationsLayout = (LinearLayout) view.findViewById(R.id.banners_applications_layout);

        // The result comes back to onLoaderResult under ApplicationsLoader.ID.
        runLoader(ApplicationsLoader.ID);
    }

    @Override
    public Loader<LoaderResult<List<McpBanner>>> onLoaderCreate(int id, Bundle args) {
        return new ApplicationsLoader(getActivity());
    }

    @Override
    public void onLoaderResult(int id, List<McpBanner> result) {

        switch (id) {
            case ApplicationsLoader.ID:

                // A null result leaves the layout empty; the adapter only builds row views here
                // and is never attached to an AdapterView.
                if (result != null) {
                    mcpBannersAdapter = new McpBannersAdapter(getActivity());
                    mcpBannersAdapter.setApplications(result);

                    int count = mcpBannersAdapter.getCount();
                    for (int i = 0; i < count; i++) {
                        // getView is called with no convertView or parent, so each call builds a
                        // new row that is tagged with its position.
                        View view = mcpBannersAdapter.getView(i, null, null);
                        applicationsLayout.addView(view);

                        // Adds a divider after every row except the last, e.g. with 3 rows, after
                        // rows 0 and 1.
                        if (i < count - 1) {
                            View.inflate(getActivity(), R.layout.inc_horizontal_divider_dark, applicationsLayout);
                        }

                        view.setOnClickListener(this);
                    }
                }
                break;
        }
    }

    @Override
    public void onLoaderException(int id, Exception cause) {

        switch (id) {
            // Banner loading failures are ignored and leave the banner block empty; exceptions for
            // other loader ids go to the base class.
            case ApplicationsLoader.ID:
                break;

            default:
                super.onLoaderException(id, cause);
        }
    }

    @Override
    public void onClick(View view) {

        // Ignores views that carry no Integer position tag, and any tap that comes before the
        // adapter exists.
        if (!(view.getTag() instanceof Integer) || mcpBannersAdapter == null) {
            return;
        }

        int position = (Integer) view.getTag();
        // Skips a tag position that falls outside the adapter's current item count.
        if (position < mcpBannersAdapter.getCount()) {
            McpBanner application = (McpBanner) mcpBannersAdapter.getItem(position);

            AnalyticsMethods.ads_anybanner_click(application.getTitle());

            // An href starting with "http" opens as a link; any other non-null href is treated as a
            // fully qualified activity class name.
            if (isUrlHref(application.getHref())) {
                Intent intent = IntentUtils.openLink(application.getHref());
                startActivity(intent);
            } else if (application.getHref() != null) {
                // Additional parameters are an "&"-separated list, e.g. "a=1&b=2" becomes ["a=1",
                // "b=2"].
                String[] args = application.hasAdditionalParameters() ? application.getAdditionalParameters().split("&")
                        : new String[]{};
                tryStartActivity(application.getHref(), args);
            }
        }
    }

    private boolean isUrlHref(String href) {
        return null == href || href.length() < HTTP.length() ? false : href.substring(0, HTTP.length()).equals(HTTP);
    }

    protected void tryStartActivity(String path, String[] args) {
        Class<?> activityClass = null;
        Intent intent = null;
        try {
            // The path must be a fully qualified class name; only ClassNotFoundException is
            // caught, which prints the stack trace and starts nothing.
            activityClass = Class.forName(path);
            intent = new Intent(getActivity(), activityClass);

            for (String arg : args) {
                // Only exact key=value pairs become String extras; "flag" or "a=b=c" are skipped.
                String[] argSplited = arg.split("=");
                if (argSplited.length == 2) {
                    intent.putExtra(argSplited[0], argSplited[1]);
                }
            }

            startActivity(intent);
        } catch (ClassNotFoundException cnfe) {
            cnfe.printStackTrace();
        }
    }

    public static class McpBannersAdapter extends BaseAdapter {

        /**
         * Used by getColorForForFreeLabel: if the average red, green and blue add up to less than
         * 200, each channel is raised by 55. Every channel is then at most 199, so the raised
         * value stays at or below 254.
         */
        private static final int COLOR_THRESHOLD = 200;
        private static final int COLOR_ADJUSTMENT = 55;

        private List<McpBanner> items;
        private final LayoutInflater inflater;

        private Context context;

        // label colors computed per image url
        private Map<String, Integer> forFreeTextColorsCache = new HashMap<>();

        public McpBannersAdapter(Activity context) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            this.items = new ArrayList<>();
            this.context = context;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int pos) {
            return items.get(pos);
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        public void clear() {
            items.clear();
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {

            McpBanner McpBanner = items.get(position);

            final SideMenuBannerItem item = new SideMenuBannerItem(context);
            // The image loads asynchronously; the drawable and the label color are applied in the
            // callback after getView has returned.
            ImageManager.getInstance().showAsyncWithCallback(McpBanner.getImage().getUrl(),
                    new ImageManager.OnImageLoadedListener() {
                        @Override
                        public void onImageLoaded(String link, Drawable image, Bundle params) {
                            item.getIV().setImageDrawable(image);
                            Integer freeTextColor = forFreeTextColorsCache.get(link);
                            freeTextColor = freeTextColor != null ? freeTextColor : getColorForForFreeLabel(image);
                            forFreeTextColorsCache.put(link, freeTextColor);
                            item.setForFreeTextColor(freeTextColor);
                        }
                    }, null
            );
            item.setText(McpBanner.getText());

            // With a non-null root, inflate attaches the layout to item and returns item itself,
            // so the position tag ends up on the SideMenuBannerItem.
            View view2 = (View) inflater.inflate(R.layout.list_item_menu_banner, item);
            view2.setTag(Integer.valueOf(position));
            return view2;
        }

        /**
         * Removes banners with empty text from the passed list itself and then uses that list as
         * the items, so the caller's list is changed and must support Iterator.remove.
         */
        public void setApplications(List<McpBanner> banners) {
            items.clear();
            Iterator<McpBanner> it = banners.iterator();
            while (it.hasNext()) {
                if (StringUtils.isEmpty(it.next().getText())) {
                    it.remove();
                }
            }
            items = banners;
        }

        private int getColorForForFreeLabel(Drawable image) {
            int resultColor;
            // detect image color dynamically from its average pixel color

            if (image instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) image).getBitmap();
                // Copies to a mutable ARGB_8888 bitmap, which getPixels then reads into one int
                // per pixel.
                bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                int size = bitmap.getWidth() * bitmap.getHeight();
                int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
                bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
                int redSum = 0;
                int greenSum = 0;
                int blueSum = 0;
                for (int px : pixels) {
                    redSum += Color.red(px);
                    greenSum += Color.green(px);
                    blueSum += Color.blue(px);
                }
                int r = redSum / size;
                int g = greenSum / size;
                int b = blueSum / size;

                // Example: an average of (40, 60, 80) adds up to 180, below 200, so the color
                // becomes (95, 115, 135); an exact sum of 200 is left unchanged.
                if (r + g + b < COLOR_THRESHOLD) {
                    r = r + COLOR_ADJUSTMENT;
                    g = g + COLOR_ADJUSTMENT;
                    b = b + COLOR_ADJUSTMENT;
                }
                resultColor = Color.rgb(r, g, b);
            } else {
                // Drawables that are not bitmaps get the fixed grey_5 color.
                resultColor = context.getResources().getColor(R.color.grey_5);
            }
            return resultColor;

        }

    }
    /**
     * Serves banners from the DAO cache while it is fresh; when there is no DAO, the cache is
     * empty or it is stale, it fetches from the server, which also refills the cache.
     */
    private static class McpBannersService extends SingleDaoManager<McpBanner> {

        private static final String TAG = McpBannersService.class.getSimpleName();

        public McpBannersService() {
            super(McpBanner.class);
        }

        public List<McpBanner> getApplications() throws ServerException {
            List<McpBanner> applications = new LinkedList<>();

            CoreDao<McpBanner> dao = getDao();

            if (dao == null) {
                applications = getApplicationsFromServer();

            } else if (dao.countOf() > 0) {
                // Freshness is judged from one stored row; this works because
                // getApplicationsFromServer gives every saved banner the same timestamp.
                McpBanner firstApplication = dao.queryForSingle();
                long timestamp = firstApplication.getTimestamp();

                if (isItNecessaryLoadNewBanners(timestamp, System.currentTimeMillis())) {
                    applications = getApplicationsFromServer();

                } else {
                    applications = dao.queryForAll();
                }

            } else {
                applications = getApplicationsFromServer();
            }

            return applications;
        }

        private boolean isItNecessaryLoadNewBanners(long timestamp, long currentTimestamp) {
            // True once the stored timestamp plus one day via DateUtils is earlier than now, e.g.
            // banners saved at noon are refetched after noon the next day.
            return DateUtils.addDays(new Time(timestamp), 1).getMilliseconds() < currentTimestamp;
        }

        private List<McpBanner> getApplicationsFromServer() throws ServerException {
            // Asks the server for the "applications" banners for this screen size and density.
            List<McpBanner> result = DependencyGraphContainer.graph().getApiServer()
                    .banners(ImageUtils.getScreenSize(App.getInstance()), ImageUtils.getDensity(App.getInstance()), "applications");

            CoreDao<McpBanner> dao = getDao();

            if (dao != null) {
                try {
                    // The cache is cleared before the response is checked, so a null or empty
                    // response leaves it empty and the next call fetches again; delete failures
                    // are only printed.
                    dao.deleteAll();

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            if (result != null && !result.isEmpty()) {
                // One shared timestamp for the whole batch keeps the single-row freshness check in
                // getApplications valid.
                long timestamp = System.currentTimeMillis();

                for (McpBanner application : result) {
                    application.setTimestamp(timestamp);
                }

                if (dao != null) {
                    try {
                        // A failed save is only printed; the server result is still returned and
                        // shown.
                        dao.createAllRaw(result);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            return result;
        }
    }

    private static class ApplicationsLoader extends BaseLoader<List<McpBanner>> {

        /**
         * Matched by the switch statements in onLoaderResult and onLoaderException.
         */
        public static final int ID = 48;

        private McpBannersService bannersService;

        public ApplicationsLoader(Context context) {
            super(context);

            bannersService = new McpBannersService();
        }

        @Override
        public List<McpBanner> performInBackground() throws Exception {
            return bannersService.getApplications();
        }
    }
}
