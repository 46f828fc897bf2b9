/*
 * Stand-in for the maker's shared library class TimeValue (package reutil): a time of day to the
 * second, shown as HH:mm:ss; new TimeValue() is now. Written from its callers.
 */
package reutil;

import java.io.Serializable;
import java.time.LocalTime;

public class TimeValue implements Serializable {
  public int hour, minute, second;

  public TimeValue() {
    LocalTime t = LocalTime.now();
    hour = t.getHour();
    minute = t.getMinute();
    second = t.getSecond();
  }

  public String toString() { return String.format("%02d:%02d:%02d", hour, minute, second); }
}
