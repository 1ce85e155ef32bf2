/*
 * Shows one item per year for a MaterialCalendar. The first year is calendar.D1().d.g and the item
 * count is D1().h. Binding labels each item with its year and picks the current-year, plain or
 * selected style from E1(). It also attaches a YearClickListener carrying that year.
 * positionToYear subtracts the same start year from its argument, so a year maps to its position.
 */
package ru.talrifen.cards;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.datepicker.MaterialCalendar;

import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;

public class YearAdapter extends RecyclerView.Adapter {
   public final MaterialCalendar<?> calendar;

   public YearAdapter(MaterialCalendar<?> calendar) {
      this.calendar = calendar;
   }

   public int positionToYear(int year) {
      return year - this.calendar.D1().d.g;
   }

   @Override
   public int getItemCount() {
      return this.calendar.D1().h;
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      YearAdapter.YearViewHolder viewHolder = (YearAdapter.YearViewHolder)holder;
      // Position 0 is the start year. For example, start year 1000 and position 3 give 1003.
      int year = this.calendar.D1().d.g + position;
      String descriptionFormat = viewHolder.label.getContext().getString(StringIds.mtrl_picker_navigate_to_year_description);
      // Formatting with the default locale writes the year in that locale's digits.
      viewHolder.label.setText(String.format(Locale.getDefault(), "%d", year));
      viewHolder.label.setContentDescription(String.format(descriptionFormat, year));
      CalendarStyles styles = this.calendar.E1();
      // yearCalendar is reused. It first reads the current year, using field 1, which is
      // Calendar.YEAR, then serves as scratch space for each selection's millis.
      Calendar yearCalendar = CalendarUtils.todayCalendar();
      DayStyle style;
      if(yearCalendar.get(1) == year) {
         style = styles.todayYear;
      } else {
         style = styles.year;
      }

      Iterator selectionIterator = this.calendar.G1().f().iterator();

      // a year holding any selected date gets the selected style
      while(selectionIterator.hasNext()) {
         // Each selection is a millisecond timestamp. The selection check runs after the
         // current-year check, so a selected current year shows the selected style.
         Long selection = (Long)selectionIterator.next();
         yearCalendar.setTimeInMillis(selection.longValue());
         if(yearCalendar.get(1) == year) {
            style = styles.selectedYear;
         }
      }

      style.applyTo(viewHolder.label);
      viewHolder.label.setOnClickListener(new YearClickListener(this, year));
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // The root of the inflated layout must be a TextView, or the cast fails.
      return new YearAdapter.YearViewHolder((TextView)LayoutInflater.from(parent.getContext()).inflate(LayoutIds3.mtrl_calendar_year, parent, false));
   }

   public static class YearViewHolder extends RecyclerView.ViewHolder {
      public final TextView label;

      public YearViewHolder(TextView label) {
         super(label);
         this.label = label;
      }
   }
}
