/*
 * Stand-in for the maker's shared library class DateUtil (package reutil): date arithmetic and
 * the Spanish names and formats the documents print. Written from its callers.
 */
package reutil;

import java.time.temporal.ChronoUnit;

public class DateUtil {
  public static final String[] monthNames = {"", "Enero", "Febrero", "Marzo", "Abril", "Mayo", "Junio", "Julio",
      "Agosto", "Septiembre", "Octubre", "Noviembre", "Diciembre"};
  /** "1 día", "2 días"... for a count of days below 100. */
  public static final String[] labels = new String[100];
  static {
    for (int i = 0; i < labels.length; i++) labels[i] = i + (i == 1 ? " día" : " días");
  }

  public static DateValue add(DateValue d, int days) { return new DateValue(d.toLocalDate().plusDays(days)); }
  public static DateValue addDays(DateValue d, int days) { return add(d, days); }
  public static DateValue addMonths(DateValue d, int months) { return new DateValue(d.toLocalDate().plusMonths(months)); }
  /** Days from b to a (positive when a is later). */
  public static int daysBetween(DateValue a, DateValue b) { return (int) ChronoUnit.DAYS.between(b.toLocalDate(), a.toLocalDate()); }
  public static DateValue computeDueDate(DateValue issue, int days) { return add(issue, days); }
  public static boolean isToday(DateValue d) { return d != null && d.isToday(); }
  public static boolean esHoy(DateValue d) { return isToday(d); }
  /** The running month: its first day to today. */
  public static DateRange defaultPeriod() {
    DateValue start = new DateValue();
    start.day = 1;
    return new DateRange(start, new DateValue());
  }
  public static DateRange defaultRange() { return defaultPeriod(); }
  /** dd-MM-yyyy, or "" for no date. */
  public static String format(DateValue d) { return d == null ? "" : d.toString(); }
  public static String formatDate(DateValue d) { return format(d); }
}
