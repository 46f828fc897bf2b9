// A rent formula: unit prices by ranges of quantity.
package facturacion.ent;

import java.util.Vector;

public class RentFormula {
  public int id;
  public String name = "";
  public Vector ranges = new Vector();
  public void addRange(RentRange range) {
    ranges.add(range);
    updateRanges();
  }

  /** Keeps the ranges in order of where they start. */
  public void updateRanges() {
    ranges.sort((a, b) -> ((RentRange) a).from.compareTo(((RentRange) b).from));
  }
}
