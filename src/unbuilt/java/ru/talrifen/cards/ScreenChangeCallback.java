/*
 * Defers a screen-change report: the constructor captures the tracker, activity and two strings.
 * execute passes the activity, wrapped in an ActivityHolder, together with screenName, screenClass
 * and timestamp, to tracker.service.setCurrentScreen.
 */
package ru.talrifen.cards;

import android.app.Activity;

public final class ScreenChangeCallback
  extends AnalyticsTracker.OnBackPressedCallback
{
  public final Activity activity;
  public final String screenClass;
  public final String screenName;
  public final AnalyticsTracker tracker;
  
  public ScreenChangeCallback(AnalyticsTracker paramAnalyticsTracker, Activity paramActivity, String paramString1, String paramString2)
  {
    paramAnalyticsTracker.super(true);
    this.tracker = paramAnalyticsTracker;
    this.activity = paramActivity;
    this.screenName = paramString1;
    this.screenClass = paramString2;
  }
  
  @Override
  public final void execute()
  {
    this.tracker.service.setCurrentScreen(new ActivityHolder<>(this.activity), this.screenName, this.screenClass, timestamp);
  }
}
