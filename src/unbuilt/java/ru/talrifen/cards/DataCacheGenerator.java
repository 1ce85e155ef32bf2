/*
 * Glide-style generator that tries to serve a load from the data disk cache. For each source key
 * in turn it looks up a cache file keyed by that key and the helper's signature. It then walks the
 * model loaders for that file until one builds load data the helper can decode, and starts that
 * fetch. The fetcher reports back through onDataReady or onLoadFailed, which forward to cb tagged
 * DATA_DISK_CACHE. Index state persists, so another startNext call resumes where the last one
 * stopped.
 */
package ru.talrifen.cards;

import com.bumptech.glide.load.DataSource;

import java.io.File;
import java.util.List;

public class DataCacheGenerator implements DataFetcherGenerator, DataFetcher.DataCallback<Object> {
  public final List<Key> sourceKeys;
  public final DecodeHelper<?> helper;
  public final DataFetcherGenerator.FetcherReadyCallback cb;

  public int sourceIdx = -1;
  public Key sourceKey;
  public List<ModelLoader<File, ?>> modelLoaders;
  public int modelLoaderIdx;
  public File cacheFile;
  public volatile ModelLoader.LoadData<?> loadData;

  public DataCacheGenerator(List<Key> cacheKeys, DecodeHelper<?> helper, DataFetcherGenerator.FetcherReadyCallback cb) {
    this.sourceKeys = cacheKeys;
    this.helper = helper;
    this.cb = cb;
  }

  @Override public boolean startNext() {
    // Advances sourceIdx until a key has a cache file with untried loaders. Starting at -1 makes
    // the first pass read index 0. A key with no cache file leaves modelLoaders exhausted or null,
    // so the loop moves on.
    while (modelLoaders == null || !hasNextModelLoader()) {
      sourceIdx++;
      if (sourceIdx >= sourceKeys.size()) {
        return false;
      }

      Key sourceId = sourceKeys.get(sourceIdx);
      DataCacheKey originalKey = new DataCacheKey(sourceId, helper.signature);
      cacheFile = helper.getDiskCache().get(originalKey);
      if (cacheFile != null) {
        this.sourceKey = sourceId;
        modelLoaders = helper.getModelLoaders(cacheFile);
        modelLoaderIdx = 0;
      }
    }

    // Cleared so cancel() cannot reach a fetcher from an earlier attempt.
    loadData = null;
    boolean started = false;
    while (!started && hasNextModelLoader()) {
      ModelLoader<File, ?> modelLoader = modelLoaders.get(modelLoaderIdx++);
      loadData =
          modelLoader.buildLoadData(cacheFile, helper.width, helper.height, helper.options);
      // Only a loader whose data class has a load path is started. modelLoaderIdx has already
      // moved past skipped loaders, so a later startNext resumes with the next one.
      if (loadData != null && helper.hasLoadPath(loadData.fetcher.getDataClass())) {
        started = true;
        loadData.fetcher.loadData(helper.priority, this);
      }
    }

    return started;
  }

  private boolean hasNextModelLoader() {
    return modelLoaderIdx < modelLoaders.size();
  }

  @Override public void cancel() {
    // Read once into a local because loadData is volatile and startNext may replace it between the
    // null check and the cancel call.
    ModelLoader.LoadData<?> local = loadData;
    if (local != null) {
      local.fetcher.cancel();
    }
  }

  @Override
  public void onDataReady(Object data) {
    // sourceKey is passed both as the data's key and as the key that was attempted.
    cb.onDataFetcherReady(sourceKey, data, loadData.fetcher, DataSource.DATA_DISK_CACHE, sourceKey);
  }

  @Override
  public void onLoadFailed(Exception e) {
    cb.onDataFetcherFailed(sourceKey, e, loadData.fetcher, DataSource.DATA_DISK_CACHE);
  }
}
