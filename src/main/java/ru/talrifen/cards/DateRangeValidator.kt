/*
 * Checks that a date string parses under a strict per-thread format, passes an optional extra
 * check and falls inside an inclusive range; each call overwrites currentDate with the parsed date
 * or null.
 */
package ru.talrifen.cards

import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class DateRangeValidator(private val dateRange: ClosedRange<Date>, dateFormat: String, private val decoratedValidator: Function1<Date?, Boolean>?): ConfigValidator {

  companion object {
    /**
     * Runs from 100 calendar years before upperBound up to upperBound.
     */
    fun lastHundredYears(upperBound: Date): ClosedRange<Date> {
      val calendar = Calendar.getInstance().apply {
        time = upperBound
        add(Calendar.YEAR, -100)
      }
      return calendar.time..upperBound
    }

    /**
     * Starts 14 years after birthDate; if upperBound is earlier, the range is empty.
     */
    fun birthDateRange(birthDate: Date, upperBound: Date): ClosedRange<Date> {
      val lowerBoundCalendar = Calendar.getInstance().apply {
        time = birthDate
        add(Calendar.YEAR, 14)
      }
      return lowerBoundCalendar.time..upperBound
    }
  }

  private val formatHolder = DateFormatHolder(dateFormat)

  var currentDate: Date? = null
    private set

  /**
   * SimpleDateFormat is not thread-safe, so each thread gets its own non-lenient copy.
   */
  private class DateFormatHolder(private val format: String) : ThreadLocal<DateFormat>() {
    override fun initialValue(): DateFormat = SimpleDateFormat(format, Locale.getDefault()).apply { isLenient = false }
  }

  override fun isValid(input: String?): Boolean {
    if (input == null) return false

    currentDate = try {
      formatHolder.get().parse(input)
    } catch (e: ParseException) {
      Logger.log(5, DateRangeValidator::class.java.simpleName, "Date is invalid: $input")
      null
    }
    // The extra check also runs on a null date; with no extra check, this step passes.
    val isDecoratedValid = decoratedValidator?.invoke(currentDate) ?: true
    return isDecoratedValid && currentDate != null && dateRange.contains(currentDate!!)
  }
}
