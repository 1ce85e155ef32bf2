package ru.talrifen.mcp.ui;

import android.app.Activity;

import ru.talrifen.mcp.ui.loaders.base.LoaderHelper;
import ru.talrifen.mcp.ui.loaders.base.LoaderManager;
import ru.talrifen.mcp.ui.loaders.base.OnLoadFinishedListener;

/**
 * The loader helper the older version's screens use: runs their loaders and hands results and
 * errors back to the screen.
 */
public class MbLoaderHelper<T> extends LoaderHelper<T> {

    /**
     * Passes everything to LoaderHelper; it adds no behaviour of its own.
     */
    public MbLoaderHelper(Activity activity, OnLoadFinishedListener<T> onLoadFinishedListener, LoaderManager<T> loaderManager) {
        super(activity, onLoadFinishedListener, loaderManager);
    }
}
