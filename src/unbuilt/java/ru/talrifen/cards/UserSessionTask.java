/*
 * Switches the analytics user on the session client and in the tracker's key-value store and, when
 * startSession is set, opens a new session keyed by the current time. The task does nothing when
 * the session client has no API key. When session events are tracked, a restart sends session_end
 * before the user changes and session_start after.
 */
package ru.talrifen.cards;

public class UserSessionTask implements Runnable {
  public final String userId;
  public final boolean startSession;
  public final AnalyticsClient tracker;
  public final AnalyticsClient session;

  public UserSessionTask(AnalyticsClient tracker, AnalyticsClient session, boolean startSession, String userId) {
    this.tracker = tracker;
    this.session = session;
    this.startSession = startSession;
    this.userId = userId;
  }

  @Override
  public void run() {
    if (StringChecks.isEmpty(session.apiKey)) {
      return;
    }
    if (startSession && tracker.trackingSessionEvents) {
      tracker.sendSessionEvent("session_end");
    }
    session.userId = userId;
    tracker.keyValueStore.put("user_id", userId);
    if (startSession) {
      // One timestamp feeds both the session id and the session time, so the two agree.
      final long sessionTimestamp = tracker.getCurrentTimeMillis();
      tracker.setSessionId(sessionTimestamp);
      tracker.refreshSessionTime(sessionTimestamp);
      if (tracker.trackingSessionEvents) {
        tracker.sendSessionEvent("session_start");
      }
    }
  }
}
