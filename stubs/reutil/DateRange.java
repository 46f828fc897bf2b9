/*
 * Stand-in for the maker's shared library class DateRange (package reutil): a period between
 * two dates, both included, shown as "dd-MM-yyyy - dd-MM-yyyy". Written from its callers.
 */
package reutil;

import java.io.Serializable;

public class DateRange implements Serializable {
  public DateValue from, to;

  public DateRange(DateValue from, DateValue to) { this.from = from; this.to = to; }
  /** A single day. */
  public DateRange(DateValue day) { this(day, day); }

  /** From the first day of the month n months back, to today. */
  public static DateRange fromMonths(int months) {
    DateValue start = DateUtil.addMonths(new DateValue(), -months);
    start.day = 1;
    return new DateRange(start, new DateValue());
  }
  public static DateRange preset(int months) { return fromMonths(months); }

  public boolean contains(DateValue d) { return d.compareDate(from) >= 0 && d.compareDate(to) <= 0; }
  public String toString() { return from.equals(to) ? "" + from : from + " - " + to; }
}
