/*
 * Receives a loader's result or exception, keyed by loader id.
 */
package ru.talrifen.mcp.ui.loaders.base;

public interface OnLoadFinishedListener<T> {

    public void onLoaderResult(int id, T result);

    public void onLoaderException(int id, Exception e);
}
