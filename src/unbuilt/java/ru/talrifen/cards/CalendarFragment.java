/*
 * Fragment that hosts a calendar view built by its DateSelector. It keeps the selector and
 * constraints across recreation under the same two bundle keys in onCreate and
 * onSaveInstanceState.
 */
package ru.talrifen.cards;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class CalendarFragment<S>
  extends BaseCalendarFragment<S>
{
  public CalendarConstraints calendarConstraints;
  public DateSelector<S> dateSelector;
  
  @Override
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    // Saved state wins over arguments; with no saved state the arguments must be set, otherwise
    // localBundle is null and getParcelable throws NullPointerException.
    Bundle localBundle = paramBundle;
    if (paramBundle == null) {
      localBundle = getArguments();
    }
    this.dateSelector = ((DateSelector)localBundle.getParcelable("DATE_SELECTOR_KEY"));
    this.calendarConstraints = ((CalendarConstraints)localBundle.getParcelable("CALENDAR_CONSTRAINTS_KEY"));
  }
  
  @Override
  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    // Needs onCreate to have run first so that dateSelector is set; each selection change is
    // forwarded to every listener in selectionListeners.
    return this.dateSelector.createView(paramLayoutInflater, paramViewGroup, paramBundle, this.calendarConstraints, new SelectionListener<S>()
    {
      @Override
      public void onSelectionChanged(S selection)
      {
        for (SelectionListener<S> listener : CalendarFragment.this.selectionListeners) {
          listener.onSelectionChanged(selection);
        }
      }
    });
  }
  
  @Override
  public void onSaveInstanceState(Bundle paramBundle)
  {
    super.onSaveInstanceState(paramBundle);
    paramBundle.putParcelable("DATE_SELECTOR_KEY", this.dateSelector);
    paramBundle.putParcelable("CALENDAR_CONSTRAINTS_KEY", this.calendarConstraints);
  }
}
