/*
 * Stand-in for the maker's shared library class TimeOfDay (package reutil): an hour and minute,
 * shown as HH:mm. Written from its callers.
 */
package reutil;

import java.io.Serializable;

public class TimeOfDay implements Serializable, Comparable {
  public int hour, minute;

  public TimeOfDay(int hour, int minute) { this.hour = hour; this.minute = minute; }

  public int minutes() { return hour * 60 + minute; }
  public int compareTo(Object o) { return minutes() - ((TimeOfDay) o).minutes(); }
  public boolean equals(Object o) { return o instanceof TimeOfDay && compareTo(o) == 0; }
  public int hashCode() { return minutes(); }
  public String toString() { return String.format("%02d:%02d", hour, minute); }
}
