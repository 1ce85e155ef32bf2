/*
 * Abstract fragment that hands all loader management to an MbLoaderHelper built when the fragment
 * attaches. Subclasses start loaders by id through runLoader. Reset and exception callbacks go to
 * the same helper. Interface methods not implemented here, such as the load-finished callback, are
 * left to subclasses.
 */
package ru.talrifen.mcp.ui.fragment.base;

import android.app.Activity;
import android.content.Loader;

import ru.talrifen.mcp.ui.MbLoaderHelper;
import ru.talrifen.mcp.ui.loaders.base.BaseLoader;
import ru.talrifen.mcp.ui.loaders.base.LoaderHelper;
import ru.talrifen.mcp.ui.loaders.base.LoaderManager;
import ru.talrifen.mcp.ui.loaders.base.LoaderResult;
import ru.talrifen.mcp.ui.loaders.base.OnLoadFinishedListener;

/**
 * Фрагмент с лоадерами
 *
 */
public abstract class LoaderListFragment<LoaderDataType> extends BaseFragment implements
        LoaderManager<LoaderDataType>, OnLoadFinishedListener<LoaderDataType> {

    /**
     * Assigned only in onAttach, so calling any delegating method before attach throws a
     * NullPointerException.
     */
    private LoaderHelper<LoaderDataType> loaderHelper;

    /** {@inheritDoc} */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The fragment is passed twice: once as the loader manager and once as the load-finished
        // listener the helper reports results to.
        loaderHelper = new MbLoaderHelper<>(getActivity(), this, this);
    }

    /** {@inheritDoc} */
    @Override
    public void onLoaderReset(Loader<LoaderResult<LoaderDataType>> loader) {
        loaderHelper.onLoaderReset(loader);
    }

    /** {@inheritDoc} */
    @Override
    public BaseLoader<LoaderDataType> runLoader(int id) {
        // Starts or reuses the loader with this id without extra arguments. The overload below
        // passes Args through unchanged.
        return loaderHelper.runLoader(id);
    }

    /** {@inheritDoc} */
    @Override
    public BaseLoader<LoaderDataType> runLoader(int id, BaseLoader.Args args) {
        return loaderHelper.runLoader(id, args);
    }

    /** {@inheritDoc} */
    @Override
    public <L extends android.content.Loader<?>> L getLoader(int id) {
        // The caller chooses L at the call site, so the return type is inferred rather than
        // checked here.
        return loaderHelper.getLoader(id);
    }

    /** {@inheritDoc} */
    @Override
    public void onLoaderException(int loaderId, Exception exception) {
        // Loader failures are reported with their loader id so the helper can tell which loader
        // failed.
        loaderHelper.onLoaderException(loaderId, exception);
    }
}
