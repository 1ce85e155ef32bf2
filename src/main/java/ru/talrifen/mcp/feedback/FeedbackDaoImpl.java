/*
 * Keeps FeedbackTopics in a time-limited cache: getFeedbackTopics yields null once the cache is no
 * longer actual, otherwise the single stored row. The add and remove methods report whether the
 * underlying DAO changed at least one row.
 */
package ru.talrifen.mcp.feedback;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.sql.SQLException;

import ru.talrifen.mcp.repository.cache.TimeLimitedCacheService;
import ru.talrifen.tcsbase.model.FeedbackTopics;

public class FeedbackDaoImpl extends TimeLimitedCacheService<FeedbackTopics> implements FeedbackDao {

    public FeedbackDaoImpl() {
        super(FeedbackTopics.class);
    }

    @Nullable
    @Override
    public FeedbackTopics getFeedbackTopics() throws SQLException {
        // A null result here is what makes FeedbackManager refetch the topics from the server.
        return !isCacheActual() ? null : getDao().queryForSingle();
    }

    @Override
    public boolean addFeedbackTopics(@NonNull FeedbackTopics topics) {
        return getDao().create(topics) > 0;
    }

    @Override
    public boolean removeFeedbackTopics(@NonNull FeedbackTopics topics) {
        return getDao().delete(topics) > 0;
    }

    @Override
    public void removeAll() {
         getDao().deleteAll();
    }

    /**
     * Worked out as 20 × 86,400,000 ms per day = 1,728,000,000 ms.
     */
    @Override
    protected long getCacheLifetime() {
        // 20 days
        return 1728000000L;
    }

    @Override
    protected String getDefaultCacheKey() {
        // The fully qualified class name keys the cache, so every instance uses the same key.
        return getClass().getName();
    }
}
