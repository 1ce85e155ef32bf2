/*
 * Keeps a calendar's current month and the label of its toggle button in step with scrolling of
 * its month list. When scrolling stops, it announces that label to accessibility services.
 * onScrolled picks the edge item in the direction of travel, and onScrollStateChanged reads back
 * the label that onScrolled last set.
 */
package ru.talrifen.cards;

import android.os.Build;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.datepicker.MaterialCalendar;

public class CalendarScrollListener extends RecyclerView.OnScrollListener {
  public final MaterialCalendar calendar;
  public final MonthsAdapter adapter;
  public final MaterialButton toggleButton;

  public CalendarScrollListener(MaterialCalendar calendar, MonthsAdapter adapter, MaterialButton toggleButton) {
    this.calendar = calendar;
    this.adapter = adapter;
    this.toggleButton = toggleButton;
  }

  @Override
  public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    final int targetPosition;
    // Scrolling left (dx negative) tracks the first visible month; otherwise it tracks the last
    // visible one, so a dx of 0 counts as forward.
    if (dx < 0){
      targetPosition = this.calendar.getLayoutManager().findFirstVisibleItemPosition();
    } else {
      targetPosition = this.calendar.getLayoutManager().findLastVisibleItemPosition();
    }

    this.calendar.current = this.adapter.getPageMonth(targetPosition);
    // The label is the constraint start month moved targetPosition months later; for example, a
    // January start and position 3 give April.
    toggleButton.setText(this.adapter.calendarConstraints.start.monthsLater(targetPosition).longName);
  }

  @Override
  public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
      CharSequence announcementText = toggleButton.getText();

      int sdkInt = Build.VERSION.SDK_INT;
      recyclerView.announceForAccessibility(announcementText);
    }
  }
}
