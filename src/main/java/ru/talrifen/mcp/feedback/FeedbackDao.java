/*
 * Storage contract for cached FeedbackTopics: read the one stored entry or null, add or remove
 * entries with a boolean result, or clear everything.
 */
package ru.talrifen.mcp.feedback;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.sql.SQLException;

import ru.talrifen.tcsbase.model.FeedbackTopics;

public interface FeedbackDao {

    @Nullable
    FeedbackTopics getFeedbackTopics() throws SQLException;

    boolean addFeedbackTopics(@NonNull FeedbackTopics topics);

    boolean removeFeedbackTopics(@NonNull FeedbackTopics topics);

    void removeAll();

}
