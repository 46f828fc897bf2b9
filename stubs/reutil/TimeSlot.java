/*
 * Stand-in for the maker's shared library class TimeSlot (package reutil): a span of the day
 * (from, to) in which a user may connect. Written from its callers.
 */
package reutil;

import java.io.Serializable;
import java.util.Vector;

public class TimeSlot implements Serializable {
  public TimeOfDay from, to;

  public TimeSlot(TimeOfDay from, TimeOfDay to) { this.from = from; this.to = to; }

  /** No two slots of the list overlap. */
  public static boolean areDisjoint(Vector slots) {
    for (int i = 0; i < slots.size(); i++)
      for (int j = i + 1; j < slots.size(); j++) {
        TimeSlot a = (TimeSlot) slots.get(i), b = (TimeSlot) slots.get(j);
        if (a.from.compareTo(b.to) < 0 && b.from.compareTo(a.to) < 0) return false;
      }
    return true;
  }

  public String toString() { return from + " - " + to; }
}
