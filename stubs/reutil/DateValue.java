/*
 * Stand-in for the maker's shared library class DateValue (package reutil): a calendar date
 * (year, month 1-12, day) shown as dd-MM-yyyy, a text that file names can take too (the callers put
 * it into them). Written from its callers.
 */
package reutil;

import java.io.Serializable;
import java.time.LocalDate;

public class DateValue implements Serializable, Comparable {
  public int year, month, day;

  /** Today. */
  public DateValue() { this(LocalDate.now()); }
  public DateValue(int year, int month, int day) { this.year = year; this.month = month; this.day = day; }
  public DateValue(LocalDate d) { this(d.getYear(), d.getMonthValue(), d.getDayOfMonth()); }
  /** From dd-MM-yyyy (also dd/MM/yyyy or yyyy-MM-dd); throws IllegalArgumentException if not a date. */
  public DateValue(String s) { this(parse(s)); }

  static LocalDate parse(String s) {
    String[] p = s.trim().split("[/\\-.]");
    try {
      if (p.length == 3 && p[0].length() == 4) return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
      int y = Integer.parseInt(p[2]);
      return LocalDate.of(y < 100 ? 2000 + y : y, Integer.parseInt(p[1]), Integer.parseInt(p[0]));
    } catch (RuntimeException e) {
      throw new IllegalArgumentException("Fecha inválida: " + s);
    }
  }
  public static DateValue parsear(String s) { return new DateValue(s); }

  public LocalDate toLocalDate() { return LocalDate.of(year, month, day); }
  public int compareDate(DateValue o) { return toLocalDate().compareTo(o.toLocalDate()); }
  public int compareTo(Object o) { return compareDate((DateValue) o); }
  public int compare(DateValue o) { return compareDate(o); }
  public int compareDays(DateValue o) { return compareDate(o); }
  public boolean isSameDate(DateValue o) { return o != null && compareDate(o) == 0; }
  public boolean isToday() { return isSameDate(new DateValue()); }
  /** yyyyMMdd, for file names. */
  public String toFileString() { return String.format("%04d%02d%02d", year, month, day); }
  public boolean equals(Object o) { return o instanceof DateValue && isSameDate((DateValue) o); }
  public int hashCode() { return year * 10000 + month * 100 + day; }
  public String toString() { return String.format("%02d-%02d-%04d", day, month, year); }
}
