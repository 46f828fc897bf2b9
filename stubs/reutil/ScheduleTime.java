/*
 * Stand-in for the maker's shared library class ScheduleTime (package reutil): a weekly time
 * (day 0 = Sunday .. 6, hour 0-23) at which a notice is sent. Written from its callers.
 */
package reutil;

import java.io.Serializable;
import java.util.Collections;
import java.util.Vector;

public class ScheduleTime implements Serializable, Comparable {
  public int day, hour;

  public ScheduleTime(int day, int hour) { this.day = day; this.hour = hour; }

  public int compareTo(Object o) { ScheduleTime s = (ScheduleTime) o; return day != s.day ? day - s.day : hour - s.hour; }
  public static void sort(Vector schedules) { Collections.sort(schedules); }
  public String toString() { return Util.DAY_NAMES[day] + " " + hour + ":00"; }
}
